/*
 * Handles the delete-confirmation dialog for one list row. Yes sends the row's bound position to
 * the adapter's callback as a delete request, No only dismisses, and other buttons are ignored.
 */
package app.userlocation

import android.content.DialogInterface

class ConfirmDeleteListener(
    val adapter: UserLocationAdapter,
    val position: Int
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val userAdapter = adapter
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                userAdapter.adapterCallback.onDeleteRequested(position)
                dialog.dismiss()
            }

            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
            }
        }
    }
}
