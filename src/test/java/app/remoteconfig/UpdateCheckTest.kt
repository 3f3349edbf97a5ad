/*
 * Robolectric tests of the remote config's update check: each test puts values into the fetch
 * handler's served map, calls RemoteConfigManager.fetchRemoteConfig, then polls the main looper
 * until the check's effect shows in the notification shadow or in CryptoPreferenceManager's
 * preferences. The remote config and those preferences outlive each test, so the Before method
 * resets the throttle and skip time first.
 */
package app.remoteconfig

import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.platform.PlatformApp
import app.prefs.CryptoPreferenceManager
import app.remote.RemoteConfigComponent
import application.FakeAndroidKeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A fetched version code above the installed one posts the update notice (920) on the update
 * channel, with the fetched message; its "Later" action stores the skip time and removes it.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    companion object {
        /**
         * Installed once, before any test runs, so the CryptoPreferenceManager reads and writes in
         * setup and tests have a key store.
         */
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    /** The remote config is one per process: each test starts unthrottled, never skipped. */
    @Before
    fun freshFetch() {
        RemoteConfigManager.getInstance()
        PlatformApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
            .fetchHandler.g.a.edit().remove("last_fetch_time_in_millis").commit()
        CryptoPreferenceManager.sharedPreferences.edit().putLong("last_update_skip_time", 0L).commit()
    }

    @Test
    fun aNewerFetchedVersionPostsTheUpdateNotice() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = RemoteConfigManager.getInstance()
        val remoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        remoteConfig.fetchHandler.served["android_version_code"] = "9999"
        remoteConfig.fetchHandler.served["android_force_update_message"] = "Version 9999 is out"

        manager.fetchRemoteConfig(context, false)

        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The fetch result arrives asynchronously, so the loop sleeps 20 ms and drains the main
        // looper until notice 920 exists or 5000 ms pass: at most about 250 rounds.
        val deadline = System.currentTimeMillis() + 5000
        while (notifications.getNotification(920) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // After a timeout this is null, so assertNotNull fails the test instead of the loop
        // hanging.
        val posted = notifications.getNotification(920)
        assertNotNull(posted)
        assertEquals("update_notification_channel", posted.channelId)
        assertEquals("Version 9999 is out", shadowOf(posted).contentText)

        // "Later" reaches the manifest's receiver: the skip time is stored and the notice goes
        posted.actions[0].actionIntent.send()
        // Drains the main looper so the broadcast from the sent pending intent is delivered before
        // the skip time and notice are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(CryptoPreferenceManager.sharedPreferences.getLong("last_update_skip_time", 0L) > 0L)
        assertNull(notifications.getNotification(920))
    }

    @Test
    fun anOptionalUpdateSkippedWithinADayIsNotOffered() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // A skip time of now is 0 ms old, inside the window; -1 is also the getInt default below,
        // so the wait can end only once the check writes a new interval.
        CryptoPreferenceManager.sharedPreferences.edit()
            .putLong("last_update_skip_time", System.currentTimeMillis())
            .putInt("last_update_interval_days", -1).commit()
        val remoteConfig = PlatformApp.getInstance().get(RemoteConfigComponent::class.java).getDefault()
        remoteConfig.fetchHandler.served["android_version_code"] = "9999"
        // This "7" is the value the check is expected to store as last_update_interval_days.
        remoteConfig.fetchHandler.served["inapp_feedback_interval"] = "7"

        RemoteConfigManager.getInstance().fetchRemoteConfig(context, false)

        // The check has run once it stored the fetched interval.
        val deadline = System.currentTimeMillis() + 5000
        while (CryptoPreferenceManager.sharedPreferences.getInt("last_update_interval_days", -1) != 7
            && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails on timeout, so the missing notice below is only checked after the update check has
        // actually run.
        assertEquals(7, CryptoPreferenceManager.sharedPreferences.getInt("last_update_interval_days", -1))
        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Version 9999 is served, yet no notice appears, because the recent skip suppresses the
        // optional offer.
        assertNull(notifications.getNotification(920))
    }
}
