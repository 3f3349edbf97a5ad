/*
 * Wires the confirmation AlertDialog's buttons in onShow, once the dialog has created them.
 */
package app.emergency

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.alsavel.core.widget.AlsavelSlideSwitch2

class DialogShowListener(
    val context: Context,
    val fragment: EmergencyDoorsFragment,
    val slideSwitch: AlsavelSlideSwitch2,
    val deleteOnConfirm: Boolean
):DialogInterface.OnShowListener{
    override fun onShow(
        dialog: DialogInterface) {

        (dialog as AlertDialog).apply {
            // deleteOnConfirm becomes DialogButtonListener's enable flag: true requests lockdown,
            // false requests hold-open.
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
                DialogButtonListener(dialog, deleteOnConfirm, fragment, this@DialogShowListener.context))
            // Cancelling unchecks the slide switch, shows its swipe hint again and animates the
            // thumb back, so the swipe that opened the dialog is undone.
            getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                dismiss()
                slideSwitch.enableSwipeandHold = false
                slideSwitch.setSwipeDirectionVisible(true)
                slideSwitch.checked = false
                slideSwitch.animateThumb()
            }
        }
    }
}
