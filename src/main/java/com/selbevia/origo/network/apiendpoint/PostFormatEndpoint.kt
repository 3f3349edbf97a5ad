/*
 * Builds a POST endpoint whose path is a decoded format pattern filled with formatId and whose
 * extra argument is another decoded string; both go to OrigoApiEndpoint with appId and
 * postObjects. buildPath and buildExtra each call decodeString with a variant. decodeString
 * prepares a char array through StringDecoder, then one reflected method rewrites every character
 * after the first four while a second reflected method advances the decoder position. Along the
 * way decodeString rewrites the shared rotatingIndex and rotatingOffset. Reflected methods are
 * cached in ReflectionCache.cache with names from UPostFormatEndpoint_decode.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.decoder.core.StringDecoder
import java.lang.reflect.Method
import reflection.ReflectionCache

/**
 * Both decoded strings are produced while the superclass constructor arguments are evaluated, the
 * path first and then the extra argument.
 */
class PostFormatEndpoint(
    formatId: String,
    appId: String,
    postObjects: ArrayList<Any?>
) : OrigoApiEndpoint(
    buildPath(formatId),
    OrigoApiEndpoint.HttpMethod.POST,
    appId,
    buildExtra(),
    postObjects
) {
    companion object {
        @JvmField
        var cipherBytes: ByteArray? = null

        @JvmField
        var rotatingIndex = 0

        @JvmField
        var rotatingOffset = 0

        @JvmField
        val seed: Long

        init {
            initCipherBytes()
            rotatingIndex = 0
            rotatingOffset = 1
            seed = -7149545824949666539L
        }

        @JvmStatic
        fun initCipherBytes() {
            cipherBytes = ByteArray(0)
        }

        /**
         * Color.green extracts bits 8..15, so green(0) is 0 and variant is 1; the interned result
         * is the pattern and formatId is its only argument.
         */
        private fun buildPath(formatId: String): String {
            val variant = Color.green(0) + 1
            val out = arrayOfNulls<Any>(1)
            decodeString("", variant, out)
            return String.format((out[0] as String).intern(), formatId)
        }

        private fun buildExtra(): String {
            // variant is 1 whenever the touch slop is below 256, matching the variant buildPath
            // uses.
            val variant = 1 - (ViewConfiguration.getTouchSlop() shr 8)
            val out = arrayOfNulls<Any>(1)
            decodeString("", variant, out)
            return (out[0] as String).intern()
        }

        /** Decodes [encoded] character by character through reflected methods; the result skips the first four characters. */
        @JvmStatic
        fun decodeString(encoded: String, variant: Int, out: Array<Any?>) {
            // Example: rotatingOffset 1 gives start 48 and rotatingIndex 48; next is 135, so
            // rotatingOffset becomes 7, and third is 145, which overwrites it with 17.
            val start = rotatingOffset + 47
            rotatingIndex = start % 128
            val current = rotatingIndex
            val startParity = start % 2
            val next = current + 87
            rotatingOffset = next % 128
            val nextParity = next % 2
            val chars = encoded.toCharArray()
            val third = rotatingIndex + 97
            rotatingOffset = third % 128
            val thirdParity = third % 2
            val decoder = StringDecoder()
            val key = seed
            // prepare receives the seed XORed with a fixed long, the raw chars and the variant;
            // its result is rewritten in place, and its first four slots act as a repeating key.
            val decoded = StringDecoder.prepare(0x38869b755d6c1ba6L xor key, chars, variant)
            // Starting at 4 leaves slots 0..3 untouched, so the key characters read through
            // position % 4 stay intact.
            decoder.position = 4
            while (decoder.position < decoded.size) {
                val position = decoder.position
                val step = rotatingOffset + 7
                rotatingIndex = step % 128
                val stepParity = step % 2
                // offset is the index into the output, so position 4 maps to offset 0.
                decoder.offset = position - 4
                val offset = decoder.offset
                val currentChar = decoded[position]
                // Key slots repeat: positions 4, 5 and 9 use slots 0, 1 and 1.
                val keyChar = decoded[position % 4]
                val cache = ReflectionCache.cache
                val charValue = try {
                    var method = cache[-1895170189]
                    if (method == null) {
                        val classIndex = (KeyEvent.getMaxKeyCode() shr 16) + 1166
                        val classLength = 18 - TextUtils.getCapsMode("", 0, 0)
                        val targetClass = ReflectionCache.findClass(
                            (Process.myPid() shr 22).toChar(), classIndex, classLength
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        UPostFormatEndpoint_decode(0, 0, 0, name)
                        val longType = Long::class.javaPrimitiveType
                        method = targetClass.getMethod(name[0] as String, longType, longType, longType)
                        cache[-1895170189] = method
                    }
                    (method as Method).invoke(
                        null,
                        (currentChar.code xor keyChar.code).toLong(),
                        offset.toLong(),
                        key
                    ) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                try {
                    var method = cache[1149586404]
                    if (method == null) {
                        val classIndex = 835 - TextUtils.getTrimmedLength("")
                        val length = PointF.length(0.0f, 0.0f)
                        val classLength = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1) + 19
                        val targetClass = ReflectionCache.findClass(
                            (TextUtils.getTrimmedLength("") + 44773).toChar(), classIndex, classLength
                        ) as Class<*>
                        // This lookup requires cipherBytes to hold at least three bytes, and the
                        // !! throws if it is null.
                        val valueSeed = (cipherBytes!![2] - 1).toByte()
                        val lengthSeed = (valueSeed - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        UPostFormatEndpoint_decode(valueSeed, lengthSeed, lengthSeed.toInt(), name)
                        method = targetClass.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[1149586404] = method
                    }
                    (method as Method).invoke(null, decoder, decoder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The result skips the four key slots, so a prepared array of n chars yields a string
            // of length n - 4.
            out[0] = String(decoded, 4, decoded.size - 4)
        }

        /** Builds a string from [cipherBytes] using the given seeds and stores it in `out[0]`. */
        @JvmStatic
        fun UPostFormatEndpoint_decode(
            valueSeed: Byte, lengthSeed: Byte, indexSeed: Int,
            out: Array<Any?>
        ) {
            // With all seeds zero, as in the hash lookup, size is 1, so the method returns after
            // one byte without reading cipherBytes.
            var position = 3 - indexSeed * 4
            var value = valueSeed * 4 + 107
            // size grows as lengthSeed falls: -1 gives 5 bytes and -2 gives 9.
            val size = 1 - lengthSeed * 4
            val bytes = ByteArray(size)
            var written = -1
            val last = size - 1
            val source = cipherBytes
            // A null source adds position to value before the first write.
            if (source == null) {
                value += position
                written = -1
            }
            while (true) {
                written++
                bytes[written] = value.toByte()
                if (written == last) {
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                    return
                }
                // This decoder adds each source byte, reading from 4 - indexSeed*4 onward, because
                // position is incremented before each read.
                position++
                value += source!![position]
            }
        }
    }
}
