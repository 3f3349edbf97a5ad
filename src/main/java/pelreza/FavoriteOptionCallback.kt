package pelreza

import android.util.Log
import app.error.ErrorResponseModel
import app.favorites.model.FavoriteResponseModel
import app.log.BugfenderLogger
import app.databinding2.SwipeListItemBinding
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.widget.AlsavelProgressButton

/**
 * Updates one swipe row after a favourite change. It resets primaryButton only on failure.
 */
internal class FavoriteOptionCallback  (private val viewModel: PelreZaViewModel, private val binding: SwipeListItemBinding) : LoadListener {

    override fun onException(throwable: Throwable?) {
        viewModel.apply {
            // Unlike the trigger and revert callbacks, failure also emits actionSuccess false.
            actionSuccess.value = ConsumableValue(false)
            binding.primaryButton.setState(AlsavelProgressButton.State.NORMAL)
            errorMessage.value = throwable?.localizedMessage
            var error = ""
            try {
                error = Log.getStackTraceString(throwable)
            } catch (e: Exception) {
            }
            BugfenderLogger.logRemote(tag, "updateFavoriteOption : onException -> $error")
        }
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.apply {
            actionSuccess.value = ConsumableValue(false)
            binding.primaryButton.setState(AlsavelProgressButton.State.NORMAL)
            errorMessage.value = errorResponse.message
            // Only 403 raises errorCodeEvent.
            if ((statusCode == 403)) {
                errorCodeEvent.value = ConsumableValue(errorResponse.message)
            }
            try {
                BugfenderLogger.logRemote(tag, "updateFavoriteOption : onError: " + statusCode + " :" + errorResponse.message)
            } catch (e: Exception) {
                BugfenderLogger.logRemote(tag, "updateFavoriteOption : onError")
            }
        }
    }

    override fun onSuccess(result: Any) {
        val resource = result as FavoriteResponseModel
        viewModel.apply {
            errorMessage.value = resource.meta.message
            actionSuccess.value = ConsumableValue(true)
            // Exceptions thrown while posting the update are recorded and logged. actionSuccess
            // stays true.
            try {

                    // Runs 100 ms later on the swipe view. The flag is the opposite of
                    // countModel's isFavourite as read when the runnable runs, not when it is
                    // posted.
                    binding.swipeView.postDelayed({
                        binding.isFavourite = !binding.countModel?.isFavourite!!
                    }, 100)


            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                BugfenderLogger.logRemote("AlsavelLogger", e.message)
            }
        }
    }
}
