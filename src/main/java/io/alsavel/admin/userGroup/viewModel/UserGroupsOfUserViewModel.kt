/*
 * Keeps the state of the groups assigned to one user: the selected groups, the search text, a
 * pending-request flag set by AddDeleteUserGroupsCallback, loading and empty flags, and error,
 * toast and message events. handleEmptyUserGroups works like the one in SelectUserGroupViewModel
 * but checks selectedGroups instead. UserGroupsChangedListener is what that callback calls after a
 * successful add or delete.
 */
package io.alsavel.admin.userGroup.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.tasks.LiveDataUtils as ProviderUtils
import app.tasks.LiveDataUtils
import app.usergroup.ServiceContext
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import java.util.ArrayList
import usergroup.UserGroup

class UserGroupsOfUserViewModel(val userGroupRepository: ServiceContext) : ViewModel() {

    var isRequestPending: Boolean = false
    val isLoading = MutableLiveData<Boolean>()
    var searchText: String = ""
    var hasSearched: Boolean? = true
    val emptyMessage = MutableLiveData<String>().apply { value = "NoUserGroup" }
    val userGroups = MutableLiveData<ArrayList<UserGroup>>().apply { value = ArrayList() }
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val selectedGroups = MutableLiveData<ArrayList<UserGroup>>().apply { value = ArrayList() }
    val isEmptyState = MutableLiveData<Boolean>()
    val toastEvent = MutableLiveData<ConsumableValue<String>>()
    val messageEvent = SingleLiveEvent<String>()

    fun handleEmptyUserGroups(mode : Int, message: String?) {
        // Mode 0, as passed by AddDeleteUserGroupsCallback, shows the error only when no groups
        // are selected; mode 1 always shows it.
        if (selectedGroups.value.isNullOrEmpty() || mode == 1) {
            LiveDataUtils.setFlag(isEmptyState, true, selectedGroups)
            if (message != null) {
                ProviderUtils.postValue(message, errorEvent)
            } else {
                ProviderUtils.postValue("NoUserGroup", errorEvent)
            }
        }
    }

    fun showNoInternetError() {
        isLoading.value = false
        isEmptyState.value = true
        // Uses the enum constant's name as the error text, the same as the group picker does.
        errorEvent.value = ConsumableValue(AlsavelSearchService.Error.NoInternet.name)
    }

    override fun onCleared() {
        super.onCleared()
        
        userGroupRepository.job.cancel()
    }

    interface UserGroupsChangedListener {
        fun onChanged()
    }
}
