/*
 * Dismisses whatever dialog MessageDialog.currentDialog holds at click time, if one is showing,
 * ignoring any exception the check or the dismiss throws.
 */
package fragment.activity

import android.app.Dialog
import android.view.View
import io.alsavel.core.utils.MessageDialog

class DismissDialogClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            val currentDialog: Dialog? = MessageDialog.currentDialog
            if (currentDialog != null) {
                if (currentDialog.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
    }
}
