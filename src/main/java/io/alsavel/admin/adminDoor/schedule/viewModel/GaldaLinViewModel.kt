/*
 * Submits a lock's door-unlock schedule change and reports the outcome to observers through
 * LiveData fields. updateGaldaLin sets loading, may write the schedule onto the lock locally, and
 * builds a LoadListener. It then launches ScheduleSubmitCoroutine on the repository's scope with
 * that listener. Each callback branch clears loading and then posts an error message, an error
 * resource or the lock to show. onCleared cancels the job of the repository passed to the
 * constructor.
 */
package io.alsavel.admin.adminDoor.schedule.viewModel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.adapters.Utilities
import app.doorlist2.DoorListModel
import app.galdalin.AltaLiaEnvelope
import app.galdalin.GaldaLinModel
import app.galdalin.ReaderAccessMode
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.schedule.ScheduleRepository
import app.schedule.ScheduleSubmitCoroutine
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import kotlinx.coroutines.launch

class GaldaLinViewModel(val galdaLinRepository: ScheduleRepository) :
    ViewModel() {

    val logTag = "GaldaLinViewModel"
    val tempModesFileName = "temp_acr_modes.json"

    val schedules = MutableLiveData<ConsumableValue<List<ReaderAccessMode>>?>()
    val errorEvent: MutableLiveData<ConsumableValue<String>?> = MutableLiveData()
    val successEvent: MutableLiveData<ConsumableValue<Boolean?>?> = MutableLiveData()
    val updatedLock: MutableLiveData<ConsumableValue<DoorListModel.Lock?>?> =
        MutableLiveData()
    /**
     * Every status error and every exception in the callback writes here, while errorEvent is
     * written only for status 403.
     */
    val errorMessage = SingleLiveEvent<String?>()

    val loading = SingleLiveEvent<Boolean?>()

    val errorResId = SingleLiveEvent<Int>()

    fun updateGaldaLin(
        requestGaldaLin: GaldaLinModel,
        lock: DoorListModel.Lock,
        applyChanges: Boolean,
    ) {
        loading.value =true
        // In preview mode (applyChanges false), the lock passed in is changed in place before
        // submission, so onSuccess later posts this same edited object. The flag is true only for
        // a non-empty uuid, so null or "" both leave scheduledOpenFlag false.
        if(!applyChanges) {
            lock.scheduledOpenScheduleId = requestGaldaLin.doorUnlockScheduleUuid
            lock.scheduledOpenFlag = requestGaldaLin.doorUnlockScheduleUuid != null &&
                !TextUtils.isEmpty(requestGaldaLin.doorUnlockScheduleUuid)
        }
        val callback = object : LoadListener<AltaLiaEnvelope> {
            override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
                loading.value = false
                errorMessage.value = errorResponse.message
                // A 403 is posted twice, once to errorMessage and once wrapped in errorEvent, so
                // both kinds of observer see it.
                if (status == 403) {
                    errorEvent.value = ConsumableValue(errorResponse.message)
                }

                // If building or sending the detailed log line throws, a shorter fixed message is
                // logged instead and the callback still completes.
                try {

                    BugfenderLogger.log(
                        logTag,
                        "updateScheduleDetails : onError: " + status + " :" + errorResponse.message
                    )
                } catch (e: Exception) {
                    BugfenderLogger.log(logTag, "updateScheduleDetails : onError")
                }
            }

            override fun onError2(t: Throwable?) {
                Utilities.logWithTag(
                    "updateScheduleDetails : onException -> ",
                    try {
                        Log.getStackTraceString(t).toString()
                    } catch (e: java.lang.Exception) {
                        ""
                    },
                    logTag
                )
                loading.value = false
                // A null throwable posts a null message.
                errorMessage.value = t?.localizedMessage
            }

            override fun onSuccess(data: AltaLiaEnvelope) {
                loading.value = false
                // An envelope without altaLia posts the generic error string resource and posts no
                // lock.
                data.altaLia?.let {
                    // The lock from the response does not keep the caller's quick-grant and
                    // lock/unlock permissions, so both are copied from the lock passed in before
                    // it is posted.
                    if (applyChanges) {
                        it.isQuickGrantAllowed = lock.isQuickGrantAllowed
                        it.isLockUnlockAllowed = lock.isLockUnlockAllowed
                        updatedLock.value = ConsumableValue(it)
                    }else {
                        updatedLock.value = ConsumableValue(lock)
                    }
                } ?: kotlin.run {
                    errorResId.value = R.string.something_went_wrong_title
                }
            }

        }
        // Submits the schedule on the repository's scope; the outcome arrives through callback.
        galdaLinRepository.scope.launch {
            ScheduleSubmitCoroutine(
                galdaLinRepository,
                applyChanges,
                lock,
                requestGaldaLin,
                callback
            ).run()
        }


    }


    override fun onCleared() {
        super.onCleared()
        // The repository's job is cancelled when this ViewModel is cleared.
        galdaLinRepository.job.cancel()
    }

}
