package accesslogfilter

/**
 * The access log filter that the log screen and the filter screen pass each other as JSON
 * ("filter_data"): the form's dates, user and location, and the ids the log request sends (empty
 * ids are sent as null).
 */
data class AccessLogFilter(
    var startDate: String? = null,
    var endDate: String? = null,
    var eventStartDate: String? = null,
    var eventEndDate: String? = null,
    var userName: String? = null,
    var location: String? = null,
    var siteId: String? = null,
    var zoneId: String? = null,
    var doorId: String? = null,
    var userId: String? = null,
    var groupId: String? = null,
    var credentialId: String? = null
) {
    /** True while nothing differs from a new filter. */
    fun isDefault(): Boolean = this == AccessLogFilter()
}
