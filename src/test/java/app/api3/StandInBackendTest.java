package app.api3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import apiclient.RetrofitClient;
import app.directory2.LocationData;
import app.error.ErrorResponseModel;
import app.model.UserDetailInfo;
import com.google.gson.Gson;
import converter.GsonConverterFactory;
import customer.features.CustomerFeaturesResponse;
import http.HttpCallFactory;
import io.alsavel.admin.userDetail.service.UserDetailService;
import io.alsavel.admin.users.MembershipService;
import io.alsavel.admin.users.model.LicenseModel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Response;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/**
 * The start chain's services against the running stand-in, each client built as
 * NetworkManager.build builds it, on the placeholder host the program names; the alsavel.backend
 * setting redirects. NetworkManager and the repositories over it are still out of the build
 * (README, "Stand-in server"), so the services are called directly here.
 */
public class StandInBackendTest {

    private static final String ADMIN = "Bearer " + State.ADMIN_SESSION;
    private static StandInServer server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new StandInServer();
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop();
    }

    private static <T> T service(String baseUrl, Class<T> serviceClass) {
        HttpCallFactory.HttpClientBuilder builder = new HttpCallFactory.HttpClientBuilder();
        builder.addInterceptor(new BackendRedirect());
        RetrofitClient.RetrofitBuilder retrofitBuilder = new RetrofitClient.RetrofitBuilder();
        retrofitBuilder.setCallFactory(new HttpCallFactory(builder));
        return retrofitBuilder.baseUrl(baseUrl).addConverterFactory(new GsonConverterFactory(new Gson())).build().create(serviceClass);
    }

    @Test
    public void licenceAndFeaturesComeBackIntoTheProgramsModels() throws Exception {
        MembershipService billing = service("https://billing-api.example/", MembershipService.class);

        LicenseModel licence = billing.checkLicenseAvailable(ADMIN, State.CUSTOMER, "HID_WALLET_KEY").execute().body();
        CustomerFeaturesResponse features = billing.getFeatures(ADMIN, State.CUSTOMER).execute().body();

        assertFalse(licence.getLicenseData().isLicensesAvailable());
        assertEquals("USER_GROUP", features.getFeaturesInfoList().get(0).getValue());
    }

    @Test
    public void userDetailComesBackWithItsLocationsAndRoles() throws Exception {
        UserDetailService users = service("https://users-api.accesscloud.example/", UserDetailService.class);

        UserDetailInfo detail = users.getUser(ADMIN, State.CUSTOMER, State.MEMBER).execute().body();

        LocationData location = detail.getData().getUserLocations().get(0);
        assertEquals("Max Member", detail.getData().getName());
        assertEquals(State.LOCATION_MAIN, location.getLocation().getUuid());
        assertEquals("Member", location.getRole().getName());
    }

    @Test
    public void unknownSessionGets401WithTheProgramsErrorBody() throws Exception {
        MembershipService billing = service("https://billing-api.example/", MembershipService.class);

        Response<CustomerFeaturesResponse> response = billing.getFeatures("Bearer expired-session", State.CUSTOMER).execute();

        ErrorResponseModel error = new Gson().fromJson(response.errorBody().string(), ErrorResponseModel.class);
        assertEquals(401, response.code());
        assertEquals(401, error.getError().getStatus());
    }
}
