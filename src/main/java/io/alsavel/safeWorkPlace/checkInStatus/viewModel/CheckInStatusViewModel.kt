/*
 * Holds check-in state: the current RegistrationStatus, an ApiResponse result wrapped in
 * ConsumableValue, and a one-shot error event. It also has a navigator that must be assigned
 * before it is read. No onCleared override is declared here.
 */
package io.alsavel.safeWorkPlace.checkInStatus.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.registration2.CheckInStatusRepository
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import registration.ApiResponse

class CheckInStatusViewModel(
    val checkInStatusRepository: CheckInStatusRepository
): ViewModel() {
    lateinit var navigator: ProgressHelper
    val registrationStatus = MutableLiveData<RegistrationStatus>()
    val checkInResult  = MutableLiveData<ConsumableValue<ApiResponse>>()
    val errorEvent         = SingleLiveEvent<String>()
}
