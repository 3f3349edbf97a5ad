/*
 * Builds and shows a themed confirmation alert in which both buttons report to the same click
 * listener, so that listener tells them apart by the button argument it receives. Before showing,
 * it dismisses any dialog held in MessageDialog.currentDialog that is still showing and stores the
 * new one there.
 */
package app.admin.base

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog

class ConfirmDialog(
    val context: Context,
    val dialogInterface: DialogInterface.OnClickListener,
    val message: String,
    val positiveButton: String,
    val negativeText: String? = null,
    val title: String = "",
    val cancelable: Boolean = true,
    val negativeHidden: Boolean = false
) {

    fun show() {
        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)

        if (title.isNotEmpty()) builder.setTitle(title)
        builder.setCancelable(cancelable)
        builder.setMessage(message)
        builder.setPositiveButton(positiveButton, dialogInterface)

        // No negative button appears when negativeText is null or negativeHidden is true.
        negativeText?.let {
            if (!negativeHidden) {
                builder.setNegativeButton(it, dialogInterface)
            }
        }

        // Only one message dialog is kept on screen at a time
        try {
            val currentDialog = MessageDialog.currentDialog
            if (currentDialog != null && currentDialog.isShowing) {
                currentDialog.dismiss()
            }
        } catch (e: Exception) {
        }

        val dialog = builder.create()
        MessageDialog.currentDialog = dialog
        dialog.show()
    }
}
