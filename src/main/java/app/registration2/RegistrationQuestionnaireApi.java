/*
 * Retrofit declaration for one PUT call that sends a RequestAccessModel body to the request/me
 * path of one registration questionnaire, with the token as the Authorization header and the
 * questionnaire id filling the path.
 */
package app.registration2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Header;
import retrofit2.http.Path;

import requestaccess.RequestAccessModel;

import registration.ApiResponse;

import org.jetbrains.annotations.NotNull;

public interface RegistrationQuestionnaireApi {
    @PUT("v1/registration_questionnaires/{registration-questionnaire-uuid}/request/me")
    @NotNull Call<ApiResponse> fetchRegistrationQuestionnaire(
            @Header("Authorization") @NotNull String token,
            @Path("registration-questionnaire-uuid") @NotNull String questionnaireId,
            @Body @NotNull RequestAccessModel answers
    );
}
