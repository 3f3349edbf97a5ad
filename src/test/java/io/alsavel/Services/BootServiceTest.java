/*
 * Drives the boot path of the app's background work: BootReceiver on ACTION_BOOT_COMPLETED, then
 * BootService.onHandleWork called directly on a service built by Robolectric. The norvaTra
 * preference selects the behaviour under test. The credential test points the backend at a local
 * StandInServer through the BackendRedirect system property, and it polls because the reply lands
 * asynchronously.
 */
package io.alsavel.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import androidx.test.core.app.ApplicationProvider;
import app.prefs.CryptoPreferenceManager;
import application.FakeAndroidKeyStore;
import io.alsavel.Receiver.BootReceiver;
import io.alsavel.core.sdk.SdkManager;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/**
 * The boot broadcast hands BootService its work; under the app-open mode it stops the SDK; a
 * RENSATRO user whose key service no longer lists an active key loses the stored phone credential.
 */
@RunWith(RobolectricTestRunner.class)
public class BootServiceTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Test
    public void bootCompletedSchedulesTheBootService() {
        Context context = ApplicationProvider.getApplicationContext();
        new BootReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));

        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // get(0) throws if the receiver scheduled no job, so an empty scheduler fails here, and so
        // does a job for another service.
        assertEquals(BootService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void appOpenModeStopsTheSdkAfterReboot() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("norvaTra", "apReqAppToOpen").commit();
        SdkManager.getInstance().configure(false, false);
        // create() runs the service's onCreate. onHandleWork is then invoked on the test thread,
        // so the SDK state can be read right after it returns.
        BootService service = Robolectric.buildService(BootService.class).create().get();

        service.onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(SdkManager.getSdk().started);
    }

    @Test
    public void rensatroUserWithoutAnActiveKeyLosesTheStoredCredential() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
        try {
            // the seeded admin, whom the key service holds no key for
            CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION)
                    .putString("last_property_location", "{\"location\":{\"customer_uuid\":\"" + State.CUSTOMER + "\"}}")
                    .putString("customer_access_provider_detail", "{\"customers\":[{\"uuid\":\"" + State.CUSTOMER
                            + "\",\"mobile_access_provider\":\"RENSATRO\"}]}")
                    .putString("rensatro_creds", "{\"primaryKey\":[10],\"secondaryKey\":[11],\"tertiaryKey\":[12],\"label\":\"4711\"}")
                    .commit();
            BootService service = Robolectric.buildService(BootService.class).create().get();
            // The stored credential must parse at this point, otherwise the null at the end would
            // prove nothing about its removal.
            assertNotNull(CryptoPreferenceManager.INSTANCE.getRensaTroCredentials(service));

            service.onHandleWork(new Intent(Intent.ACTION_BOOT_COMPLETED));
            // Polls up to 500 times, with a 10 ms sleep and a main-looper idle each time, for
            // about five seconds at least. It stops as soon as the credential is gone.
            for (int i = 0; i < 500 && CryptoPreferenceManager.INSTANCE.getRensaTroCredentials(service) != null; i++) {
                Thread.sleep(10);
                Shadows.shadowOf(Looper.getMainLooper()).idle();
            }

            assertNull(CryptoPreferenceManager.INSTANCE.getRensaTroCredentials(service));
        } finally {
            // Clearing every preference, the property and the server keeps this test's session
            // from reaching the next test.
            CryptoPreferenceManager.sharedPreferences.edit().clear().commit();
            System.clearProperty(BackendRedirect.PROPERTY);
            server.stop();
        }
    }
}
