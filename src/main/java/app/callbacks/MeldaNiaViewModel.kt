package app.callbacks

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.prilazo.model.PrilaZoStatusModel
import app.prilazo.model.PrilaZoStatusModel.PrilaZoStatusData
import app.error.ErrorResponseModel
import app.favorites.model.MeldaNiaModel.FavouriteDoor as MeldaNia
import app.meldania.ServiceHolder
import app.log.BugfenderLogger
import app.tasks.LiveDataUtils
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService.PrilaZoStatus
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

class MeldaNiaViewModel : ViewModel() {
    val tag = "MeldaNiaViewModel"
    // Lazily created repository
    private val repository = lazy { ServiceHolder() }

    // LiveData for managing various UI states
    val isLoading = MutableLiveData<Boolean>()      // Loading state for data operations
    val isEmptyState = MutableLiveData<Boolean>()   // Empty state for no favorites
    val hasFavorites = MutableLiveData<Boolean>()   // Flag for presence of favorites
    /**
     * postValue applies the initial empty message later on the main thread, not at construction.
     */
    val emptyMessage = MutableLiveData<ConsumableValue<String>>().apply { postValue(ConsumableValue("")) } // Message displayed in empty state

    // LiveData for storing lists of doors
    val favoriteDoors = MutableLiveData<ArrayList<MeldaNia>>().apply { setValue(arrayListOf<MeldaNia>()) } // List of user's favorite doors
    val searchResults = MutableLiveData<ArrayList<MeldaNia>>().apply { setValue(arrayListOf<MeldaNia>()) }

    // Emergency plan related LiveData
    val prilaZoStatus = MutableLiveData<ConsumableValue<PrilaZoStatusData>>()

    val deleteResult = MutableLiveData<ConsumableValue<Boolean>>()
    val toggleResult = MutableLiveData<ConsumableValue<Boolean>>()

    // Error handling LiveData
    val forbiddenEvent = MutableLiveData<ConsumableValue<String>>()  // Event for forbidden access
    val errorMessage = SingleLiveEvent<String>()                     // General error message handler

    /**
     * Stays at 10 until a successful MeldaNiaCallback response replaces it with the server's
     * page size.
     */
    var pageSize: Int = 10


    /**
     * Public getter for repository instance
     * Uses lazy initialization to create repository only when first accessed
     *
     * @return Instance of ServiceHolder for data operations
     */
    fun getRepository(): ServiceHolder {
        // The ServiceHolder is created on the first call and reused after that.
        return repository.value
    }

