/*
 * Gates HID scanning on the saved "preference_saved" flag: the filter is ignored, a missing or
 * false flag is logged and returns false, otherwise true.
 */
package app.hid.permission

import app.ble.ScannerFilter
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager

internal class HidScanPermission : ScanPermissionCheck {
  override fun check(filter: ScannerFilter?): Boolean {
    CryptoPreferenceManager.sharedPreferences.let {
      val isLogin = it.getBoolean("preference_saved", false)
      if (!isLogin) {
        BugfenderLogger.log("UserLogInPermission", "HID Scanning not started because user not logged in")
        return false
      }
    }
    return true
  }
}
