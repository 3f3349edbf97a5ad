/*
 * Exposes the state of a single door lock as LiveData fields for a screen to observe: the lock,
 * its schedules, users, messages and busy flags. Only the lock-state flag is computed here, from
 * the lock's access mode and its controller's connectivity. The repository's job is cancelled when
 * the ViewModel is cleared.
 */
package io.alsavel.admin.adminDoor.altaLia.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.doorlist2.DoorListModel
import app.doorlist2.ScheduleModel
import app.doors.DoorRequestHolder
import app.galdalin.ReaderAccessMode
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class AltaLiaViewModel(val altaLiaRepository: DoorRequestHolder) : ViewModel() {
    val tag = "AltaLiaViewModel"
    val loading = MutableLiveData<Boolean>()
    val saving = MutableLiveData<Boolean>()
    val lockState = MutableLiveData<ConsumableValue<Boolean>>()
    val enabled = MutableLiveData<Boolean>()
    val altaLia = MutableLiveData<ConsumableValue<DoorListModel.Lock>>()
    val updatedAltaLia = MutableLiveData<ConsumableValue<DoorListModel.Lock>>()
    val doorLocations = MutableLiveData<ConsumableValue<List<ScheduleModel.Schedule>>>()
    val doorState = MutableLiveData<ConsumableValue<DoorListModel.Lock>>()
    val unlocking = MutableLiveData<ConsumableValue<Boolean>>()
    val successMessage = MutableLiveData<ConsumableValue<String>>()
    val failureMessage = MutableLiveData<ConsumableValue<String>>()
    val doorUsers = MutableLiveData<ConsumableValue<List<ReaderAccessMode>>>()
    val searchQuery = SingleLiveEvent<String>()

    val selectedTab = SingleLiveEvent<Int>()
    val refreshing = SingleLiveEvent<Boolean>()


    /**
     * Publishes only when disable is true. Then lockState is true if the mode is DISABLE or
     * LOCKED, or if the controller is missing or not online. For example, mode UNLOCKED with an
     * online controller gives false. When disable is false, nothing is posted.
     */
    public fun publishLockState(altaLia: DoorListModel.Lock, disable: Boolean) {
        var lockLiveData = disable
        if (lockLiveData) {
            lockLiveData = (altaLia.doorAccessMode == "DISABLE" || altaLia.doorAccessMode == "LOCKED" || altaLia.controller?.online != true)
            lockState.setValue(ConsumableValue(lockLiveData))
        }
    }

    override fun onCleared() {
        super.onCleared()

        altaLiaRepository.job.cancel()
    }

}
