/*
 * Closes MessageDialog.currentDialog if it is showing. With no dialog, a click does nothing, and
 * any exception is swallowed.
 */
package app.listeners2

import android.view.View
import io.alsavel.core.utils.MessageDialog

class DismissDialogListener : View.OnClickListener {

    override fun onClick(v: View?) {
        try {
            MessageDialog.currentDialog?.let {
                if (it.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            }
        } catch (e : Exception) {}
    }

}
