/*
 * Positive-button handler for the confirmation dialog: dismisses it, then calls requestLockdown
 * when enable is true and requestHoldOpen otherwise, both with false.
 */
package app.emergency

import android.content.Context
import android.content.DialogInterface
import android.view.View

class DialogButtonListener(
    val dialog: DialogInterface,
    val enable: Boolean,
    val fragment: EmergencyDoorsFragment,
    val context: Context
):View.OnClickListener {

    override fun onClick(v: View?) {
        dialog.dismiss()
        if (enable) {
            fragment.requestLockdown(context, false)
        } else {
            fragment.requestHoldOpen(context, false)
        }
    }


}
