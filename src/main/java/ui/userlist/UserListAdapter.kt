/*
 * Shows UserDetail rows from the users list in a RecyclerView using the item_user_list layout.
 * Each bind fills the row's icon and its enabled flag from multiSelect. It also sets the index of
 * the user's location that matches fragment.propertyName, and attaches a UserItemClickListener
 * holding the row position so a click reaches userViewModel.
 */
package ui.userlist

import app.search3.AccountFragmentHost
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StatusIndicatorBinding
import app.directory2.LocationData
import app.directory2.UserDetail
import io.alsavel.R
import app.license.api.UserViewModel

class UserListAdapter(val userViewModel: UserViewModel, val fragment: AccountFragmentHost) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * getItemCount reads this list directly, and nothing here notifies the adapter, so callers
     * that change it must notify it themselves.
     */
    var users = ArrayList<UserDetail>()
    var multiSelect = false
    val selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding: StatusIndicatorBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_user_list,
            parent,
            false
        )
        return UserViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return users.size
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val holder = viewHolder as UserViewHolder
        // This binding-adapter position indexes users and is also the value the click listener
        // stores.
        val position1: Int = holder.getBindingAdapterPosition()
        val userLocations: ArrayList<LocationData>? =
            users[position1].userLocations
        val user = users[position1]
        val binding: StatusIndicatorBinding = holder.binding
        binding.setIcon(user)
        binding.setEnabled(multiSelect)

        // Point at the user's location matching the selected one, else the first
        if (userLocations != null && userLocations.isNotEmpty()) {
            for (index in userLocations.indices) {
                if (userLocations[index].uuid == fragment.propertyName) {
                    binding.setCount(index)
                    break
                }
                binding.setCount(0)
            }
        }
        binding.setStatus(UserItemClickListener(this, position1))
        binding.executePendingBindings()
    }

    class UserViewHolder(val binding: StatusIndicatorBinding) :
        RecyclerView.ViewHolder(binding.root)

}
