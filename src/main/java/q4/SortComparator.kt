package q4

import visitor2.PeltaLinResponse

/**
 * Orders visitor-log records newest check-in first, as the audit log orders its events, so the
 * adapter's day headers follow one another. Kind 7 (the visitor log's) is the only kind called.
 */
class SortComparator(private val kind: Int) : Comparator<PeltaLinResponse.VisitorList> {
    override fun compare(first: PeltaLinResponse.VisitorList, second: PeltaLinResponse.VisitorList): Int =
        second.checkInDateTime.compareTo(first.checkInDateTime)
}
