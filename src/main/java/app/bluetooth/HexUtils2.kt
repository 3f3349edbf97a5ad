/*
 * Provides a byte-array extension that writes each byte as two uppercase hex characters.
 */
package app.bluetooth

object HexUtils2 {
    private val HEX_DIGITS = "0123456789ABCDEF".toCharArray()

    fun ByteArray.toHex(): String {
        val result = CharArray(size * 2)
        for (i in indices) {
            // Masking with 0xFF keeps negative bytes in 0..255; for example, -1 becomes 255 and
            // prints as FF.
            val v = this[i].toInt() and 0xFF
            result[i * 2] = HEX_DIGITS[v ushr 4]
            result[i * 2 + 1] = HEX_DIGITS[v and 0x0F]
        }
        return String(result)
    }
}
