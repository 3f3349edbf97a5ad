/*
 * Keeps the state of a screen for picking user groups: the loaded and available groups, selected
 * ids, search text, page size and first-load flag, plus error and toast events.
 * handleEmptyUserGroups and showNoInternetError both switch to the empty state and emit an error
 * text. The first depends on availableGroups, while the second always fires. Clearing the view
 * model cancels the repository's job.
 */
package io.alsavel.admin.userGroup.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils
import app.usergroup.ServiceContext
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import java.util.ArrayList
import usergroup.UserGroup

class SelectUserGroupViewModel(val userGroupRepository: ServiceContext) : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val userGroups = MutableLiveData<ArrayList<UserGroup>>().apply { value = ArrayList() }
    val availableGroups = MutableLiveData<ArrayList<UserGroup>>().apply { value = ArrayList() }
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val isEmptyState = MutableLiveData<Boolean>()
    val toastEvent = MutableLiveData<ConsumableValue<String>>()
    var pageSize = 20
    val searchEvent = SingleLiveEvent<String>()
    var selectedIds: ArrayList<String> = arrayListOf()
    var searchText: String = ""
    var isFirstLoad: Boolean? = true

    /**
     * @param mode error mode; 1 shows the error even when groups are loaded
     */
    fun handleEmptyUserGroups(mode: Int, message: String?) {
        // For example, mode 0 with three available groups does nothing. Mode 0 with an empty or
        // null list, or mode 1 with any list, shows the error.
        if (availableGroups.value.isNullOrEmpty() || mode == 1) {
            LiveDataUtils.setFlag(isEmptyState, true, availableGroups)
            // A null message falls back to NoUserGroup.
            if (message != null) {
                LiveDataUtils.postValue(message, errorEvent)
            } else {
                LiveDataUtils.postValue("NoUserGroup", errorEvent)
            }
        }
    }

    fun showNoInternetError() {
        isLoading.value = false
        isEmptyState.value = true
        // The error text is the enum constant's name, so observers can match it against
        // AlsavelSearchService.Error.NoInternet.name.
        errorEvent.value = ConsumableValue(AlsavelSearchService.Error.NoInternet.name)
    }

    override fun onCleared() {
        super.onCleared()
        userGroupRepository.job.cancel()
    }
}
