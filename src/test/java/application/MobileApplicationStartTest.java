/*
 * Checks that starting the application Robolectric builds from the manifest does its start-up
 * work: it builds the injection graph, creates two notification channels, stores itself in two
 * static references and opens the encrypted preference store. A fake key store is installed once
 * for the class, before the application is created, and the single test then inspects the started
 * instance.
 */
package application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import app.prefs.CryptoPreferenceManager;

import injection.ServiceRegistry;

import io.alsavel.Application.AlsavelApp;

import io.alsavel.core.sdk.SdkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's Application starts as Android starts it (the start's first step). */
@RunWith(RobolectricTestRunner.class)
public class MobileApplicationStartTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Test
    public void startRunsTheApplicationsSetUp() {
        // No @Config names an application here, so this cast only succeeds if the manifest's
        // application is AlsavelApp.
        AlsavelApp app = (AlsavelApp) RuntimeEnvironment.getApplication();
        assertTrue(app.generatedComponent() instanceof ServiceRegistry);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotificationChannel returns null for a channel that was never created, so a missing
        // channel fails with an exception rather than a mismatch.
        assertEquals(NotificationManager.IMPORTANCE_NONE,
                notifications.getNotificationChannel("alsavel_channel_no_sound").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_HIGH,
                notifications.getNotificationChannel("safe_work_place_channel").getImportance());
        assertSame(app, MobileApplication.application);
        assertSame(app, SdkManager.getInstance().applicationReference.get());
        // the encrypted store is open and is the one the program's settings read
        CryptoPreferenceManager.INSTANCE.setBoolean("preference_saved", true);
        assertTrue(CryptoPreferenceManager.INSTANCE.isPreferenceSaved());
        assertEquals("apRecommended", CryptoPreferenceManager.INSTANCE.getNorvaTra());
    }
}
