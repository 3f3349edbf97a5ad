/*
 * Base class for fragments whose host must be an ActionHandler. onAttach stores the host as
 * ActionHandler, which is required, and as ResultCallback, which is optional; onDetach clears
 * both. onResume pushes the subclass's title, subtitle and home button setup to the host. The
 * class also reads the last chosen property back from CryptoPreferenceManager's shared
 * preferences.
 */
package app.screens

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import app.adapters.InflateGsonHelper
import app.prefs.CryptoPreferenceManager
import app.ui.activity.ResultCallback
import device.status.DeviceManager
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.user.model.UserInfo

abstract class PropertyFragment : Fragment() {
    var baseListener: ActionHandler? = null
    var listener: ResultCallback? = null
    var eventBus: DeviceManager? = null
    
    val lastProperty: UserInfo?
        get() {
            val securePreferences = CryptoPreferenceManager.sharedPreferences
            // Stored as JSON under "last_property_location"; a missing or empty value yields null
            // instead of being parsed.
            val data = securePreferences.getString("last_property_location", null)
            return if (!TextUtils.isEmpty(data)) {
                InflateGsonHelper.fromJson(UserInfo::class.java, data)
            } else null
        }

    val lastPropertyId: String?
        get() = lastProperty?.let { it.location.uuid }?.let { if (TextUtils.isEmpty(it)) null else it }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is ActionHandler) {
            // Fails fast when the host lacks ActionHandler; a host that is not a ResultCallback
            // just leaves listener null.
            throw RuntimeException(context.toString() + " must implement FragmentListener")
        } else {
            baseListener = context
            listener = if (context is ResultCallback) {
                context
            } else null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = SdkManager.deviceManager
    }

    /**
     * Final, so subclasses cannot skip clearing baseListener. Both host listeners are cleared here.
     */
    final override fun onDetach() {
        super.onDetach()
        baseListener = null
        listener = null
    }

    override fun onResume() {
        super.onResume()

        // A hidden fragment leaves the host header unchanged.
        if (isHidden) {
            return
        }

        // The local copy lets the mutable property be smart-cast to non-null.
        val baseListener = baseListener
        if (baseListener != null) {
            val title=getTitle()
            val subTitle=getSubtitle()
            val shouldShowHomeButton=shouldShowHomeButton()
            // A null title or subtitle skips the call, so the host keeps the text it already
            // shows.
            if(title!=null) {
                baseListener.setMessage(title)
            }
            if(subTitle!=null) {
                baseListener.setTitle2(subTitle)
            }

            // A null from shouldShowHomeButton counts as false.
            baseListener.setActionButton(shouldShowHomeButton ?: false, getClickListener())
        }
    }

    abstract fun getTitle(): String?
    abstract fun getSubtitle(): String?

    open fun shouldShowHomeButton(): Boolean? = false

    open fun getClickListener(): View.OnClickListener? = null
}