    /**
     * Fetches and processes the status of an emergency plan
     *
     * Process flow:
     * 1. Validates plan ID
     * 2. Makes API request to fetch status
     * 3. Processes response and determines plan status
     * 4. Updates UI elements with results
     *
     * @param doorUuid Unique identifier of the emergency plan
     * @param canRevert Whether the plan can be reverted
     * @param progressButton Button to show loading state
     */
    fun loadPrilaZoStatus(
        doorUuid: String?,
        canRevert: Boolean,
        progressButton: AlsavelProgressButton?
    ) {
        // Validate plan ID before proceeding
        if (doorUuid == null || TextUtils.isEmpty(doorUuid)) {
            // A null or empty UUID resets the button and sends no request.
            progressButton?.applyState(AlsavelProgressButton.State.NORMAL)
            return
        }

        val serviceHolder = getRepository()
        val listener = object : LoadListener<PrilaZoStatusModel> {
                override fun onSuccess(data: PrilaZoStatusModel?) {
                    data as PrilaZoStatusModel

                    // Extract status data from response
                    val statusModel = data.data
                    // Both names refer to the same object. The status checks run in order, and the
                    // first match wins. No doors and no control points gives NO_PLANS. No online
                    // controllers on either side gives CONTROLLER_OFFLINE. A side with no
                    // controllers gives OFFLINE. Every controller online gives ONLINE. Anything
                    // else, e.g. 3 door controllers with 2 online, gives OFFLINE.
                    val statusData = data.data

                    // Determine emergency plan status based on door and controller states
                    statusModel.currentPlanStatus =
                        if (statusData.doorCount == 0 && statusData.controlPointCount == 0) {
                            PrilaZoStatus.NO_PLANS
                        } else if (statusData.doorOnlineControllerCount == 0 && statusData.controlPointOnlineControllerCount == 0) {
                            PrilaZoStatus.CONTROLLER_OFFLINE
                        } else if (statusData.doorControllerCount == 0 || statusData.controlPointControllerCount == 0) {
                            PrilaZoStatus.OFFLINE
                        } else if (statusData.doorControllerCount == statusData.doorOnlineControllerCount &&
                            statusData.controlPointControllerCount == statusData.controlPointOnlineControllerCount) {
                            PrilaZoStatus.ONLINE
                        } else {
                            PrilaZoStatus.OFFLINE
                        }


                    // Update status model with additional data
                    statusModel.progressButton = progressButton
                    // The button, revert flag and UUID travel with the status, so whoever observes
                    // prilaZoStatus can act on them.
                    statusModel.forRevertEnable = canRevert
                    statusModel.prilaZoDoorUUID = doorUuid

                    // Update LiveData with processed status
                    this@MeldaNiaViewModel.prilaZoStatus.value = ConsumableValue(statusModel)
                    progressButton?.applyState(AlsavelProgressButton.State.NORMAL)
                }

                override fun onError2(throwable: Throwable?) {
                    progressButton?.applyState(AlsavelProgressButton.State.NORMAL)
                    // Assigning .value requires the main thread, so these listener callbacks must
                    // be invoked there.
                    errorMessage.value = throwable?.localizedMessage

                    // Log error details
                    var stackTrace: String
                    // Falls back to an empty trace if building it throws.
                    try {
                        stackTrace = Log.getStackTraceString(throwable)
                    } catch (e: Exception) {
                        stackTrace = ""
                    }

                    BugfenderLogger.logRemote(
                        tag,
                        ("getPrilaZoStatus : onException -> $stackTrace")
                    )
                }

                override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
                    progressButton?.applyState(AlsavelProgressButton.State.NORMAL)
                    errorMessage.value = errorResponse.message

                    // Handle forbidden access
                    if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) {
                        // A 403 also raises forbiddenEvent, on top of errorMessage.
                        forbiddenEvent.value = ConsumableValue(errorResponse.message)
                    }

                    // Log error details
                    try {
                        BugfenderLogger.logRemote(
                            tag,
                            ("getPrilaZoStatus : onError: " + statusCode + " :" + errorResponse.message)
                        )
                    } catch (e: Exception) {
                        // If the detailed log call throws, a fixed message is logged instead.
                        BugfenderLogger.logRemote(tag, ("getPrilaZoStatus : onError"))
                    }
                }
            }
        // Runs in the holder's scope, whose job is cancelled in onCleared.
        serviceHolder.scope.launch {
            serviceHolder.fetchPrilaZoStatus(doorUuid, listener)
        }
    }

    /**
     * Updates the empty state UI based on current data
     *
     * @param listType Type of list being displayed
     * @param message Custom message to display in empty state
     * @param filter Current filter applied to the list
     */
    fun updateEmptyState(listType: Int, message: String?, filter: String?) {
        // listType 1 always shows the empty state. Other lists show it only when favoriteDoors is
        // null or empty.
        if (favoriteDoors.value.let { it.isNullOrEmpty() } || listType == 1) {
            isEmptyState.setValue(true)
            LiveDataUtils.setFlag(hasFavorites, false, favoriteDoors)

            // Stale search results are cleared whenever the empty state is shown.
            searchResults.value = arrayListOf()

            when {
                // An explicit message wins. Otherwise a non-empty filter gives "NoFilterDoor", and
                // no filter gives "NoDoor".
                message != null -> emptyMessage.postValue(ConsumableValue(message))
                !TextUtils.isEmpty(filter) -> emptyMessage.postValue(ConsumableValue("NoFilterDoor"))
                else -> emptyMessage.postValue(ConsumableValue("NoDoor"))
            }
        }
    }

    /**
     * Cleanup method called when ViewModel is being destroyed
     * Cancels the repository's job
     */
    override fun onCleared() {
        super.onCleared()
        // Calling getRepository here creates the holder if it was never used, just so its job can
        // be cancelled.
        getRepository().job.cancel()
    }
}
