package models

import com.google.gson.annotations.SerializedName

/**
 * Body of the answer call of one question: the questionnaire's id and the selected option texts.
 */
data class AnswerRequest(
    @SerializedName("question_id")
    var questionId: String? = null,
    @SerializedName("answers")
    var answers: ArrayList<String>? = null
)
