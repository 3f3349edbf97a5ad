/*
 * Holds the LiveData state for an audit log screen. This includes loading flags, the shown and
 * pending log lists, one-shot message and toast events, a page size and a page-change event.
 * fetchAuditLogs only handles the first-page or empty-list case: it clears both lists and posts
 * which empty-state message to show. onCleared cancels the repository's job when the ViewModel
 * goes away.
 */
package io.alsavel.admin.activityLog.auditLog.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.auditlog.AuditLogScope
import params.ShareParams
import io.alsavel.admin.activityLog.auditLog.model.AuditLogResponse
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class AuditLogViewModel(val auditLogRepository: AuditLogScope) : ViewModel() {

    val TAG: String = "AuditLogViewModel"
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()
    val isFetching: MutableLiveData<Boolean> = MutableLiveData()
    val isRefreshing: MutableLiveData<Boolean> = MutableLiveData()

    val messageEvent = MutableLiveData<ConsumableValue<String>>().apply {
        postValue(ConsumableValue(""))
    }

    val auditLogs: MutableLiveData<ArrayList<AuditLogResponse.Data>> = MutableLiveData<ArrayList<AuditLogResponse.Data>>().also {
        it.value = ArrayList()
    }

    val pendingLogs: MutableLiveData<ArrayList<AuditLogResponse.Data>> = MutableLiveData<ArrayList<AuditLogResponse.Data>>().also {
        it.value = ArrayList()
    }

    val toastEvent = MutableLiveData<ConsumableValue<String>>()
    var pageSize: Int = 10
    val pageChangeEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    fun fetchAuditLogs(
        errorMsg: String?,
        currentPage: Int,
        filter: ShareParams
    ) {
        // This is read synchronously, but the postValue calls below are applied later on the main
        // thread, so a second call made before they land still sees the old list.
        val currentAuditsList = auditLogs.value
        // Later pages of a list that already has entries fall through and change nothing here.
        if (currentAuditsList == null ||
            currentAuditsList.isEmpty() ||
            currentPage == 1
        ) {
            isFetching.postValue(true)
            auditLogs.postValue(ArrayList())
            pendingLogs.postValue(ArrayList())
            // A non-null error text wins. Without one, a non-empty filter selects the no-match
            // message and an empty filter selects the no-logs message.
            messageEvent.apply {
                if(errorMsg!=null){
                    postValue(ConsumableValue(errorMsg))
                }else if(!filter.isEmpty()){
                    postValue(ConsumableValue("NoFilterAuditLog"))
                }else{
                    postValue(ConsumableValue("NoAuditLog"))
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        auditLogRepository.job.cancel()
    }
}
