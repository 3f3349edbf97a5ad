package daymodel

/**
 * One selectable day row: its label and the registration questionnaire it belongs to.
 */
data class RegistrationDay(val name: String, val uuid: String?, var isSelected: Boolean = false)
