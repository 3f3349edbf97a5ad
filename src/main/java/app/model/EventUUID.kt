/*
 * Pairs two event identifier strings as separate immutable fields.
 */
package app.model

data class EventUUID(val forMercury: String, val forAC: String)
