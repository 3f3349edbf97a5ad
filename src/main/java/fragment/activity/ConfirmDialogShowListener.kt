/*
 * Attaches the delete confirmation's button handlers once the dialog is showing, because
 * AlertDialog buttons exist only then; a listener set straight on a button replaces the dialog's
 * automatic close on press.
 */
package fragment.activity

import android.content.DialogInterface
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import app.ui.base.DialogButtonListener

class ConfirmDialogShowListener(
    private val fragment: DialogHelper,
    private val radioButton: RadioButton
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        // The cast throws unless the dialog is an androidx AlertDialog.
        val dialog = dialogInterface as AlertDialog
        val yesButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        yesButton.setOnClickListener(
           DialogButtonListener(fragment, radioButton, dialogInterface, 1)
        )

        // The negative button only closes the dialog (ClickRouter2's branch 11).
        val noButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        noButton.setOnClickListener { dialogInterface.dismiss() }
    }
}
