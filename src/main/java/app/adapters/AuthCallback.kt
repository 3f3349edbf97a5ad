/*
 * Bundles several callback interfaces into one object that holds two untyped values, first and
 * second, and casts them to whatever each callback needs. The values passed to the constructor
 * therefore decide which callback can run without a ClassCastException. g deletes a push token
 * using the stored user token, and f swaps the task for a chained call when the result is 402.
 * onLogoutComplete opens the pager activity from a profile screen.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.session.LogoutHelper
import app.keychain2.NotificationDataProvider
import app.preferences.SharedPreferencesHelper
import profile.ProfileFragment
import com.google.android.gms.tasks.Task

class AuthCallback(private val classId: Int, val first: Any?, private val second: Any?) : androidx.media3.common.util.ListenerSet.Event<Any?>, xa.a_2<Any?, Any?>, xa.c_2<Any?>, LogoutHelper.LogoutCallback {
    @Throws(Exception::class)
    override fun g(task: Task<Any?>) {
        val authenticationService = first as NotificationDataProvider
        val map = second as NotificationDataProvider.DeleteCallback

        // Reads the saved token, or null when none is stored; a null token is passed on to
        // deletePushToken as it is.
        val user_token =
            SharedPreferencesHelper.sharedPreferences.getString("user_token", null)
        NotificationDataProvider.deletePushToken(
            user_token,
            task.i() as String?,
            map
        )
    }

    @Throws(Exception::class)
    override fun f(task: Task<Any?>): Any? {
        val context = first as Context
        val intent = second as Intent

        val task = task

        // The result is cast to Int, so a null or non-Int result throws here instead of reaching
        // the else branch.
        return if ((task.i() as Int) == 402) ie.j_2.a(
            context,
            intent
        ).e(
            b6.d_2(),
            z3.b_2(10)
        ) else task
    }

    override fun onLogoutComplete() {
        val myProfile = first as ProfileFragment
        val activity = second as Activity
        myProfile.startPagerActivity(activity)
    }

    override fun invoke(o: Any?) {
        o as EventListener
    }
}
