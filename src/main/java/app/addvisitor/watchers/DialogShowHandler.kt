/*
 * Wires the buttons of an AlertDialog once it is shown, choosing one of two setups fixed by the
 * constructor used. The AddVisitorFragment constructor sets mode 0. In mode 0 the positive button
 * gets a CancelInviteClickListener and the negative button a ClickDispatcher. The
 * ThemeFragmentHost constructor sets mode 1, in which only the positive button gets a listener, a
 * QuestionnaireClickListener. Both listeners share the reason input, context and statusUuid held
 * here.
 */
package app.addvisitor.watchers

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.click2.ClickDispatcher
import io.alsavel.core.base.BaseFragment
import app.currentreservation.ThemeFragmentHost
import registration.QuestionnaireClickListener

class DialogShowHandler : DialogInterface.OnShowListener{
    val mode: Int
    val reasonInput: EditText
    /**
     * Held as the shared BaseFragment type and cast back in onShow; mode decides which subtype the
     * cast expects.
     */
    val owner: BaseFragment
    val statusUuid: String
    val context: Context

    constructor(reasonInput: EditText, fragment: AddVisitorFragment, statusUuid: String, context: Context) {
        this.mode = 0
        this.reasonInput = reasonInput
        this.owner = fragment
        this.statusUuid = statusUuid
        this.context = context
    }

    constructor(reasonInput: EditText, fragment: ThemeFragmentHost, context: Context, statusUuid: String) {
        this.mode = 1
        this.reasonInput = reasonInput
        this.owner = fragment
        this.statusUuid = statusUuid
        this.context = context
    }

    /**
     * An AlertDialog's buttons are only available after it is shown, so their listeners are
     * attached here rather than when the dialog is built.
     */
    override fun onShow(dialog: DialogInterface) {
        if (this.mode == 0) {
            val positiveButton = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setOnClickListener(
                CancelInviteClickListener(
                    this.context,
                    dialog,
                    this.reasonInput,
                    this.owner as AddVisitorFragment,
                    this.statusUuid
                )
            )
            val negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setOnClickListener(ClickDispatcher(9, dialog))
            return
        }
        val positiveButton2 = (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
        val reasonInput = this.reasonInput
        positiveButton2.setOnClickListener(QuestionnaireClickListener(
            reasonInput,
            this.owner as ThemeFragmentHost,
            this.context,
            this.statusUuid,
            dialog,
            1
        ))
    }
}
