package accesslogfilter

/**
 * The access log filter that the log screen and the filter screen pass each other as JSON
 * ("filter_data"): the form's fields, which the log requests send (empty ones as null) in their
 * query order: userName (actor/user name), startDate (card number), endDate (event message),
 * location (door), eventStartDate and eventEndDate (the event time range).
 */
data class AccessLogFilter(
    var startDate: String? = null,
    var endDate: String? = null,
    var eventStartDate: String? = null,
    var eventEndDate: String? = null,
    var userName: String? = null,
    var location: String? = null
) {
    /** True while nothing differs from a new filter. */
    fun isDefault(): Boolean = this == AccessLogFilter()
}
