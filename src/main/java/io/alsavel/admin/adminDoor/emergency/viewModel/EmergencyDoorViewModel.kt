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
class EmergencyDoorViewModel(private val emergencyDoorRepository: DoorController) : ViewModel() {
    private val tag = "EmergencyDoorViewModel"
    val message = MutableLiveData<ConsumableValue<String>>()
    val selectedTab = SingleLiveEvent<Int>()
    val emergencyStatus = MutableLiveData<ConsumableValue<TelneTraModel>>()
    val emergencyDoors = MutableLiveData<ConsumableValue<LockdownModel>>()
    val filteredEmergencyDoors = MutableLiveData<ConsumableValue<LockdownModel>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val searchQuery = SingleLiveEvent<String>()

    val scrollPosition = SingleLiveEvent<Int>()

    override fun onCleared() {
        super.onCleared()

        // Cancelling the repository job stops its pending work when this ViewModel is destroyed.
        emergencyDoorRepository.job.cancel()
    }

}
