package io.alsavel.viewModels

import androidx.lifecycle.ViewModel
import app.loading.LoadingRequestContext
import callbacks.MainPresenter

class MainActivityViewModel(val loadingRepository: LoadingRequestContext) :
    ViewModel() {
    /**
     * Cancels the loading job so its requests stop once the view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        loadingRepository.job.cancel()
    }

    /** The signed-in user's detail for the "Bearer" token, answered to the main screen's presenter. */
    fun fetchUserData2(token: String, presenter: MainPresenter) {
        loadingRepository.getUserDetail(token, UserDetailCallback(presenter))
    }

    interface Callback
}
