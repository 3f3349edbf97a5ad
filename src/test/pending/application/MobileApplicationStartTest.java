package application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.prefs.CryptoPreferenceManager;

import io.alsavel.core.sdk.SdkManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The program's Application base starts as Android starts it (J1's first step). */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class MobileApplicationStartTest {

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Test
    public void startRunsTheApplicationsSetUp() {
        MobileApplication app = (MobileApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MobileApplication.application);
        assertSame(app, SdkManager.getInstance().applicationReference.get());
        // the encrypted store is open and is the one the program's settings read
        CryptoPreferenceManager.INSTANCE.setBoolean("preference_saved", true);
        assertTrue(CryptoPreferenceManager.INSTANCE.isPreferenceSaved());
        assertEquals("apRecommended", CryptoPreferenceManager.INSTANCE.getNorvaTra());
    }
}
