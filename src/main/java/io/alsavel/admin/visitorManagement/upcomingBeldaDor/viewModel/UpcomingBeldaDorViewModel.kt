package io.alsavel.admin.visitorManagement.upcomingBeldaDor.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter.FilterCriteria
import app.filter.InvitationStatusResponse
import app.auth.ServiceContainer
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner

class UpcomingBeldaDorViewModel(val upcomingFilterRepository: ServiceContainer) :
    ViewModel(), AlsavelTextInputLayoutMultiSpinner.OnSelectionChangedListener {

    val logTag: String = UpcomingBeldaDorViewModel::class.java.simpleName
    val isLoading: MutableLiveData<Boolean> = MutableLiveData()

    val filterResult: MutableLiveData<ConsumableValue<FilterCriteria>> = MutableLiveData()
    val accessGroupResult: MutableLiveData<ConsumableValue<InvitationStatusResponse>> = MutableLiveData()
    val filterEnabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    lateinit var upcomingBeldaDorModel: FilterCriteria
    val statusResult: MutableLiveData<ConsumableValue<String>> = MutableLiveData()
    var filterResponse: InvitationStatusResponse? = null
    val errorMessage = SingleLiveEvent<String>()
    val filterAppliedEvent = SingleLiveEvent<Void?>()
    var selectedFlags = BooleanArray(0)
    var accessGroupUuids = ArrayList<String>()
    val searchText = MutableLiveData<String>().apply { value = "" }
    val resetEvent = SingleLiveEvent<Void?>()
    val showDialogEvent = SingleLiveEvent<Boolean>()


    /**
     * Acts only when a response is held and its data is non-empty: it fires filterAppliedEvent and
     * takes the tags of upcomingBeldaDorModel as the selected access groups. That property is
     * lateinit, so it must be set before this runs with such data.
     */
    fun applyFilterResponse() {
        filterResponse?.let {
            if (it.data.isNotEmpty()) {
                filterAppliedEvent.value = null
                accessGroupUuids = upcomingBeldaDorModel.tags
            }
        }

    }

    /**
     * The criteria handed back by the apply button: upcomingBeldaDorModel, which the resetEvent
     * observer has just filled from the screen.
     */
    fun buildFilterResult(): FilterCriteria = upcomingBeldaDorModel

    override fun onCleared() {
        super.onCleared()
        upcomingFilterRepository.job.cancel()
    }

    override fun onSelectionChanged(
        selectedList: BooleanArray,
        accessGroupUUID: ArrayList<String>
    ) {
        // Keeps the listener's array and list by reference, replacing any earlier selection.
        selectedFlags = selectedList
        accessGroupUuids = accessGroupUUID
    }

}
