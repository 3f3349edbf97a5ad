package app.usergroup

import app.error.StatusResponse
import app.usergroup.model.GroupItem
import io.alsavel.core.utils.LoadListener
import usergroup.AddUserGroupsRequest
import usergroup.AllUserGroupsResponse
import io.alsavel.admin.userGroup.service.UserGroupService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Holds service and scope contexts for user groups.
 */
class ServiceContext(val userGroupService: UserGroupService) {
    /**
     * Parent job for ioScope only; cancelling it does not stop work launched on mainScope.
     */
    val job: CompletableJob = Job()

    val ioScope: CoroutineScope = CoroutineScope(job)

    /**
     * Creates its own Job, so callbacks launched here outlive a cancelled job.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    /** A page of the user's groups (cursor paging: startingAfter is the last page's token). */
    suspend fun getUserGroupsOfUser(
        customerUuid: String, userUuid: String, name: String, startingAfter: String, pageSize: Int,
        callback: LoadListener<in GroupItem>
    ) = LoadGroupCoroutine(this, customerUuid, userUuid, name, startingAfter, pageSize, callback).load()

    /** Adds groups to the user or removes them, as the request's operations say. */
    suspend fun updateUserGroupsOfUser(
        customerUuid: String, userUuid: String, request: AddUserGroupsRequest,
        callback: LoadListener<in StatusResponse>
    ) = tenantLookupCoroutine(this, customerUuid, userUuid, request, callback)

    /** A page of the groups the user is not in (cursor paging, as getUserGroupsOfUser). */
    suspend fun getUnassignedUserGroups(
        customerUuid: String, userUuid: String, name: String, startingAfter: String, pageSize: Int,
        callback: LoadListener<in GroupItem>
    ) = locationLookupCoroutine(this, customerUuid, userUuid, name, startingAfter, pageSize, callback)

    /** A page of all the customer's groups (page numbers). */
    suspend fun getAllUserGroups(
        customerUuid: String, name: String, page: Int, pageSize: Int,
        callback: LoadListener<in AllUserGroupsResponse>
    ) = LoadPageCoroutine(this, customerUuid, name, page, pageSize, callback).load()
}
