package questions;

import models.AnswerRequest;
import models.ConfirmResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The check-in questionnaire's calls (QuestionsFragment): one question's answer, then the
 * confirmation of the whole registration. Both reply with the registration as it now stands.
 */
public interface QuestionApi {
    @POST("v1/questions/{question-uuid}/answer/me")
    Call<ConfirmResponse> submitAnswer(@Header("Authorization") String token,
                                       @Path("question-uuid") String questionUuid,
                                       @Body AnswerRequest answer);

    @POST("v1/registration_questionnaires/{registration-questionnaire-uuid}/confirm/me")
    Call<ConfirmResponse> confirmRegistration(@Header("Authorization") String token,
                                              @Path("registration-questionnaire-uuid") String questionnaireUuid);
}
