/*
 * Closes whichever dialog MessageDialog.currentDialog holds at click time, only if it is showing;
 * both mode branches do the same, so mode changes nothing.
 */
package ui.listeners

import android.view.View
import io.alsavel.core.utils.MessageDialog

class DialogDismissListener(

    val mode: Int

) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {

            0 -> {
                // Any exception from the check or the dismiss is swallowed, so a click never
                // throws.
                try {
                    if (MessageDialog.currentDialog != null &&
                        MessageDialog.currentDialog!!.isShowing
                    ) {
                        MessageDialog.currentDialog!!.dismiss()
                    }
                } catch (_: Exception) {}
            }

            else -> {
                // Same as the mode 0 branch.
                try {
                    if (MessageDialog.currentDialog != null &&
                        MessageDialog.currentDialog!!.isShowing
                    ) {
                        MessageDialog.currentDialog!!.dismiss()
                    }
                } catch (_: Exception) {}
            }

        }
    }

}
