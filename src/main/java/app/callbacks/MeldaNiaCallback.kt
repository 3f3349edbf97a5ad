package app.callbacks

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.favorites.model.MeldaNiaModel
import app.api3.NetworkManager
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import application.MobileApplication
import java.net.HttpURLConnection

/**
 * Routes one page of favourite-door results into the ViewModel's LiveData. It updates
 * favoriteDoors or searchResults depending on mListType.
 */
class MeldaNiaCallback(
    private val mViewModel: MeldaNiaViewModel, // ViewModel reference for UI updates
    private val mListType: Int, // Type of list
    private val mFilter: String // Current search filter being applied
) : LoadListener<MeldaNiaModel> {

    /**
     * Handles API response based on the structure of data received.
     */
    override fun onSuccess(data: MeldaNiaModel) {

        // An empty page falls through to the empty state and does not clear the lists directly.
        val shouldUpdateUI = data.data.isNotEmpty()
        val listType = mListType

        if (shouldUpdateUI) {
            // Data exists, update the UI
            mViewModel.pageSize = data.meta.pagination.pageSize
            mViewModel.hasFavorites.value = true
            mViewModel.isEmptyState.value = false


            // Conditionally update the appropriate LiveData based on list type
            if (listType == 1) {
                mViewModel.favoriteDoors.value = data.data
            } else {
                mViewModel.searchResults.value = data.data
            }
        } else {
            // No data exists, update empty state
            mViewModel.updateEmptyState(listType, null, mFilter)
        }

        // Loading is cleared after success, empty results and errors alike.
        mViewModel.isLoading.value = false
    }

    /**
     * Handles exceptions raised while loading.
     */
    override fun onError2(throwable: Throwable?) {
        var exceptionLog: String
        try {
            exceptionLog = Log.getStackTraceString(throwable) // Capture exception stack trace
        } catch (ig: Exception) {
            exceptionLog = ""
        }

        // Log the exception
        Utilities.logWithTag(
            "getMeldaNiaList : onException -> ",
            exceptionLog,
            mViewModel.tag
        )

        // Update UI with error message
        mViewModel.updateEmptyState(mListType, throwable?.localizedMessage, "")
        // The empty filter means a null exception message falls through to "NoDoor".
        mViewModel.isLoading.value = false
    }

    /**
     * Handles non-successful API responses (e.g., 4xx, 5xx errors).
     */
    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        // Update UI with error message
        mViewModel.updateEmptyState(mListType, errorResponse.message, "")

        // A toast is shown in addition to the empty-state message.
        NetworkManager.showHttpErrorToast(statusCode, MobileApplication.context)
        mViewModel.isLoading.value = false

        // Handle forbidden access
        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
            // A 403 also raises forbiddenEvent for observers.
            mViewModel.forbiddenEvent.value = ConsumableValue(errorResponse.message)
        }

        // Log the error
        try {
            BugfenderLogger.logRemote(
                mViewModel.tag,
                "getMeldaNiaList : onError: $statusCode :${errorResponse.message}"
            )
        } catch (e: Exception) {
            // If the detailed log call throws, a fixed message is logged instead.
            BugfenderLogger.logRemote(mViewModel.tag, "getMeldaNiaList : onError")
        }
    }
}
