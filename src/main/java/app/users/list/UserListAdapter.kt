/*
 * Shows UserDetail rows in a RecyclerView. Each bind sets the row's data and shows rightIcon only
 * when the row's name equals selectedUser, ignoring case. It also attaches a UserSelectCallback
 * that posts clicks to the adapter's userViewModel.
 */
package app.users.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapters.InflateGsonHelper
import app.databinding2.ToolbarIconBinding
import app.directory2.UserDetail
import io.alsavel.R
import io.alsavel.admin.userList.viewModel.UserListViewModel

/**
 * Adapter for user details.
 */
class UserListAdapter(
        val userViewModel: UserListViewModel,
        val selectedUser: String
): RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
    /**
     * Replaced from outside; this class never calls a notify method, so the caller must do so
     * after changing it.
     */
    var userList: ArrayList<UserDetail> = arrayListOf()

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        holder.binding.viewState = userList[position]
        // Names are compared in lower case, so every row sharing the selected name shows the icon.
        val isSelected: Boolean = userList[position].name.lowercase() == selectedUser.lowercase()
        holder.binding.rightIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
        // A new callback object is created on every bind.
        holder.binding.uiModel = UserSelectCallback(this)
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        // The row is created with attach set to false because RecyclerView adds the view to the
        // parent itself.
        val binding = InflateGsonHelper.inflateBinding(parent, "parent", R.layout.item_users, parent, false, null) as ToolbarIconBinding
        return UserViewHolder(binding)
    }

    class UserViewHolder(val binding: ToolbarIconBinding): RecyclerView.ViewHolder(binding.root)
}
