/*
 * Holds observable state for an access-log list and, through applyFilter, resets it when a first
 * page is requested. Only a call with pageToLoad 1, or one made while logs is null or empty,
 * clears filteredLogs and picks the empty-state text. onCleared then cancels the repository's job.
 */
package io.alsavel.admin.activityLog.accessLog.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import accesslogfilter.AccessLogFilter
import app.tasks.LiveDataUtils
import io.alsavel.admin.activityLog.accessLog.model.AccessLogResponse
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import accesslog.AccessLogRepository

class AccessLogViewModel(val accessLogRepository: AccessLogRepository) : ViewModel() {

  val tag = "AccessLogViewModel"

  val isLoading = MutableLiveData<Boolean>()
  val isRefreshing = MutableLiveData<Boolean>()
  val emptyMessage = MutableLiveData<ConsumableValue<String>?>().apply { LiveDataUtils.postValue("", this) }
  val logs = MutableLiveData<ArrayList<AccessLogResponse.Data>?>().apply { value = ArrayList() }
  val filteredLogs = MutableLiveData<ArrayList<AccessLogResponse.Data>?>().apply { value = ArrayList() }
  val toastMessage = MutableLiveData<ConsumableValue<String>?>()

  var pageSize = 10

  val singleEvent = SingleLiveEvent<Int>()
  fun applyFilter(query: String?, pageToLoad: Int, filter: AccessLogFilter) {
    if (logs.value.isNullOrEmpty() || pageToLoad == 1) {
      LiveDataUtils.setFlag(isRefreshing, true, logs)
      filteredLogs.value = ArrayList()
      // A non-null query, even an empty one, takes priority over the filter check. Otherwise a
      // non-default filter selects NoFilterAccessLog and a default one selects NoAccessLog.
      if (query != null) {
        LiveDataUtils.postValue(query, emptyMessage)
      } else {
        if (!filter.isDefault()) {
          LiveDataUtils.postValue("NoFilterAccessLog", emptyMessage)
        } else {
          LiveDataUtils.postValue("NoAccessLog", emptyMessage)
        }
      }
    }
  }

  override fun onCleared() {
    super.onCleared()
    // Cancels the repository's job once this ViewModel is cleared, so it does not keep running
    // after the screen's owner is gone.
    accessLogRepository.job.cancel()
  }

}
