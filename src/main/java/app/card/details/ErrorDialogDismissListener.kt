/*
 * Closes whatever dialog MessageDialog currently holds, if it is showing, for any button.
 * Exceptions while closing are swallowed, and the dialog passed in is not dismissed directly.
 */
package app.card.details

import android.content.DialogInterface
import io.alsavel.core.utils.MessageDialog

class ErrorDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        try {
            val currentDialog = MessageDialog.currentDialog
            if (currentDialog != null && currentDialog.isShowing) {
                val currentDialog2 = MessageDialog.currentDialog
                currentDialog2?.dismiss()
            }
        } catch (e: Exception) {
        }
    }
}
