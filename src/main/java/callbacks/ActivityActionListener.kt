package callbacks

import android.content.DialogInterface
import io.alsavel.Activity.MainActivity

/**
 * The main screen's dialog buttons; [type] picks the dialog. 1: the "not authorized" dialog, whose
 * one button logs out. 0: the blank-notification question, which only closes.
 */
class ActivityActionListener(val activity: MainActivity, val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (type == 1) {
            activity.performLogout(activity)
        }
        dialog?.dismiss()
    }
}
