/*
 * Finishes a logout once the push token deletion answers: resets mobile keys when c_2.f().h().e()
 * is true, logs out of Intercom, wipes the encrypted preferences, emits a reset event and resets
 * NFC state. It then shows a non-cancelable, transparent dialog around a JavaScript-enabled
 * WebView that loads the logout page. LogoutWebViewClient gets the helper, the progress helper and
 * the callback, so the logout continues from that page's events.
 */
package app.session

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import app.keychain2.NotificationDataProvider
import app.nfc.NfcServiceManager
import app.prefs.CryptoPreferenceManager
import com.selbevia.origo.api.c_2
import io.intercom.android.sdk.Intercom
import io.alsavel.R
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelRxEventBus

class LogoutTask(
    private val helper: LogoutHelper,
    private val context: Context,
    private val callback: LogoutHelper.LogoutCallback?,
    private val cache: ProgressHelper
) : NotificationDataProvider.DeleteTokenCallback {
    override fun onDeleteToken() {
        SdkManager.getInstance()

        if (c_2.f().h().e()) {
            SdkManager.mobileKeys.reset()
        }

        Intercom.client().logout()

        // The preferences are cleared through editor, which is replaced here.
        CryptoPreferenceManager.editor =
            CryptoPreferenceManager.getPreferences(context).edit()
        CryptoPreferenceManager.editor?.clear()
        CryptoPreferenceManager.editor?.apply()

        AlsavelRxEventBus.getInstance.getStringSubject()
            .onNext("RESET_USER_DETAIL_FETCHED_STATUS")

        NfcServiceManager.resetNfcState(context)

        // Alpha just above zero keeps the page out of sight inside the dialog.
        val wv = WebView(context)
        wv.alpha = 0.0001f
        wv.settings.javaScriptEnabled = true

        val builder = AlertDialog.Builder(context, R.style.ThemeOverlay_App_MaterialAlertDialog)
        builder.setCancelable(false)
        builder.setView(wv)

        // Safely check and dismiss any existing dialog
        try {
            if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                MessageDialog.currentDialog!!.dismiss()
            }
        } catch (e: Exception) {
            // completely ignores the error
        }

        // The new dialog replaces the shared MessageDialog.currentDialog, so other code that
        // dismisses that field closes this one.
        MessageDialog.currentDialog = builder.create()
        MessageDialog.currentDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The context must be an Activity here. When it is finishing, the dialog is not shown, yet
        // the client is still attached and the page still loads.
        if (!(context as Activity).isFinishing) MessageDialog.currentDialog!!.show()
        wv.webViewClient = LogoutWebViewClient(helper, cache, callback)
        wv.loadUrl("https://login.accesscontrol.example/logout")

        cache.showSafely()
    }
}
