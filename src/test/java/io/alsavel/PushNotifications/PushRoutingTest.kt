package io.alsavel.PushNotifications

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J40: a visitor push (a notification with an alert_type) reaches the manifest's messaging service
 * and is posted as notification 900 on the visitor channel; an update push posts the notice 920,
 * whose "Later" the manifest's receiver takes.
 */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun visitorPushIsPostedOnTheVisitorChannel() {
        val service = Robolectric.buildService(AlsavelFirebaseMessagingService::class.java).create().get()

        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("alert_type", "VISITOR_ARRIVED")
            .addData("gcm.n.e", "1")
            .addData("gcm.n.title", "Visitor")
            .addData("gcm.n.body", "Ann is at the front desk")
            .build()
        service.onMessageReceived(message)

        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).getNotification(900)
        assertEquals("notification_channel_id_visitor_came", posted.channelId)
        assertEquals("Ann is at the front desk", shadowOf(posted).contentText)
    }

    @Test
    fun updatePushLaterStoresTheSkipTime() {
        val service = Robolectric.buildService(AlsavelFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("android_version_code", "9999").addData("gcm.n.e", "1")
            .addData("gcm.n.title", "Update").addData("gcm.n.body", "Version 9999 is out").build())

        val manager = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        manager.getNotification(920).actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CryptoPreferenceManager.sharedPreferences.getLong("last_update_skip_time", 0L) > 0L)
        assertNull(manager.getNotification(920))
    }
}
