package app.questionnaire.model

/**
 * One row of the options list: the option's text and whether it is selected and enabled.
 */
class OptionItem {
    @JvmField
    var text: String = ""

    @JvmField
    var selected: Boolean = false

    @JvmField
    var enabled: Boolean = false
}
