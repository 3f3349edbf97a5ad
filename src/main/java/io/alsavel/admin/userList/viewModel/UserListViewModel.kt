/*
 * Holds the user list screen's LiveData state: refresh and loading flags, the user list, the
 * selected user key and a one-shot result. refreshUsers acts only when the list is null or empty
 * or when source is 1. In that case it sets the loading flag through LiveDataUtils and stores the
 * query as the selected user. A null query makes the selected user "NoUser", the same value init
 * starts with.
 */
package io.alsavel.admin.userList.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.directory2.UserDetail
import io.alsavel.core.utils.ConsumableValue
import app.tasks.LiveDataUtils
import app.userlist.UserListRunner

class UserListViewModel(val userListRepository: UserListRunner) : ViewModel() {

    val tag: String = "UserListViewModel"

    val isRefreshing = MutableLiveData<Boolean>()
    val isLoading = MutableLiveData<Boolean>() // progress
    val selectedUser = MutableLiveData<String>()
    val users = MutableLiveData<ArrayList<UserDetail>>() // User List Response
    val userListResult = MutableLiveData<ConsumableValue<UserDetail>>()

    init {
        selectedUser.value = "NoUser"
        users.value = ArrayList()
    }

    fun refreshUsers(source: Int, query: String?) {
        if (users.value.isNullOrEmpty() || source == 1) {
            LiveDataUtils.setFlag(isLoading, true, users)
            if(query != null){
                selectedUser.value = query
            }
            else{
                selectedUser.value = "NoUser"
            }
        }
    }

}
