package app.peltalin.filter

/**
 * The visitor log filter that the log screen and the filter screen pass each other as JSON
 * ("filter_data"): check-in and check-out dates, host name, and the from/to date and time of the
 * range pickers.
 */
data class PeltaLinFilter(
    var checkInDate: String? = null,
    var checkOutDate: String? = null,
    var hostName: String? = null,
    var fromDate: String? = null,
    var fromTime: String? = null,
    var toDate: String? = null,
    var toTime: String? = null
) {
    /** True while nothing differs from a new filter. */
    fun isEmpty(): Boolean = this == PeltaLinFilter()

    // What the requests read (visitor_name, visitor_email, host_name), by what the filter screen's
    // inputs write (PeltaLinFilterBinding): visitorNameInput writes checkOutDate, searchInput
    // hostName, hostNameInput checkInDate; the sign-in and sign-out pickers fromDate and toDate.
    // No field holds a check-out range.
    val option1 get() = checkOutDate
    val option2 get() = hostName
    val option3 get() = checkInDate
    val option4: String? get() = null
    val option5: String? get() = null
    val startDate get() = fromDate
    val endDate get() = toDate
}
