/*
 * Holds the LiveData channels for a loading screen: a user result and an error model, each wrapped
 * in ConsumableValue, a message, and one-shot error and completion events. Nothing is posted to
 * them here, so callers fill them in.
 */
package io.alsavel.loadingView.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.error.ErrorResponseModel
import app.loading.LoadingRequestContext
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import user.UserResponse

class LoadingViewModel(
        val loadingRepository: LoadingRequestContext
): ViewModel() {

    val tag = LoadingViewModel::class.java.simpleName

    val loadState = MutableLiveData<ConsumableValue<UserResponse>>()


    val dataState = MutableLiveData<ConsumableValue<ErrorResponseModel>>()


    val messageState = MutableLiveData<ConsumableValue<String>>()

    val errorEvent         = SingleLiveEvent<String>()
    val completionEvent    = SingleLiveEvent<Boolean>()

    /**
     * Cancels the repository's job when the ViewModel is cleared, so that work is not tied to a
     * dead screen.
     */
    override fun onCleared() {
        super.onCleared()
        loadingRepository.job.cancel()

    }

}
