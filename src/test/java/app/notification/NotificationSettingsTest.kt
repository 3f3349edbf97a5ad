package app.notification

import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import api.settings.SettingsApi
import api.settings.VisitorNotifier
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.R
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.notification.viewModel.NotificationViewModel
import notification.NotificationSettingsCallback
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State
import settings.dto.NotificationPayload

/** J13: a visitor switch saves both visitor flags (PUT v1/user/me/settings/visitor); the stored reply becomes the preferences. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class NotificationSettingsTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().clear().putString("user_token", "Bearer " + State.MEMBER_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun theSavedVisitorFlagsBecomeThePreferences() {
        // the settings client as ServiceRegistry builds it (branch 35)
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = SettingsApi::class.java
        val viewModel = NotificationViewModel(VisitorNotifier(NetworkManager.build(false) as SettingsApi))
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        viewModel.navigator = ProgressHelper(context)
        // what the screen sends when the e-mail switch is turned on and push off
        val flags = NotificationPayload.NotificationItem.NotificationFlags(email = true, push = false, text = false)
        viewModel.visitorNotificationRepository.sendNotification(
            NotificationPayload(listOf(NotificationPayload.NotificationItem(flags, context.getString(R.string.visitor_arrived)))),
            true, NotificationSettingsCallback(viewModel, context))
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.visitorNotificationResult.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(viewModel.visitorNotificationResult.value)
        val preferences = CryptoPreferenceManager.sharedPreferences
        assertEquals(true, preferences.getBoolean("email_notifications", false))
        assertEquals(false, preferences.getBoolean("push_notifications", true))
    }
}
