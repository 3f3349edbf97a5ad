/*
 * Holds observable state for a filter screen: loading and enabled flags that start false, a
 * response state that starts as "NoResponse", a list of filter strings, and one-shot results for
 * access groups, tenants and errors. Nothing in this class writes those values after setup; it
 * only cancels the repository's job when cleared.
 */
package io.alsavel.admin.filter.viewModel

import app.model2.AccessGroupModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.building.Tenant
import app.filter3.FilterServices
import io.alsavel.core.utils.ConsumableValue

class FilterViewModel constructor(
    val filterRepository: FilterServices
) : ViewModel() {

    val tag: String = "FilterViewModel"

    val loading: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = false }
    val filterList = MutableLiveData<ArrayList<String>>()
    val responseState = MutableLiveData<String>().apply { value = "NoResponse" }
    val enabled = MutableLiveData<Boolean>().apply { value = false }
    val filterResult = MutableLiveData<ConsumableValue<AccessGroupModel>>()
    val filterItems = MutableLiveData<ConsumableValue<ArrayList<Tenant>>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job when the view model is destroyed, so work tied to that job
        // stops with it.
        filterRepository.job.cancel()
    }
}
