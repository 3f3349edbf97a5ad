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
}
