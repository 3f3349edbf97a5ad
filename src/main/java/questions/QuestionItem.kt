package questions

import com.google.gson.annotations.SerializedName

/**
 * One question of the check-in questionnaire, as it comes in the registration card's questions.
 */
data class QuestionItem(
    @SerializedName("question_uuid")
    val questionUuid: String?,
    @SerializedName("question_text")
    val questionText: String?,
    @SerializedName("selection")
    val selection: Selection?,
    @SerializedName("options")
    val options: ArrayList<Option>?,
    @SerializedName("selected_values")
    val selectedValues: ArrayList<String?>?,
    @SerializedName("answer")
    val answer: List<String>?
) {
    /** Place of the question in the questionnaire (the pager's order). */
    @SerializedName("order")
    val order: Int = 0

    /** How the options are picked; type is "SINGLE_SELECT" or a multi-select type. */
    data class Selection(
        @SerializedName("type")
        val type: String?
    )

    data class Option(
        @SerializedName("value")
        val value: String
    ) {
        /** Place of the option in the question's list. */
        @SerializedName("order")
        val order: Int = 0
    }
}
