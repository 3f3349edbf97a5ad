/*
 * Groups three byte arrays, using the data-class equals, which compares arrays by identity.
 */
package app.ble2

data class WlCredential(val cp: ByteArray, val kmd: ByteArray, val dUId: ByteArray)
