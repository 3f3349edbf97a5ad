/*
 * Holds the state of a location picker: the full and filtered location lists, loading and empty
 * flags, a one-shot message and a search-text event. showEmptyMessage switches the screen to its
 * empty state, and clearing the view model cancels the repository's job.
 */
package io.alsavel.admin.location.selectLocation.viewModel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import locationlist.LocationListRepository

class SelectLocationViewModel constructor(
    val locationListDialogRepository: LocationListRepository
) :
    ViewModel() {
    val tag = "SelectLocationViewModel"
    val loading = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    val message = MutableLiveData<ConsumableValue<String>>().apply { value = ConsumableValue("") }
    val locations = MutableLiveData<ArrayList<UserInfo>>().apply { value = ArrayList() }
    val filteredLocations = MutableLiveData<ArrayList<UserInfo>>().apply { value = ArrayList() }
    val searchText = SingleLiveEvent<String>()

    var pageSize = 10

    /**
     * Type 1 forces the empty state even when locations are loaded; any other type acts only when
     * the list is null or empty. Both lists are then replaced with new empty lists.
     */
    fun showEmptyMessage(type: Int, customMessage: String?, filterName: String?) {
        if (locations.value.isNullOrEmpty() || type == 1) {
            emptyState.value = true
            locations.value = ArrayList()
            filteredLocations.value = ArrayList()
            message.value =
                when {
                    // A custom message wins, even an empty one; otherwise a non-empty filter name
                    // picks the filtered key. For example, customMessage null and filterName "A"
                    // gives "NoFilterLocationList", while filterName "" gives "NoLocationList".
                    customMessage != null -> ConsumableValue(customMessage)
                    !TextUtils.isEmpty(filterName) -> ConsumableValue("NoFilterLocationList")
                    else -> ConsumableValue("NoLocationList")
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        locationListDialogRepository.job.cancel()
    }
}
