/*
 * Holds the state of a location list dialog as LiveData for a screen to observe. On a first-page
 * or empty load it resets the filtered list and posts an error key chosen from the given type and
 * status. The repository's job is cancelled when the ViewModel is cleared.
 */
package io.alsavel.admin.adminCore.locationListDialog.viewModel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import locationlist.LocationListRepository

class LocationListDialogViewModel(val locationListDialogRepository: LocationListRepository) : ViewModel() {
    val tag = "LocationListDialogViewModel"
    val loading = MutableLiveData<Boolean>()
    val refreshing = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val locations = MutableLiveData<ArrayList<UserInfo>>()
    val filteredLocations = MutableLiveData<ArrayList<UserInfo>>()
    val messages = MutableLiveData<ConsumableValue<String>>()
    val searchQuery = SingleLiveEvent<String>()
    var pageSize = 10

    /**
     * Both lists start as empty lists rather than null, so observers get a list on their first
     * read.
     */
    init {
        LiveDataUtils.postValue("", errorMessage)
        locations.value = ArrayList()
        filteredLocations.value = ArrayList()
    }

    fun loadLocations(page: Int, type: String?, status: String?) {
        // Acts only on page 1 or when no locations are held; a later page on a filled list changes
        // nothing.
        if (locations.value
                .isNullOrEmpty() || page == 1
        ) {
            LiveDataUtils.setFlag(refreshing, true, locations)

            filteredLocations.value = ArrayList()

            // A non-null type is posted as the key itself. Otherwise a non-empty status gives
            // NoFilterLocationList, and a null or empty one gives NoLocationList: type null with
            // status "active" posts NoFilterLocationList.
            if (type != null) {
                LiveDataUtils.postValue(type, errorMessage)
            } else {
                if (!TextUtils.isEmpty(status))
                    LiveDataUtils.postValue("NoFilterLocationList", errorMessage)
                else
                    LiveDataUtils.postValue("NoLocationList", errorMessage)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()


        locationListDialogRepository.job.cancel()

    }
}
