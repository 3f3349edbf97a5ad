/*
 * Builds and shows the action popup for one card row each time its status icon is tapped. It
 * inflates the menu and first sets edit and delete visibility from the property policy. When the
 * adapter's showActions is set, it then changes activate and deactivate by card status. Last, it
 * sends item picks to CardMenuItemClickListener with the same position.
 */
package app.cardmenu

import android.os.Build
import android.view.View
import android.widget.PopupMenu

import io.alsavel.R
import io.alsavel.core.policy.PolicyManager

class CardMoreMenuClickListener(
    private val adapter: CardListAdapter,
    private val holder: CardListAdapter.CardViewHolder,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val popupMenu = PopupMenu(adapter.context, holder.binding.statusIcon)
        // Icons are only forced on API 29 and up, where setForceShowIcon exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
        popupMenu.menuInflater.inflate(R.menu.user_card_more_menu, popupMenu.menu)

        // Hide actions based on policy
        popupMenu.menu.findItem(R.id.action_delete)
            .setVisible(PolicyManager.getPropertyPolicy().canDeleteCard)

        popupMenu.menu.findItem(R.id.action_edit)
            .setVisible(PolicyManager.getPropertyPolicy().canUpdateCard)
        // Update the menu item visibility based on card status
        if (adapter.showActions) {
            // Status is matched exactly. For example, an ACTIVE card offers only deactivate, a
            // LOST card offers only activate, and any other value offers neither.
            when (adapter.cardList[position].status) {
                "LOST" -> {
                    // Show only the activate option
                    popupMenu.menu.findItem(R.id.action_deactivate).isVisible = false
                    popupMenu.menu.findItem(R.id.action_activate).isVisible = true
                }

                "ACTIVE" -> {
                    // Show only the deactivate option
                    popupMenu.menu.findItem(R.id.action_deactivate).isVisible = true
                    popupMenu.menu.findItem(R.id.action_activate).isVisible = false

                }

                "EXPIRED" -> {
                    // Show deactivate and delete options
                    popupMenu.menu.findItem(R.id.action_deactivate).isVisible = true
                    popupMenu.menu.findItem(R.id.action_activate).isVisible = false
                    // EXPIRED also hides the clear option and sets delete again from the same
                    // policy flag used above.
                    popupMenu.menu.findItem(R.id.action_clear_anti).isVisible = false
                    popupMenu.menu.findItem(R.id.action_delete).isVisible =
                        PolicyManager.getPropertyPolicy().canDeleteCard

                }
                else -> {
                    // Hide deactivate and activate options
                    popupMenu.menu.findItem(R.id.action_deactivate).isVisible = false
                    popupMenu.menu.findItem(R.id.action_activate).isVisible = false
                }
            }
        } else {
            // Hide deactivate and activate options
            popupMenu.menu.findItem(R.id.action_deactivate).isVisible = false
            // Without showActions, neither activate nor deactivate is offered whatever the status,
            // while edit and delete still follow the policy.
            popupMenu.menu.findItem(R.id.action_activate).isVisible = false

        }


        popupMenu.setOnMenuItemClickListener(CardMenuItemClickListener(adapter, position))
        popupMenu.show()
    }
}
