package app.visitor3;

import retrofit2.Call;
import app.network.annotations.BodyParam;
import app.network.annotations.Endpoint;
import app.network.annotations.HeaderParam;
import app.network.annotations.PathParam;
import app.visitor.model2.VisitorDetailModel;
import app.visitor.request.EditVisitorDetailRequest;

import org.jetbrains.annotations.NotNull;

/**
 * Fetches one visitor of a customer. The token is sent as the Authorization header, and the two
 * ids fill the path placeholders.
 */
public interface VisitorApi {
    @Endpoint("v1/customer/{customer-uuid}/visitors/{visitor-uuid}")
    @NotNull
    Call<VisitorDetailModel> fetchVisitor(
            @HeaderParam("Authorization") @NotNull String token,
            @PathParam("customer-uuid") @NotNull String customerId,
            @PathParam("visitor-uuid") @NotNull String visitorId,
            @BodyParam @NotNull EditVisitorDetailRequest request
    );
}
