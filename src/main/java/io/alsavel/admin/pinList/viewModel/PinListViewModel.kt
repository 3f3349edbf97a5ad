/*
 * Holds the UI state for a pin list as LiveData: loading and refresh flags, the list itself, an
 * empty-state flag with its message, and one-shot events for errors, toasts and pin actions.
 * Failures go through setError into showEmpty, which raises the empty state and resets the
 * message. Clearing the view model cancels the repository's job.
 */
package io.alsavel.admin.pinList.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.pins.model.PinListModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import java.util.ArrayList
import pinlist2.PinListRepository

class PinListViewModel(val pinListRepository: PinListRepository) : ViewModel() {
    val TAG = "PinListViewModel"
    val isLoading = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData(false)

    val emptyMessage = MutableLiveData<String>().apply { value = "NoPinList" }
    val showEmptyState = MutableLiveData<Boolean>()
    val pinActionResult = MutableLiveData<ConsumableValue<Boolean>>()
    val pins = MutableLiveData<ArrayList<PinListModel.PinData>>().apply { value = ArrayList() }
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val toastEvent = SingleLiveEvent<String>()

    companion object {
        @JvmStatic
        fun showEmpty(model: PinListViewModel, s: String? = null) {
            model.showEmptyState.value = true
            // A null message falls back to NoPinList, so a message from an earlier failure is
            // never kept.
            if (s != null) {
                model.emptyMessage.value = s
            } else {
                model.emptyMessage.value = "NoPinList"
            }
        }
    }

    /** A failed or empty fetch shows the empty state with the message (code 3: no pins). */
    fun setError(message: String?, code: Int) {
        showEmpty(this, message)
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the repository's running work when this view model is discarded.
        pinListRepository.job.cancel()
    }
}
