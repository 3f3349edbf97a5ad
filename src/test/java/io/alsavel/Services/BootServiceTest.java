package io.alsavel.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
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

/** J42: the boot broadcast hands BootService its work; under the app-open mode it stops the SDK. */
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
        assertEquals(BootService.class.getName(),
                scheduler.getAllPendingJobs().get(0).getService().getClassName());
    }

    @Test
    public void appOpenModeStopsTheSdkAfterReboot() {
        CryptoPreferenceManager.sharedPreferences.edit().putString("norvaTra", "apReqAppToOpen").commit();
        SdkManager.getInstance().configure(false, false);
        BootService service = Robolectric.buildService(BootService.class).create().get();

        service.onHandleIntent(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertFalse(SdkManager.getSdk().started);
    }
}
