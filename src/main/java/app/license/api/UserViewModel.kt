/*
 * Holds the user list screen's state as LiveData and starts user fetches on the repository's
 * ioScope. loadUsers and searchUsers each pick one of two fetch paths: a cursor path driven by the
 * shared startingAfterToken and hasMore fields, or a page-number path. Each fetch gets a callback
 * object that is handed this view model. showEmptyState clears both lists and picks the empty
 * message. onCleared cancels the repository's job.
 */
package app.license.api

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.directory2.UserDetail
import app.users.fetch.ItemListFetchTask
import app.users.fetch.LicenseRepository
import app.users.fetch.UserFilterFetchLambda
import app.users.fetch.fetchUserList
import app.users.fetch.UserPageFetchLambda
import app.model2.SessionState

import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {

    val TAG = "UserViewModel"

    /**
     * Built lazily, so the repository is only created when service is first read.
     */
    private val serviceLazy: Lazy<LicenseRepository> = lazy { LicenseRepository() }

    val service: LicenseRepository
        get() = serviceLazy.value

    val loading = MutableLiveData<kotlin.Boolean>()
    val refreshing = MutableLiveData<kotlin.Boolean>()
    val emptyState = MutableLiveData<kotlin.Boolean>()
    lateinit var context: Context

    val emptyMessage = MutableLiveData<String>().apply { setValue("NoUser") }
    val users = MutableLiveData<ArrayList<UserDetail>>(ArrayList())
    val usersBackup = MutableLiveData<ArrayList<UserDetail>>(ArrayList())
    val userLoadResult = MutableLiveData<ConsumableValue<UserDetail>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    var loaded = false
    var currentPage = -1
    var currentFilter: SessionState? = null
    var pageSize = 10

    val pageEvent = SingleLiveEvent<Int>()

    fun loadUsers(context:Context,customerUUID: String,
                  pageNumber: String,
                  pageCount: String,
                  filter: SessionState, resetAll: kotlin.Boolean) {
        this.context = context
        loading.setValue(true)
        currentFilter = filter
        // Maps the filter to the status sent to the server. DELETED becomes DELETED when resetAll
        // is true and CANCELLED when it is false. ALL becomes null, meaning no status is sent. Any
        // other status passes through, and the !! throws if it is null.
        val filterData = if (filter.status == UserStatusEnum.DELETED.value) {
            if (resetAll)
                UserStatusEnum.DELETED.value
            else
                UserStatusEnum.CANCELLED.value
        } else if (filter.status == UserStatusEnum.ALL.value) {
            null
        } else {
            filter.status!!
        }
        // resetAll selects the cursor path, which pages with startingAfterToken instead of a page
        // number.
        if (resetAll) {
            // Asking for page "1" restarts the cursor, so any earlier token and end-of-list flag
            // are dropped.
            if (pageNumber == "1") {
                startingAfterToken = ""
                hasMore = true
            }
            // Only an explicit false stops the fetch. A null hasMore still fetches, because null
            // is not equal to false.
            if (hasMore == false) {
                loading.setValue(false)
            }
            else {
                // the token is taken when the request is made, not when the coroutine runs
                val token = startingAfterToken
                val callback = PinInfoCallback(this, context)
                service.ioScope.launch { fetchUserList(service, customerUUID, token, pageCount, filterData, filter, callback) }
            }
        } else {
            val callback = StartCallback(this, pageNumber, context)
            service.ioScope.launch { UserFilterFetchLambda(service, customerUUID, pageNumber, pageCount, filterData, filter, callback).run() }
        }
    }

    fun showEmptyState(page: Int, message: String?) {
        // A later empty page keeps the rows already shown. For example, an empty page 3 after
        // pages 1 and 2 loaded changes nothing, while an empty page 1 always clears.
        if (users.value.isNullOrEmpty() || page == 1) {
            emptyState.setValue(true)
            usersBackup.setValue(arrayListOf())
            users.setValue(arrayListOf())
            if (message != null) {
                emptyMessage.setValue(message)
            } else {
                // A null currentFilter also gives "NoUser", since null != false is true.
                if (currentFilter?.isActive() != false) {
                    emptyMessage.setValue("NoUser")
                } else {
                    emptyMessage.setValue("NoFilterUser")
                }
            }
        }
    }

    /**
     * This cursor state is shared by loadUsers and searchUsers, so resetting or advancing it in
     * one affects the other.
     */
    var startingAfterToken: String = ""
    var hasMore: kotlin.Boolean? = true
    /**
     * applyListener plays the same role as resetAll in loadUsers: true uses the cursor path, false
     * uses the page-number path.
     */
    fun searchUsers(customerUUID: String, query: String, pageNumber: String, pageCount: String, applyListener:kotlin.Boolean) {
        loading.setValue(true)
        if (applyListener) {
            if (pageNumber == "1") {
                startingAfterToken = ""
                hasMore = true
            }
            if (hasMore == false)
                loading.setValue(false)
            else {
                val token = startingAfterToken
                val callback = SearchUserPinCallback(this, pageNumber)
                service.ioScope.launch { UserPageFetchLambda(service, customerUUID, token, pageCount, query, callback).run() }
            }
        } else {
            val callback = SearchUserCallback(this, pageNumber)
            service.ioScope.launch { ItemListFetchTask(service, customerUUID, pageNumber, pageCount, query, callback).fetch() }
        }


    }

    val updateResult = MutableLiveData<ConsumableValue<kotlin.Boolean>>()
    val license = MutableLiveData<LicenseModel>()
    /**
     * Reading service here creates the repository if it was never used, just so its job can be
     * cancelled.
     */
    override fun onCleared() {
        super.onCleared()
        service.job.cancel()
    }
}
