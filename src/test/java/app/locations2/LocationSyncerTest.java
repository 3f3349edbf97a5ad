package app.locations2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import app.prefs.CryptoPreferenceManager;
import app.property.model.PropertyGeofence;
import application.FakeAndroidKeyStore;
import application.MobileApplication;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/** Signed in: the splash's LocationSyncer loads the first location and its policies. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class LocationSyncerTest {

    private StandInServer server;

    @BeforeClass
    public static void keyStore() {
        FakeAndroidKeyStore.install();
    }

    @Before
    public void startStandIn() throws Exception {
        server = new StandInServer();
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
    }

    @After
    public void stopStandIn() throws Exception {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop();
    }

    @Test
    public void firstStartCachesTheFirstLocationAndHandsOnItsGeofence() throws Exception {
        // commit rather than apply, so the token is written synchronously before the syncer reads
        // it.
        CryptoPreferenceManager.sharedPreferences.edit()
                .putString("user_token", "Bearer " + State.MEMBER_SESSION).commit();
        // A one-slot array lets the lambda write a result despite Java's effectively-final capture
        // rule; null means nothing has come yet.
        List<?>[] loaded = {null};

        new LocationSyncer(MobileApplication.application).fetchLocations(locations -> loaded[0] = locations);
        // Up to 500 rounds of 10 ms; each round idles the paused main looper so a callback posted
        // there runs. The loop ends after 500 rounds whether or not anything came.
        for (int i = 0; i < 500 && loaded[0] == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, loaded[0].size());
        // The cast is needed because the slot holds List<?>.
        assertEquals(State.LOCATION_MAIN, ((PropertyGeofence) loaded[0].get(0)).getUuid());
        assertEquals(State.LOCATION_MAIN,
                CryptoPreferenceManager.sharedPreferences.getString("last_property_location_opened_by_user", null));
        assertTrue(CryptoPreferenceManager.sharedPreferences.getString("jsonLocationsString", "").contains(State.LOCATION_MAIN));
    }
}
