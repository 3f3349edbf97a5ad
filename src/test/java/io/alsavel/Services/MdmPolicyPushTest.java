/*
 * Hands MDMPushNotificationService a GLOBAL_MDM payload directly, then checks the access mode, the
 * policy fields stored in the encrypted preferences and the notification posted with id 940.
 */
package io.alsavel.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import app.prefs.CryptoPreferenceManager;
import application.FakeAndroidKeyStore;
import application.MobileApplication;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** An MDM push that forbids the current access mode switches to an allowed one and says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class MdmPolicyPushTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Test
    public void aPolicyWithoutAlwaysModeMovesTheAlwaysUserToPhoneUnlocked() {
        // The test starts in apRecommended with the first launch done, so the policy below, which
        // allows only the phone-unlocked mode, has a mode to move away from.
        CryptoPreferenceManager.sharedPreferences.edit()
                .putString("norvaTra", "apRecommended")
                .putBoolean("user_first_launch", false).commit();
        MDMPushNotificationService service =
                Robolectric.buildService(MDMPushNotificationService.class).create().get();

        service.onHandleWork(new Intent().putExtra("GLOBAL_MDM",
                "{\"uuid\":\"policy-1\",\"access_always_allowed\":false,"
                        + "\"access_phone_unlocked\":true,\"access_app_open\":false}"));

        assertEquals("apReqUnlock", CryptoPreferenceManager.sharedPreferences.getString("norvaTra", null));
        assertEquals("policy-1", CryptoPreferenceManager.sharedPreferences.getString("mdm_setting_uuid", null));
        // The default of true makes this pass only if false was actually written.
        assertFalse(CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_always_mode", true));
        NotificationManager manager = (NotificationManager) MobileApplication.application
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(Shadows.shadowOf(manager).getNotification(940));
    }
}
