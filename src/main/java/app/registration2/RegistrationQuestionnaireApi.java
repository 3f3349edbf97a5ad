package app.registration2;

import retrofit2.Call;
import app.network.annotations.BodyParam;
import app.network.annotations.Endpoint;
import app.network.annotations.HeaderParam;
import app.network.annotations.PathParam;

import app.registration.request.QuestionnaireAnswers;

import registration.ApiResponse;

import org.jetbrains.annotations.NotNull;

public interface RegistrationQuestionnaireApi {
    /**
     * Sends the answers as the request body for the questionnaire whose id fills the path; the
     * token goes in the Authorization header.
     */
    @Endpoint("v1/registration_questionnaires/{registration-questionnaire-uuid}/request/me")
    @NotNull Call<ApiResponse> fetchRegistrationQuestionnaire(
            @HeaderParam("Authorization") @NotNull String token,
            @PathParam("registration-questionnaire-uuid") @NotNull String questionnaireId,
            @BodyParam @NotNull QuestionnaireAnswers answers
    );
}
