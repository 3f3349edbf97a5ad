/*
 * Holds the change-password screen's LiveData for input, result and messages, plus an optional
 * progress helper, and ties the repository's job to this ViewModel's life.
 */
package io.alsavel.changePassword.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.api.ChangePasswordScopes

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent

class ChangePasswordViewModel(
    val changePasswordRepository: ChangePasswordScopes
) : ViewModel() {

    val tag = "ChangePasswordViewModel"

    val input = SingleLiveEvent<String>()
    val result = MutableLiveData<ConsumableValue<String>?>()
    val successMessage = MutableLiveData<String?>()
    val errorMessage = MutableLiveData<String?>()

    var loader: ProgressHelper? = null

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job when the ViewModel is cleared stops any work still running under it.
        changePasswordRepository.job.cancel()
    }
}
