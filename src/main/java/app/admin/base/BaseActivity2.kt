/*
 * Reads the last stored property, a UserInfo saved as JSON under last_property_location in
 * encrypted preferences, and takes display values from its location. getAppName falls back to the
 * app_name resource when there is no property, no location or an empty name.
 */
package app.admin.base

import android.os.Bundle
import android.text.TextUtils
import app.adapters.InflateGsonHelper
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import io.alsavel.core.user.model.UserInfo

abstract class BaseActivity2 : ApiService() {

    fun getAppName(): String {
        val lastProperty = getLastProperty()
        if (lastProperty != null) {
            lastProperty.location?.let {
                if (!TextUtils.isEmpty(it.name)) {
                    return it.name
                }
            }
        }
        return getString(R.string.app_name)
    }

    /**
     * Final, so no subclass can skip setting the full-screen dialog style after the superclass
     * setup.
     */
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDialogStyle(R.style.FullScreenDialogStyle)
    }

    fun getLastProperty(): UserInfo? {
        val json = CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null)
        // A missing or empty entry yields null without parsing.
        return if (!TextUtils.isEmpty(json)) {
            InflateGsonHelper.fromJson(UserInfo::class.java, json!!)
        } else null
    }

    /**
     * The uuid of the stored property location, or "" when none is stored.
     */
    fun getLocationUuid(): String = getLastProperty()?.location?.uuid ?: ""
}
