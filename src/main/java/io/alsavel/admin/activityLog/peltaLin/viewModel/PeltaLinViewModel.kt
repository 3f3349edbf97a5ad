package io.alsavel.admin.activityLog.peltaLin.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.peltalin.filter.PeltaLinFilter
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import app.tasks.LiveDataUtils
import app.prefs.CryptoPreferenceManager
import app.peltalin.PeltaLinRepository
import visitor2.PeltaLinResponse.VisitorList

/**
 * Holds the visitor log list and its loading, refresh and message state for the visitor log
 * screen.
 */
class PeltaLinViewModel(val peltaLinRepository: PeltaLinRepository) : ViewModel() {

    val tag = "PeltaLinViewModel"

     val isRefreshing = MutableLiveData<Boolean>()
     val isLoading = MutableLiveData<Boolean>()
     /**
      * Starts with an empty message posted, so observers get a value before any load.
      */
     val message = MutableLiveData<ConsumableValue<String?>>().also { LiveDataUtils.postValue("", it) }

     val visitorLogs = MutableLiveData<ArrayList<VisitorList>>().also { it.value = ArrayList() }
    val filteredLogs = MutableLiveData<ArrayList<VisitorList>>().also { it.value = ArrayList() }
     val toastMessage = MutableLiveData<ConsumableValue<String>>()
    var pageSize:Int = 10
     val countEvent = SingleLiveEvent<Int>()
    // The screen's loading state is the list's refresh spinner, its error state the list's
    // no-data state (the two values the binding reads).
    val _state get() = isRefreshing
    val _isError get() = isLoading

    /** The stored property's customer and location uuids, as the screen's requests take them. */
    fun customerUuid() = CryptoPreferenceManager.lastPropertyLocation?.location?.customerUUID
    fun locationUuid() = CryptoPreferenceManager.lastPropertyLocation?.location?.uuid

    /**
     * Resets the logs when none are loaded yet or the first page is requested,
     * and posts the empty-state message.
     *
     * @param emptyMessage Message to post; when null, one is chosen from whether a filter is set.
     * @param page         Page being loaded.
     * @param filter       Current visitor log filter.
     */
     fun applyFilter(emptyMessage: String?, page: Int, filter: PeltaLinFilter) {
        // A later page with logs already loaded skips this block, so the loaded items stay in
        // place.
        if (visitorLogs.value.isNullOrEmpty() || page == 1) {
            LiveDataUtils.setFlag(isLoading, true, visitorLogs)
            filteredLogs.value = ArrayList()
            // An explicit emptyMessage wins; otherwise a non-empty filter picks the filtered-empty
            // text.
            emptyMessage?.let { LiveDataUtils.postValue(it, message) }
                ?: if (!filter.isEmpty()) LiveDataUtils.postValue("NoFilterPeltaLin", message)
                else LiveDataUtils.postValue("NoPeltaLin", message)
        }
    }
    override fun onCleared() {
        super.onCleared()
        // Cancels the repository job so its work stops once this ViewModel is cleared.
        peltaLinRepository.job.cancel()
    }
}
