/*
 * Checks that repository and service classes built by NetworkManager reach a StandInServer started
 * for each test, and that its answers come back through the program's own models and listener
 * callbacks. Each license test stores a session token in the encrypted preferences, calls
 * LicenseRepository.fetchLicense asynchronously and polls a Recorder while idling the main looper.
 * An admin session yields license data, and an unknown session yields 401 through onStatus. The
 * user detail test calls its service synchronously and needs no polling.
 */
package app.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Looper;
import app.error.ErrorResponseModel;
import app.model.UserDetailInfo;
import app.prefs.CryptoPreferenceManager;
import app.users.fetch.LicenseRepository;
import application.FakeAndroidKeyStore;
import application.MobileApplication;
import io.alsavel.admin.userDetail.service.UserDetailService;
import io.alsavel.admin.users.model.LicenseModel;
import io.alsavel.core.utils.LoadListener;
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

/**
 * The program's repositories against the running stand-in: clients built by NetworkManager on the
 * placeholder hosts the program names, sent to the stand-in by the alsavel.backend setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MobileApplication.class)
public class StandInBackendTest {

    /**
     * Bearer header value built from the server state's admin session.
     */
    private static final String ADMIN = "Bearer " + State.ADMIN_SESSION;
    private StandInServer server;

    /**
     * Every callback sets done, so the polling loop ends on any outcome; onError2 records nothing
     * else, which leaves data, error and code at their defaults.
     */
    private static class Recorder implements LoadListener<LicenseModel> {
        LicenseModel data;
        ErrorResponseModel error;
        int code;
        boolean done;

        @Override public void onSuccess(LicenseModel data) { this.data = data; done = true; }
        @Override public void onError2(Throwable throwable) { done = true; }
        /**
         * code holds the HTTP status, for example 401 in the unknown-session test.
         */
        @Override public void onStatus(ErrorResponseModel errorResponse, int statusCode) { error = errorResponse; code = statusCode; done = true; }
    }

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

    private static Recorder fetchLicenseAs(String token) throws InterruptedException {
        // commit() finishes writing the token before the repository is created and called.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", token).commit();
        Recorder recorder = new Recorder();
        new LicenseRepository().fetchLicense(State.CUSTOMER, "HID_WALLET_KEY", recorder);
        // Polls at most 500 rounds of 10 ms, about five seconds, idling the main looper each round
        // so callbacks posted there run; on timeout the recorder returns with done false and the
        // assertions fail on its empty fields.
        for (int i = 0; i < 500 && !recorder.done; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder;
    }

    @Test
    public void licenceComesBackIntoTheProgramsModel() throws Exception {
        Recorder recorder = fetchLicenseAs(ADMIN);

        assertNull(recorder.error);
        // The server's customer has no HID_WALLET_KEY licences available, which shows as false
        // here.
        assertFalse(recorder.data.getLicenseData().isLicensesAvailable());
    }

    @Test
    public void unknownSessionReachesTheProgramsErrorPath() throws Exception {
        Recorder recorder = fetchLicenseAs("Bearer expired-session");

        assertEquals(401, recorder.code);
        // The 401 arrives both as the status code and inside the parsed error body.
        assertEquals(401, recorder.error.getError().getStatus());
    }

    @Test
    public void userDetailComesBackWithItsLocationsAndRoles() throws Exception {
        NetworkManager.Companion.setBaseUrl("https://users-api.accesscloud.example/");
        NetworkManager.Companion.setServiceClass(UserDetailService.class);
        UserDetailService users = (UserDetailService) NetworkManager.Companion.build(false);

        // execute() runs the call synchronously, so the body is ready without polling.
        UserDetailInfo detail = users.getUser(ADMIN, State.CUSTOMER, State.MEMBER).execute().body();

        // The expected name, location and role are those the server state holds for State.MEMBER's
        // first location.
        assertEquals("Max Member", detail.getData().getName());
        assertEquals(State.LOCATION_MAIN, detail.getData().getUserLocations().get(0).getLocation().getUuid());
        assertEquals("Member", detail.getData().getUserLocations().get(0).getRole().getName());
    }
}
