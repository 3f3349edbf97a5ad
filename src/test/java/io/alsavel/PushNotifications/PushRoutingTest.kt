package io.alsavel.PushNotifications

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import android.os.Bundle
import application.FakeAndroidKeyStore
import application.HostStart
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A visitor push (a notification with an alert_type), handed over as Google Play services does,
 * reaches the manifest's messaging service through the library's receiver and is posted as
 * notification 900 on the visitor channel, whose tap opens the visitors tab (the app started from
 * it, then with the main screen open); an update push posts the notice 920, whose "Later" the
 * manifest's receiver takes.
 */
@RunWith(RobolectricTestRunner::class)
class PushRoutingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun visitorPushIsPostedOnTheVisitorChannel() {
        val main = MainStartO()
        val app = ApplicationProvider.getApplicationContext<Application>()
        try {
            main.serve()
            for (id in 1..2) {
                HostStart.push(Bundle().apply {
                    putString("google.message_id", "0:1$id")
                    putString("alert_type", "Visitor arrived")
                    putString("gcm.n.e", "1")
                    putString("gcm.n.title", "Visitor")
                    putString("gcm.n.body", "Ann is at the front desk")
                })

                val posted = posted(900)
                assertEquals("notification_channel_id_visitor_came", posted.channelId)
                assertEquals("Ann is at the front desk", shadowOf(posted).contentText)
                posted.contentIntent.send()
                app.getSystemService(NotificationManager::class.java)!!.cancel(900) // auto-cancel
                val activity = main.launch(shadowOf(app).nextStartedActivity)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
                assertEquals(R.id.visitor_tab, activity.bottomNavigationView!!.selectedItemId)
            }
        } finally {
            main.stop()
        }
    }

    @Test
    fun updatePushLaterStoresTheSkipTime() {
        HostStart.push(Bundle().apply {
            putString("google.message_id", "0:2")
            putString("android_version_code", "9999")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Update")
            putString("gcm.n.body", "Version 9999 is out")
        })

        posted(920).actions[0].actionIntent.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CryptoPreferenceManager.sharedPreferences.getLong("last_update_skip_time", 0L) > 0L)
        assertNull(manager().getNotification(920))
    }

    private fun manager() = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))

    /** The notification [id] once the service, which runs on its own thread, has posted it. */
    private fun posted(id: Int): android.app.Notification {
        for (i in 0 until 500) {
            if (manager().getNotification(id) != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return manager().getNotification(id)
    }
}
