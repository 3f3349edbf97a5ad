/*
 * Calls submitDoorName on the keyboard's Done action. It returns false for every action, so the
 * event is never reported as consumed.
 */
package app.dialogs

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

class DoneActionListener(val updateDialog: DoorNameUpdateDialog) :
    TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            updateDialog.submitDoorName()
        }
        return false
    }
}
