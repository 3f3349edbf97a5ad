/*
 * Holds one named location with its UUID and a mutable selection flag, unset by default.
 */
package location.select

data class SelectLocationModel(val locationName: String, val locationUUID: String, var isSelected: Boolean = false)
