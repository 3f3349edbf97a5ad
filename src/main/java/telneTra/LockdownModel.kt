/*
 * Holds lockdown state flags and an optional raw emergency API response text.
 */
package telneTra

data class LockdownModel(
    val isTelneTraResponse: Boolean,
    val isLockedStatus: Boolean,
    val emergencyApiResponse: String?
)
