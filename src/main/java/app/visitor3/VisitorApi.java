/*
 * Retrofit declaration for one PUT call that sends an EditVisitorDetailRequest for a visitor of a
 * customer, with both ids filling the path and the token as the Authorization header; the reply is
 * read as VisitorDetailModel.
 */
package app.visitor3;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Header;
import retrofit2.http.Path;
import app.visitor.model2.VisitorDetailModel;
import app.visitor.request.EditVisitorDetailRequest;

import org.jetbrains.annotations.NotNull;

public interface VisitorApi {
    @PUT("v1/customer/{customer-uuid}/visitors/{visitor-uuid}")
    @NotNull
    Call<VisitorDetailModel> fetchVisitor(
            @Header("Authorization") @NotNull String token,
            @Path("customer-uuid") @NotNull String customerId,
            @Path("visitor-uuid") @NotNull String visitorId,
            @Body @NotNull EditVisitorDetailRequest request
    );
}
