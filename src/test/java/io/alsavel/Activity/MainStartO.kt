package io.alsavel.Activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.prefs.CryptoPreferenceManager
import io.alsavel.R
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * Test helper: MainActivity started signed in against the stand-in server, and the screens it
 * opens followed by the intents it starts. stop() in @After.
 */
class MainStartO(private val session: String = State.ADMIN_SESSION, private val location: String = State.LOCATION_MAIN) {
    val server = StandInServer()
    /** The started MainActivity's controller, to take it through the background and back. */
    lateinit var controller: ActivityController<MainActivity>

    fun start(intent: Intent? = null): MainActivity {
        serve()
        return launch(intent)
    }

    /** The stand-in and the stored session, without MainActivity (Firebase, Picasso and the clients are the program's own, from the host start). */
    fun serve() {
        // a validated Wi-Fi network, as the start chain checks before it asks
        application.onValidatedWifi()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().clear()
            .putBoolean("preference_saved", true)
            .putString("user_token", "Bearer $session")
            .putString("last_property_location_opened_by_user", location)
            .commit()
    }

    /** MainActivity started and run through its start chain. */
    fun launch(intent: Intent? = null): MainActivity {
        controller = (if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
            else Robolectric.buildActivity(MainActivity::class.java, intent)).setup()
        val activity = controller.get()
        // the chain's replies come back on the main looper: its end is the MDM configuration's
        // answer with no request of the chain still showing the progress dialog
        idleUntil { !CryptoPreferenceManager.sharedPreferences.getBoolean("user_first_launch", true) && activity.progressCount == 0 }
        return activity
    }

    /** Selects a bottom navigation tab and returns the fragment it shows. */
    fun tab(activity: MainActivity, id: Int): Fragment {
        activity.bottomNavigationView!!.selectedItemId = id
        shadowOf(Looper.getMainLooper()).idle()
        return activity.currentFragment!!
    }

    /** Taps the view [id] on the fragment's screen. */
    fun click(fragment: Fragment, id: Int) = application.tap(fragment.requireView().findViewById<android.view.View>(id)!!)

    /** Swipes a slide switch's thumb across 60 % of its track, as a finger does; [last] ends the gesture. */
    fun swipe(switch: android.view.View, last: Int = android.view.MotionEvent.ACTION_UP) {
        val thumb = switch.findViewById<android.view.View>(R.id.slidingButtonIv)!!
        val track = switch.findViewById<android.view.View>(R.id.buttonSwipeableView)!!.width
        for ((action, x) in listOf(android.view.MotionEvent.ACTION_DOWN to 1f, android.view.MotionEvent.ACTION_MOVE to track * 0.3f,
                android.view.MotionEvent.ACTION_MOVE to track * 0.6f, last to track * 0.6f)) {
            thumb.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x - thumb.x, 1f, 0))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        }
    }

    /** The controller of the activity follow() last started, to take it through the background and back. */
    lateinit var followed: ActivityController<FragmentActivity>

    /** Starts the activity that [from] last asked for, with that intent, and returns it. */
    fun follow(from: Activity): FragmentActivity {
        val intent = shadowOf(from).nextStartedActivity!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<FragmentActivity>
        followed = Robolectric.buildActivity(type, intent).setup().visible()
        val next = followed.get()
        shadowOf(Looper.getMainLooper()).idle()
        return next
    }

    /** The fragment a followed DetailBaseActivity hosts. */
    inline fun <reified T : Fragment> hosted(host: FragmentActivity): T =
        host.supportFragmentManager.findFragmentById(R.id.frame_container) as T

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) break
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun stop() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }
}
