package io.alsavel.PushNotifications

import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import android.os.Bundle
import android.os.Looper
import application.FakeAndroidKeyStore
import application.HostStart
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * J40: a visitor push (a notification with an alert_type), handed over as Google Play services does,
 * reaches the manifest's messaging service through the library's receiver and is posted as
 * notification 900 on the visitor channel.
 */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun visitorPushIsPostedOnTheVisitorChannel() {
        HostStart.push(Bundle().apply {
            putString("google.message_id", "0:1")
            putString("alert_type", "VISITOR_ARRIVED")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Visitor")
            putString("gcm.n.body", "Ann is at the front desk")
        })

        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        for (i in 0 until 500) {
            if (shadowOf(manager).getNotification(900) != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val posted = shadowOf(manager).getNotification(900)
        assertEquals("notification_channel_id_visitor_came", posted.channelId)
        assertEquals("Ann is at the front desk", shadowOf(posted).contentText)
    }
}
