/*
 * When a dialog is cancelled, stores the current time as the update skip time, which postpones the
 * optional update prompt.
 */
package app.remoteconfig

import android.content.DialogInterface
import app.prefs.CryptoPreferenceManager

class SkipTimeCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
        CryptoPreferenceManager.editor?.putLong("last_update_skip_time", System.currentTimeMillis())
        CryptoPreferenceManager.editor?.apply()
    }
}
