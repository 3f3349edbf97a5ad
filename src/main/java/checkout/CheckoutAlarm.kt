package checkout

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * No file held this class; written from its one caller, app.login.LoginFragment, which attaches
 * its activity to the shared instance on create and on resume. It keeps the last attached
 * activity without holding it alive; nothing in the tree reads it back.
 */
class CheckoutAlarm {
    var activity: WeakReference<Activity>? = null
        private set

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    companion object {
        val instance = CheckoutAlarm()
    }
}
