package app.filter4

import java.util.Locale

class CardStatusFilter {
    var selected: BooleanArray = BooleanArray(0)
    var cardStatusValue: ArrayList<String> = ArrayList()

    val hasDeletedStatus: Boolean
        /**
         * Returns true when there are no card statuses, or when one of the lowercased
         * statuses passes the "deleted" check.
         */
        get() {
            if (cardStatusValue.size == 0) {
                return true
            }

            for (cardStatus in cardStatusValue) {
                // Locale.ROOT keeps lowercasing the same whatever the device language.
                if (cardStatus.lowercase(Locale.ROOT).contains("deleted", false)) {
                    return true
                }
            }
            return false
        }
    var statusFilter: String = ""

    var searchText: String = ""

    fun isDefaultFilter(): kotlin.Boolean {
        // Only the exact label "All Status" with empty search text counts as default; any other
        // label is a filter.
        return statusFilter == "All Status" && searchText == ""
    }
}
