/*
 * Holds the visitor-type selection screen's state as LiveData fields, and loadVisitorTypes sets
 * the loading flag and posts an error key when a first or empty load is requested. The repository
 * is used only in onCleared, where its job is cancelled.
 */
package io.alsavel.admin.visitorManagement.selectVisitorType.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import visitor.VisitorTypeHolder
import visitor.type.SelectVisitorTypeResponse

class SelectVisitorTypeViewModel(
    val visitorTypeRepository: VisitorTypeHolder
) : ViewModel() {

    val tag = SelectVisitorTypeViewModel::class.java.simpleName
    val loadingState = MutableLiveData<Boolean>()
    val visitorTypes =
        MutableLiveData<ArrayList<SelectVisitorTypeResponse.VisitorType>>().also { it.value = ArrayList() }
    val visitorTypeResults =
        MutableLiveData<ArrayList<SelectVisitorTypeResponse.VisitorType>>().also { it.value = ArrayList() }
    val errorEvent = MutableLiveData<ConsumableValue<String?>>()
    val loading = MutableLiveData<Boolean>()
    val messageEvent = MutableLiveData<ConsumableValue<String?>>()
    var pageSize: Int = 20
    val events = SingleLiveEvent<String>()
    var hasMore = false
    /**
     * Null until assigned, so callers must handle the null case.
     */
    var selectedVisitorTypes: ArrayList<String>? = null

    fun loadVisitorTypes(pageNo: Int = 1, visitorTypeId: String? = null) {
        // Runs only for page 1 or when no results are held; a later page on a filled list is
        // ignored.
        if (visitorTypeResults.value.isNullOrEmpty() || pageNo == 1) {
            LiveDataUtils.setFlag(loading, true, visitorTypeResults)
            // Falls back to a fixed error key when no message is given
            if (visitorTypeId != null) {
                LiveDataUtils.postValue(visitorTypeId, errorEvent)
            } else {
                LiveDataUtils.postValue("NoVisitorType", errorEvent)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when the ViewModel is cleared.
        visitorTypeRepository.job.cancel()
    }

}
