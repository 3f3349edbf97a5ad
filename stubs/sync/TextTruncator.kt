// Stand-in: Crashlytics' key/value sanitising (trim, then cut to the maximum length) under the name TextTruncator.
package sync

object TextTruncator {
    @JvmStatic
    fun truncate(maxLength: Int, value: String?): String? {
        val trimmed = value?.trim() ?: return null
        return if (trimmed.length > maxLength) trimmed.substring(0, maxLength) else trimmed
    }
}
