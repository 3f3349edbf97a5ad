package io.alsavel.viewModels

import androidx.lifecycle.ViewModel
import app.loading.LoadingRequestContext

class MainActivityViewModel(val loadingRepository: LoadingRequestContext) :
    ViewModel() {
    /**
     * Cancels the loading job so its requests stop once the view model is cleared.
     */
    public override fun onCleared() {
        super.onCleared()
        loadingRepository.job.cancel()
    }

    interface Callback
}
