/*
 * Handles taps for two unrelated lists, chosen by action. Action 0 loads the status of a custom
 * plan door through the PelreZa adapter's listener, and any other value toggles a user group's
 * selection in a UserGroupAdapter. The untyped constructor values are cast per branch, which
 * smart-casts them and throws ClassCastException if the types do not match. For user groups it
 * keeps the group's isSelected flag, the selection icon, the adapter's userGroupNames and its
 * selectedUserGroups in step.
 */
package app.ui.listeners

import android.view.View
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelProgressButton
import listutils.ViewUpdater
import usergroup.UserGroup
import app.usergroup.ui.SameUserGroupPredicate
import app.usergroup.ui.UserGroupAdapter

class SelectionClickListener(
    private val payload: Any,
    private val action: Int,
    private val context: Any,
    private val owner: Any
    ): View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            // Loads the emergency plan status of a custom plan door
            0 -> {
                payload as PelreZaAdapter.PelreZaItem
                context as PelreZaAdapter.BaseViewHolder
                owner as PelreZaAdapter
                val revertable: Boolean = payload.revertable
                val customPlanPhone: String? = payload.planName
                // The two branches differ only in the flag passed to fetchPrilaZoStatus, which
                // always equals revertable; planName is passed even when null.
                if (!revertable) {
                    (context as PelreZaAdapter.PelreZaViewHolder).let {
                        val binding = it.binding
                        // Taps while the button is in progress are ignored; the button itself is
                        // handed on with the request.
                        if (binding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                            binding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                            owner.listener?.fetchPrilaZoStatus(
                                customPlanPhone,
                                false,
                                binding.secondaryButton
                            )
                        }
                    }
                } else {
                    val viewHolder = context as PelreZaAdapter.PelreZaViewHolder
                    val binding = viewHolder.binding
                    if (binding.secondaryButton.state != AlsavelProgressButton.State.INPROGRESS) {
                        binding.secondaryButton.state = AlsavelProgressButton.State.INPROGRESS
                        owner.listener?.fetchPrilaZoStatus(
                            customPlanPhone,
                            true,
                            binding.secondaryButton
                        )
                    }
                }
            }

            // Toggles the selection of a user group
            else -> {
                payload as UserGroup
                context as UserGroupAdapter
                owner as UserGroupAdapter.UserGroupViewHolder
                val position: Int = UserGroupAdapter.UserGroupViewHolder.viewType
                // Flipping first means the branch below follows the new state: an unselected group
                // becomes selected, shows the icon and is added; a second tap hides it and removes
                // it again.
                payload.isSelected = !payload.isSelected
                val value = context.userGroupNames.contains(payload.name)
                if (payload.isSelected) {
                    ViewUtils.show(owner.binding.imgSelection)
                    // The name is added only when absent, so selecting the same group again does
                    // not duplicate it.
                    if (!value) {
                        context.userGroupNames.add(payload.name)
                    }
                    context.addSelectedUserGroup(payload);
                } else {
                    ViewUtils.hide(owner.binding.imgSelection)
                    if (value) {
                        context.userGroupNames.remove(payload.name)
                    }
                    // Removes every entry of selectedUserGroups that the predicate built from this
                    // group accepts.
                    ViewUpdater.removeIf(context.selectedUserGroups, SameUserGroupPredicate(payload))
                }
            }
        }
    }

}
