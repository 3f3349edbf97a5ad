/*
 * Wires the request dialog's positive button once the dialog is shown, replacing the default
 * handler with a RequestButtonClickListener so that the dialog closes only when that listener
 * dismisses it.
 */
package checkinstatus

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

class RequestDialogShowListener(
    private val reasonField: EditText,
    private val fragment: StatusFragment,
    private val context: Context,
    private val questionnaireUuid: String,
) :
    DialogInterface.OnShowListener {

    override fun onShow(dialog: DialogInterface) {
        val alertDialog = dialog as AlertDialog
        // getButton has no button to return until the dialog is shown, which is why this runs from
        // onShow.
        val dialogButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        dialogButton.setOnClickListener(
            RequestButtonClickListener(
                reasonField,
                fragment,
                context,
                questionnaireUuid,
                dialog
            )
        )
    }
}
