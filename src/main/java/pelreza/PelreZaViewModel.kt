/*
 * Holds the LiveData state for the plan list screen and runs the plan status request, while the
 * LoadListener classes in the same package write into its public fields. Paging state lives in
 * primaryDoors, secondaryDoors, pageCount, isLoading and hasPlans, with refreshDoorList as the
 * shared reset path for empty or failed pages. Status, action and trigger results reach the UI
 * wrapped in ConsumableValue, and errors go through errorMessage, errorCode and errorCodeEvent.
 * The repository's job is cancelled in onCleared.
 */
package pelreza

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customplan.CustomPlanRepository
import app.prilazo.model.PelreZaModel
import app.prilazo.model.PrilaZoStatusModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService.PrilaZoStatus
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.AlsavelProgressButton

class PelreZaViewModel : ViewModel() {

    val tag = "PelreZaViewModel"

    /**
     * lazy defers building the repository until service is first read. onCleared reads it too, so
     * one is built there if nothing else used it.
     */
    private val serviceLazy = lazy { CustomPlanRepository() }
    val service: CustomPlanRepository
        get() = serviceLazy.value

    val isBusy = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>()
    val hasPlans = MutableLiveData<Boolean>()
    /**
     * Starts with an empty-string message, so the field holds a value before the first load.
     */
    val messageEvent = MutableLiveData<ConsumableValue<String>>().apply { value = ConsumableValue("") }
    val primaryDoors = MutableLiveData<ArrayList<PelreZaModel.PelreZaDetail>>().apply { value = ArrayList() }
    val secondaryDoors = MutableLiveData<ArrayList<PelreZaModel.PelreZaDetail>>().apply { value = ArrayList() }
    val planStatusEvent = MutableLiveData<ConsumableValue<PrilaZoStatusModel.PrilaZoStatusData>>()
    val actionSuccess = MutableLiveData<ConsumableValue<Boolean>>()
    val canTrigger = MutableLiveData<ConsumableValue<Boolean>>()
    val errorCodeEvent = MutableLiveData<ConsumableValue<String?>>()

    val errorMessage = SingleLiveEvent<String?>()
    val errorCode = SingleLiveEvent<Int>()

    /**
     * Stays 10 until a non-empty page sets it from the response pagination.
     */
    var pageCount: Int = 10

    fun fetchPrilaZoStatus(prilaZoUUID: String?, forRevertEnable: Boolean, button: AlsavelProgressButton?) {
        // A null or empty UUID skips the request and only returns the button to NORMAL.
        if (null == prilaZoUUID || TextUtils.isEmpty(prilaZoUUID)) {
            button?.applyState(AlsavelProgressButton.State.NORMAL)
            return
        }

        service.fetchPlan(prilaZoUUID, object : LoadListener<PrilaZoStatusModel> {
            override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
                button?.applyState(AlsavelProgressButton.State.NORMAL)
                errorMessage.value = errorResponse.message
                if ((statusCode == 403)) {
                    errorCodeEvent.value = ConsumableValue(errorResponse.message)
                }
                try {
                    BugfenderLogger.logRemote(tag, "getPrilaZoStatus : onError: " + statusCode + " :" + errorResponse.message)
                } catch (e: Exception) {
                    BugfenderLogger.logRemote(tag, "getPrilaZoStatus : onError")
                }
            }

            override fun onError2(throwable: Throwable?) {
                button?.applyState(AlsavelProgressButton.State.NORMAL)
                errorMessage.value = throwable?.localizedMessage
                var error = ""
                try {
                    error = Log.getStackTraceString(throwable)
                } catch (e: Exception) {
                }
                BugfenderLogger.logRemote(tag, "getPrilaZoStatus : onException -> $error")
            }

            override fun onSuccess(result: PrilaZoStatusModel) {
                val planStatus = result as PrilaZoStatusModel
                // Branches are checked in order. Example: 4 doors and 2 control points, 3 door
                // controllers with 3 online, and 1 control point controller with 0 online. This is
                // not NO_PLANS, not CONTROLLER_OFFLINE because 3 doors are online, and neither
                // controller count is 0. Since 1 differs from 0, the result is OFFLINE.
                val currentPlanStatus = when {
                    planStatus.data.doorCount == 0 && planStatus.data.controlPointCount == 0 -> PrilaZoStatus.NO_PLANS
                    planStatus.data.doorOnlineControllerCount == 0 && planStatus.data.controlPointOnlineControllerCount == 0 -> PrilaZoStatus.CONTROLLER_OFFLINE
                    (planStatus.data.doorControllerCount == 0 || planStatus.data.controlPointControllerCount == 0) -> PrilaZoStatus.OFFLINE
                    (planStatus.data.doorControllerCount == planStatus.data.doorOnlineControllerCount) && (planStatus.data.controlPointControllerCount == planStatus.data.controlPointOnlineControllerCount) -> PrilaZoStatus.ONLINE
                    else -> PrilaZoStatus.OFFLINE
                }
                // The computed status and the caller's button, revert flag and UUID are stored on
                // the response data, so the single planStatusEvent value carries all of them
                // together.
                planStatus.data.currentPlanStatus = currentPlanStatus
                planStatus.data.progressButton = button
                planStatus.data.forRevertEnable = forRevertEnable
                planStatus.data.prilaZoDoorUUID = prilaZoUUID
                planStatusEvent.value = ConsumableValue(planStatus.data)
                // The button is reset only after the event is posted.
                button?.applyState(AlsavelProgressButton.State.NORMAL)
            }

        })
    }

    /**
     * Resets only when the page is 1 or primaryDoors is null or empty; later pages that fail or
     * come back empty leave the loaded list alone. A non-null errorMsg takes precedence. With a
     * null errorMsg, a non-empty favCategory gives NoFilterDoor, and a null or empty one gives
     * NoDoor.
     */
    fun refreshDoorList(page: Int, errorMsg: String?, favCategory: String?) {
        val list = primaryDoors.value
        if ((list.isNullOrEmpty() ||  page == 1)) {
            isLoading.value = true
            hasPlans.value = false
            primaryDoors.value = ArrayList()
            secondaryDoors.value = ArrayList()
            if (null != errorMsg) {
                messageEvent.value = ConsumableValue(errorMsg)
            }else{
                if (!TextUtils.isEmpty(favCategory)) {
                    messageEvent.value = ConsumableValue("NoFilterDoor")
                } else {
                    messageEvent.value = ConsumableValue("NoDoor")
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        service.job.cancel()
    }
}
