/*
 * Handles item clicks on a row's popup menu. Edit posts the row position, wrapped in a
 * ConsumableValue, to the view model's errorCode for observers to react to. Delete opens a
 * ConfirmDialog built from string resources, and its buttons go to the supplied listener.
 */
package app.userlocation

import android.content.Context
import android.content.DialogInterface
import android.view.MenuItem
import android.widget.PopupMenu

import app.admin.base.ConfirmDialog

import io.alsavel.R
import io.alsavel.R.id as ViewIds
import io.alsavel.core.utils.ConsumableValue

class LocationMenuItemListener(
    val adapter: UserLocationAdapter,
    val position: Int,val context: Context,val listener: DialogInterface.OnClickListener
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when (item?.itemId) {
            ViewIds.action_edit -> {
                adapter.addUserViewModel.errorCode.setValue(ConsumableValue(position))
            }
            ViewIds.action_delete -> {
                val alertMessage =context.getString(R.string.alert_message_delete_location_user)
                val positiveButtonText = context.getString(R.string.yes)
                val negativeButtonText = context.getString(R.string.no)
                ConfirmDialog(context, listener, alertMessage, positiveButtonText, negativeButtonText).show()
            }
        }
        // Returns true for every item, including a null or unknown one, so each click counts as
        // handled.
        return true
    }

}
