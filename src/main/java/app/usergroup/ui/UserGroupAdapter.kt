/*
 * Shows user groups in a RecyclerView list whose rows can be tapped to select or unselect them,
 * and tracks the chosen groups in a separate list. The adapter binds each item of mUserGroupList
 * to a view holder. The holder's click handler flips the item's isSelected flag, adds the group to
 * selectedUserGroups or removes it by id, and rebinds the row so the trailing icon updates.
 * Callers fill mUserGroupList and read the selection through getSelectedUserGroupList.
 */
package app.usergroup.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StatusRowBinding as ItemUserGroupBinding
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import usergroup.UserGroup

class UserGroupAdapter : RecyclerView.Adapter<UserGroupAdapter.UserGroupViewHolder>() {

    var names = ArrayList<String>()
    var mUserGroupList: ArrayList<UserGroup> = ArrayList()
    /**
     * Selected groups are matched by id, not by object identity, both when adding and when
     * removing.
     */
    val selectedUserGroups: ArrayList<UserGroup> = ArrayList()

    /** Add the UserGroup to the selected list if not part of it already. */
    fun addSelectedUserGroup(userGroup: UserGroup) {
        // Because ids are compared, a different UserGroup instance with an id already in the list
        // counts as selected and is not added a second time.
        val wasNotAdded = this.selectedUserGroups.none { it.id == userGroup.id }
        if (wasNotAdded) {
            this.selectedUserGroups.add(userGroup)
        }
    }

    fun getSelectedUserGroupList(): ArrayList<UserGroup> {
        BugfenderLogger.log("AlsavelLogger", "getSelectedUserGroupList[${selectedUserGroups.size}] -> $selectedUserGroups")
        // Returns the live list, not a copy, so later taps change the list the caller holds.
        return selectedUserGroups
    }

    override fun getItemCount(): Int {
        return mUserGroupList.size
    }

    override fun onBindViewHolder(holder: UserGroupViewHolder, position: Int) {
        holder.bind(mUserGroupList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserGroupViewHolder {
        // attachToParent is false because RecyclerView attaches the row view itself.
        val binding: ItemUserGroupBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.item_user_group, parent, false
        )
        return UserGroupViewHolder(binding)
    }

    inner class UserGroupViewHolder(val binding: ItemUserGroupBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(mUserGroup: UserGroup) {
            with(binding) {

                /* set name of the user group */
                tertiaryText.text = mUserGroup.name

                /* check if description is set and display */
                val isDescriptionUnset = mUserGroup.description.isNullOrEmpty()

                // When the description is null or empty, the old text is left in the view and only
                // ViewUtils.hide is applied.
                secondaryText.run {
                    if (!isDescriptionUnset) {
                        text = mUserGroup.description
                        ViewUtils.show(this)
                    } else {
                        ViewUtils.hide(this)
                    }
                }

                /* check if a type is set to display actor type of user group */
                mUserGroup.displayType?.let { type ->
                    ViewUtils.show(rowLayout)
                    primaryText.text = type.label

                    // A group with a display type but no icon hides only the leading icon. A group
                    // with no display type hides the whole rowLayout.
                    type.iconRes?.let { iconId ->
                        ViewUtils.show(leadingIcon)
                        leadingIcon.setImageDrawable(ContextCompat.getDrawable(root.context, iconId))
                    } ?: ViewUtils.hide(leadingIcon)

                } ?: ViewUtils.hide(rowLayout)


                // resetAlpha is needed because a recycled holder may have been dimmed for an
                // earlier, disabled item. Disabled rows still get the click listener below.
                if (!mUserGroup.isEnabled) {
                    ViewUtils.setAlpha(root, 0.5f)
                } else {
                    ViewUtils.resetAlpha(root)
                }

                /* handle selection */
                if (mUserGroup.isSelected) {
                    ViewUtils.show(trailingIcon)
                } else {
                    ViewUtils.invisible(trailingIcon)
                }

                /* toggle the selection state and keep the selected list in sync */
                root.setOnClickListener {
                    // The flag is stored on the UserGroup object itself, so the selection survives
                    // view recycling.
                    mUserGroup.isSelected = !mUserGroup.isSelected
                    if (mUserGroup.isSelected) {
                        addSelectedUserGroup(mUserGroup)
                    } else {
                        // removeAll drops every entry with this id, not just the first match.
                        selectedUserGroups.removeAll { it.id == mUserGroup.id }
                    }
                    // Rebinding refreshes the trailing icon right away. It also sets a new click
                    // listener on root, which replaces this one.
                    this@UserGroupViewHolder.bind(mUserGroup)
                }
            }
        }
    }

}
