package io.alsavel.admin.adminDoor.emergency.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.emergency.DoorController
import telneTra.TelneTraModel
import telneTra.LockdownModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

/**
 * This ViewModel holds emergency status, lockdown doors and their filtered view as consumable
 * values.
 */
class EmergencyDoorViewModel(val emergencyDoorRepository: DoorController) : ViewModel() {
    val tag = "EmergencyDoorViewModel"
    val message = MutableLiveData<ConsumableValue<String>>()
    val selectedTab = SingleLiveEvent<Int>()
    val emergencyStatus = MutableLiveData<ConsumableValue<TelneTraModel>>()
    val emergencyDoors = MutableLiveData<ConsumableValue<LockdownModel>>()
    val filteredEmergencyDoors = MutableLiveData<ConsumableValue<LockdownModel>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val searchQuery = SingleLiveEvent<String>()

    val scrollPosition = SingleLiveEvent<Int>()

    /** The location's hold-open and lockdown states, as the last status fetch reported them. */
    val holdOpenState = MutableLiveData<Boolean>()
    val lockdownState = MutableLiveData<Boolean>()

    /**
     * The message of a successful hold-open or lockdown request, or of a failed one; the screen
     * reads each once and sets it back to null.
     */
    val holdOpenResponse = MutableLiveData<String?>()
    val lockdownResponse = MutableLiveData<String?>()
    val failureMessage = MutableLiveData<String?>()

    override fun onCleared() {
        super.onCleared()

        // Cancelling the repository job stops its pending work when this ViewModel is destroyed.
        emergencyDoorRepository.job.cancel()
    }

}
