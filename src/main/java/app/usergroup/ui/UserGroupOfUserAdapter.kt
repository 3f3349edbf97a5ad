/*
 * Lists the user groups a user belongs to, with a delete icon on each row. Tapping the icon
 * reports the group and its adapter position to a UserGroupDeleteListener. Whether deletion is
 * offered comes from the property policy read at construction, combined on each row with the
 * group's isEnabled flag. The adapter never removes items itself; that is up to the listener.
 */
package app.usergroup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ActorTypeBindingBase as ItemUserGroupOfUserBinding
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ViewUtils
import usergroup.UserGroup

class UserGroupOfUserAdapter(val userGroupDeleteListener: UserGroupOfUserAdapter.UserGroupDeleteListener) :
    RecyclerView.Adapter<UserGroupOfUserAdapter.UserGroupOfUserViewHolder>() {
    /** The UserGroup items to display. */
    var userGroups = ArrayList<UserGroup>()

    var canDelete = true

    init {
        // The policy is read once, when the adapter is built. A later policy change is not seen
        // unless canDelete is set again, and rows pick it up only when they are rebound.
        canDelete = PolicyManager.getPropertyPolicy().canDeleteUserGroupMember
    }

    override fun getItemCount(): Int {
        return userGroups.size
    }

    override fun onBindViewHolder(holder: UserGroupOfUserViewHolder, position: Int) {
        holder.bind(userGroups[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserGroupOfUserViewHolder {
        val binding: ItemUserGroupOfUserBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_user_group_of_user,
            parent, false
        )
        return UserGroupOfUserViewHolder(binding)
    }

    interface UserGroupDeleteListener {
        fun onDelete(userGroup: UserGroup, position: Int)
    }

    inner class UserGroupOfUserViewHolder(val binding: ItemUserGroupOfUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(userGroup: UserGroup) {
            // The whole group is handed to the layout binding. Here the description view only has
            // its visibility set, not its text.
            binding.setActor(userGroup)
            with(binding) {
                if (userGroup.description.isNullOrEmpty()) {
                    ViewUtils.hide(txtDescription)
                } else {
                    ViewUtils.show(txtDescription)
                }

                userGroup.displayType?.let {
                    ViewUtils.show(layoutActorType)
                    txtActorType.text = it.label
                    it.iconRes?.let { iconId ->
                        ViewUtils.show(imgActorTypeIcon)
                        imgActorTypeIcon.setImageDrawable(ContextCompat.getDrawable(root.context, iconId))
                    } ?: ViewUtils.hide(imgActorTypeIcon)
                } ?: ViewUtils.hide(layoutActorType)

                // Disabled groups never show the delete icon, even when the policy allows
                // deletion.
                if (userGroup.isEnabled && canDelete) {
                    ViewUtils.show(imgDelete)
                } else {
                    ViewUtils.hide(imgDelete)
                }

                imgDelete.setOnClickListener {
                    // bindingAdapterPosition is read at click time, so it reflects moves since the
                    // row was bound. It can be RecyclerView.NO_POSITION (-1) while the row is
                    // being removed.
                    userGroupDeleteListener.onDelete(userGroup, bindingAdapterPosition)
                }
            }
        }
    }
}
