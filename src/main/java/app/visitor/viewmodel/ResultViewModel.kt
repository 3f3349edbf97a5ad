/*
 * ViewModel that holds observable result fields for a screen; the shown code only declares them,
 * and values are set elsewhere.
 */
package app.visitor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import user.UserResponse
import app.users.fetch.LicenseRepository as UserApiClient

class ResultViewModel : ViewModel() {
    /**
     * lazy creates the client on first access, not when the view model is constructed.
     */
    private val repository by lazy { UserApiClient() }
    val listResult = MutableLiveData<ConsumableValue<String>>()
    val addressBookResult = MutableLiveData<ConsumableValue<UserResponse>>()
    val errorResult = MutableLiveData<ConsumableValue<ErrorResponseModel>>()
    val messageResult = MutableLiveData<ConsumableValue<String>>()
    val toastMessage = SingleLiveEvent<String>()
}
