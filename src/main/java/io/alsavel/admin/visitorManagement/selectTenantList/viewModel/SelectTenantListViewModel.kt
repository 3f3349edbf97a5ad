/*
 * Holds the tenant-selection screen's state as LiveData fields, and loadTenants sets the loading
 * flag and posts an error key when a first or empty load is requested. The repository is used only
 * in onCleared, where its job is cancelled.
 */
package io.alsavel.admin.visitorManagement.selectTenantList.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import app.visitor4.TenantListStore
import app.visitor.multiday.TenantLiteModel

class SelectTenantListViewModel(
    val selectTenantRepository: TenantListStore
) : ViewModel() {
    val tag = SelectTenantListViewModel::class.java.simpleName
    val loadingState = MutableLiveData<Boolean>()
    val tenants = MutableLiveData<ArrayList<TenantLiteModel>>().also { it.value = ArrayList() }
    val tenantResults =
        MutableLiveData<java.util.ArrayList<TenantLiteModel>>().also { it.value = ArrayList() }
    val errorEvent = MutableLiveData<ConsumableValue<String?>>()
    val loading = MutableLiveData<Boolean>()
    val messageEvent = MutableLiveData<ConsumableValue<String?>>()
    var pageSize: Int = 20
    val events = SingleLiveEvent<String>()

    fun loadTenants(pageNo: Int = 1, visitorTypeId: String? = null) {
        // Runs only for page 1 or when no results are held; for example, pageNo 2 with a non-empty
        // list does nothing.
        if (tenantResults.value.isNullOrEmpty() || pageNo == 1) {
            LiveDataUtils.setFlag(loading, true, tenantResults)
            // Falls back to a fixed error key when no message is given
            if (visitorTypeId != null) {
                LiveDataUtils.postValue(visitorTypeId, errorEvent)
            } else {
                LiveDataUtils.postValue("NoTenantList", errorEvent)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when the ViewModel is cleared.
        selectTenantRepository.job.cancel()
    }

}
