package io.alsavel.admin.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import apiclient.RetrofitClient;
import app.error.ErrorResponseModel;
import com.google.gson.Gson;
import converter.GsonConverterFactory;
import customer.features.CustomerFeaturesResponse;
import http.HttpCallFactory;
import io.alsavel.admin.users.model.LicenseModel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import retrofit2.Response;
import server.BackendRedirect;
import server.StandInServer;
import server.State;

/**
 * The billing-api service of the start chain against the running stand-in, with its client built
 * the way app.api3.NetworkManager.build builds every client (the placeholder host stays; the
 * alsavel.backend setting redirects). NetworkManager and the repositories over it are still out
 * of the build (README, "Stand-in server").
 */
public class MembershipServiceStandInTest {

    private static StandInServer server;
    private static MembershipService service;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new StandInServer();
        System.setProperty(BackendRedirect.PROPERTY, server.start(0));
        HttpCallFactory.HttpClientBuilder builder = new HttpCallFactory.HttpClientBuilder();
        builder.addInterceptor(new BackendRedirect());
        RetrofitClient.RetrofitBuilder retrofitBuilder = new RetrofitClient.RetrofitBuilder();
        retrofitBuilder.setCallFactory(new HttpCallFactory(builder));
        service = retrofitBuilder.baseUrl("https://billing-api.example/")
                .addConverterFactory(new GsonConverterFactory(new Gson()))
                .build()
                .create(MembershipService.class);
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        System.clearProperty(BackendRedirect.PROPERTY);
        server.stop();
    }

    @Test
    public void licenceAndFeaturesComeBackIntoTheProgramsModels() throws Exception {
        Response<LicenseModel> licence = service.checkLicenseAvailable("Bearer " + State.ADMIN_SESSION, State.CUSTOMER, "HID_WALLET_KEY").execute();
        Response<CustomerFeaturesResponse> features = service.getFeatures("Bearer " + State.ADMIN_SESSION, State.CUSTOMER).execute();

        assertEquals(false, licence.body().getLicenseData().isLicensesAvailable());
        assertEquals("USER_GROUP", features.body().getFeaturesInfoList().get(0).getValue());
        assertTrue(features.body().getFeaturesInfoList().get(0).isAvailable());
    }

    @Test
    public void unknownSessionGets401WithTheProgramsErrorBody() throws Exception {
        Response<CustomerFeaturesResponse> response = service.getFeatures("Bearer expired-session", State.CUSTOMER).execute();

        ErrorResponseModel error = new Gson().fromJson(response.errorBody().string(), ErrorResponseModel.class);
        assertEquals(401, response.code());
        assertEquals(401, error.getError().getStatus());
    }
}
