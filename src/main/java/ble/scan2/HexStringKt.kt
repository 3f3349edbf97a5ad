/*
 * Turns an even-length hex string into bytes, one byte per character pair; letters are uppercased
 * first, so "a5" and "A5" match.
 */
package ble.scan2

fun String.hexStringToByteArray(): ByteArray {
    val hexChars = "0123456789ABCDEF".toCharArray()
    require(length % 2 == 0) { "Hex string must be even length" }
    val result = ByteArray(length / 2)
    for (i in (0 until length step 2)) {
        val firstIndex = hexChars.indexOf(this[i].uppercaseChar())
        val secondIndex = hexChars.indexOf(this[i + 1].uppercaseChar())
        // "A5" gives (10 shl 4) or 5 = 165, stored as byte -91.
        val octet = firstIndex shl 4 or secondIndex
        result[i shr 1] = octet.toByte()
    }
    return result
}
