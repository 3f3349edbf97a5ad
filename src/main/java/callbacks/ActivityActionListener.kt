package callbacks

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import io.alsavel.Activity.MainActivity

/**
 * The main screen's dialog buttons; [type] picks the dialog. 1: the "not authorized" dialog, whose
 * one button logs out. 0: the question the background service's blank notification opens; yes
 * opens that notification channel's system settings, where it can be hidden.
 */
class ActivityActionListener(val activity: MainActivity, val type: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (type == 1) {
            activity.performLogout(activity)
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "alsavel_channel_no_sound")
            activity.startActivity(intent)
        }
        dialog?.dismiss()
    }
}
