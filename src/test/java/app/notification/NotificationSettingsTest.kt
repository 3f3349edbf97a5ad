package app.notification

import android.widget.CompoundButton
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The Settings tab's notification row opens the preferences; turning the visitor e-mail
 * switch on saves both visitor flags (PUT v1/user/me/settings/visitor) and the stand-in's stored
 * reply becomes the preferences the switches show; a refused save is told and the switch set back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class NotificationSettingsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun theSavedVisitorFlagsBecomeThePreferences() {
        val activity = main.start()
        main.click(main.tab(activity, R.id.settings_tab), R.id.notification_container)
        val fragment = main.hosted<NotificationFragment>(main.follow(activity))

        main.click(fragment, R.id.toggle_visitor_email)
        val preferences = CryptoPreferenceManager.sharedPreferences
        main.idleUntil { preferences.getBoolean("email_notifications", false) }

        assertEquals(true, preferences.getBoolean("push_notifications", false))
        val email = fragment.requireView().findViewById<CompoundButton>(R.id.toggle_visitor_email)!!
        assertTrue(email.isChecked)

        // a refused save: its message, and the switch shows the stored flag again
        main.server.state.sessions.clear()
        main.click(fragment, R.id.toggle_visitor_email)
        main.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Unauthorized", ShadowToast.getTextOfLatestToast())
        assertTrue(email.isChecked && preferences.getBoolean("email_notifications", false))
    }
}
