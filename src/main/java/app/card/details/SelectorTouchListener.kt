/*
 * Opens a picker dialog on touch for one of two admin screens, chosen by type. Type 0 shows a
 * badge type dialog for a CardFragment; any other value shows a role filter dialog for an
 * AdminFilterFragment. Each dialog is seeded with the current selection, or empty when there is
 * none, and the last property uuid.
 */
package app.card.details

import android.view.MotionEvent
import android.view.View
import app.admin.base.BaseAdminFragment
import app.ui2.AdminFilterFragment
import badgelist.BadgeDialog
import io.alsavel.R
import app.customrole.RoleDialog

/**
 * The owner must be the class that the type selects, or the cast throws.
 */
class SelectorTouchListener(private val owner: BaseAdminFragment, private val type: Int)
    : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {

        when (type) {
            0 -> {
                val fragment = owner as CardFragment
                // Action 0 is ACTION_DOWN, so each press opens a dialog, and only while the
                // fragment has an activity.
                if (motionEvent.action == 0 && fragment.activity != null) {
                    val badgeDialog =
                        BadgeDialog(
                            fragment.getString(R.string.badge_type),
                            fragment.cardInfo.selectedBadgeUuid ?: "",
                            fragment.lastPropertyUuid
                        )
                    badgeDialog.M(
                        fragment.requireActivity().supportFragmentManager, "Dialog")
                }
                // The event is still passed to the view, so its normal touch handling and return
                // value are kept.
                return view.onTouchEvent(motionEvent)
            }
            else -> {
                val adminFilterFragment = owner as AdminFilterFragment
                if (motionEvent.action == 0 && adminFilterFragment.activity != null) {
                    val roleDialog =
                        RoleDialog(
                            adminFilterFragment.getString(R.string.filter_role),
                            adminFilterFragment.selectedRoleUuid ?: "",
                            adminFilterFragment.lastPropertyUuid
                        )
                    roleDialog.M(adminFilterFragment.requireActivity().supportFragmentManager, "Dialog")
                }
                return view.onTouchEvent(motionEvent)
            }

        }
    }
}
