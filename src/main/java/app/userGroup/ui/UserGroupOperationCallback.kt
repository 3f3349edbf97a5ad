/*
 * Updates the fragment's list once the view model reports a group change. An add reloads from page
 * 1 through onRefresh, while a remove drops the single row at the given position without
 * reloading.
 */
package app.userGroup.ui

import io.alsavel.admin.userGroup.models.UserGroupOperationType
import io.alsavel.admin.userGroup.viewModel.UserGroupsOfUserViewModel

class UserGroupOperationCallback(
    val operationType: UserGroupOperationType,
    val fragment: UserGroupFragment,
    val position: Int?
) :
    UserGroupsOfUserViewModel.UserGroupsChangedListener {
    override fun onChanged() {
        if (operationType == UserGroupOperationType.Add) {
            fragment.onRefresh()
        } else if (operationType == UserGroupOperationType.Remove && position != null) {
            val adapter = fragment.adapter
            adapter.userGroups.removeAt(position)
            adapter.notifyItemRemoved(position)
        }
    }
}
