/*
 * Builds the URL for a POST endpoint that carries an origo token and key/value params. getUrl
 * takes no input, so every instance targets the same path. Each character is passed with a
 * DecodeState2 to a reflectively loaded helper. The result is XOR-masked and stored, and a second
 * helper advances state.index. A final pass narrows the stored longs to chars for String.format.
 * decodeName builds helper method names from keyBytes, and ReflectionCache.methods keeps each
 * resolved Method under a fixed int key.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.DecodeState2
import reflection.ReflectionCache
import text.CharText
import java.lang.reflect.Method

/**
 * Token and params go straight to the base constructor; only the URL is computed here, once per
 * instance.
 */
class PostApiEndpoint(
    origoToken: String,
    params: ArrayList<Pair<String, String>>
) : OrigoApiEndpoint(
    getUrl(),
    OrigoApiEndpoint.HttpMethod.POST,
    origoToken,
    params
) {
    companion object {
        @JvmField
        var keyBytes: ByteArray? = null

        init {
            initKeyBytes()
        }

        /**
         * Only feeds the parity tests in getUrl; at 1, both test values come out even.
         */
        const val branchCounter = 1
        const val seed = 5349539913050253923L

        // 0x9968523b407fe684 as a signed long
        private const val XOR_MASK = -0x6697adc4bf80197cL

        @JvmStatic
        fun initKeyBytes() {
            keyBytes = byteArrayOf()
        }

        // Builds a reflective method name from the key bytes; each byte becomes one Latin-1 character.
        @JvmStatic
        fun decodeName(base: Byte, offset: Int, length: Short, out: Array<Any?>) {
            // length 0 gives one byte; length -1 gives -1, and ByteArray throws
            // NegativeArraySizeException.
            val size = length * 2 + 1
            // First byte before any key byte is added: base 0, the only value used here, gives 77.
            var value = base * 4 + 77
            var index = offset * 4 + 4
            val bytes = ByteArray(size)
            // Starts at -1 because the loop increments before writing, so slot 0 is filled first.
            var pos = -1
            val last = size - 1
            val key = keyBytes
            // Without a key, the starting index is added to the first byte and index moves past
            // that slot.
            if (key == null) {
                value += index++
            }
            // Each pass stores the running value as a byte, then adds the next key byte; with one
            // byte it returns before reading key.
            while (true) {
                pos++
                bytes[pos] = value.toByte()
                if (pos == last) {
                    // Masking with 0xff maps each byte to a char in 0–255 instead of a negative
                    // code.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val next = key!![index]
                index++
                value += next
            }
        }

        // Decodes the endpoint path from the obfuscated character data through reflective helpers.
        private fun getUrl(): String {
            // Stored on state below, so the helpers receive it through the state they are passed.
            val key = 62009 - AndroidCharacter.getMirror('0').code
            val probe = branchCounter + 33
            // 1 + 33 = 34, which is even, so the division is never reached.
            if (probe % 2 != 0) {
                87 / 0
            }
            val chars = "".toCharArray()
            val state = DecodeState2()
            state.key = key
            val length = chars.size
            val decoded = LongArray(length)
            // state.index is the loop counter, but only the advance helper changes it; the loop
            // relies on that call to finish.
            state.index = 0
            while (true) {
                val index = state.index
                if ((if (index < chars.size) 0 else 1) != 0) {
                    break
                }
                val branch = branchCounter + 125
                // 1 + 125 = 126, which is even, so this block is skipped and each character goes
                // through the code after it.
                if (branch % 2 != 0) {
                    val c = chars[index]
                    val value = try {
                        val args = arrayOf<Any?>(c.code, state, state)
                        val cache = ReflectionCache.methods
                        var method = cache[-1118805687]
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val start = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1275
                            val count = Color.blue(0) + 17
                            method = (ReflectionCache.loadClass(
                                (52868 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                start,
                                count
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            cache[-1118805687] = method
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // This skipped path masks with AND of the two constants, not with the XOR used
                    // on the taken path.
                    decoded[index] = value xor (XOR_MASK and seed)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        val cache = ReflectionCache.methods
                        var method = cache[-1001046297]
                        if (method == null) {
                            val start = View.resolveSizeAndState(0, 0, 0) + 652
                            val count = 17 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val owner = ReflectionCache.loadClass(
                                (17076 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1)).toChar(),
                                start,
                                count
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(0, 0, 0, name)
                            method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                            cache[-1001046297] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    continue
                }
                // Every character goes through this path.
                val c = chars[index]
                val value = try {
                    // The helper gets the char code and the state twice, and returns a Long that
                    // is masked below.
                    val args = arrayOf<Any?>(c.code, state, state)
                    val cache = ReflectionCache.methods
                    var method = cache[-1118805687]
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val start = (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 1277
                        val count = (ViewConfiguration.getFadingEdgeLength() shr 16) + 17
                        method = (ReflectionCache.loadClass(
                            (52868 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                            start,
                            count
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache[-1118805687] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // XOR with a fixed mask: applying the same mask again gives back the helper's raw
                // result.
                decoded[index] = value xor (seed xor XOR_MASK)
                try {
                    // Passes the state as both arguments; this call moves state.index to the next
                    // character.
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methods
                    var method = cache[-1001046297]
                    if (method == null) {
                        val start = (ViewConfiguration.getLongPressTimeout() shr 16) + 652
                        val count = TextUtils.indexOf("", "", 0) + 17
                        val owner = ReflectionCache.loadClass(
                            (TextUtils.getCapsMode("", 0, 0) + 17075).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val out = CharArray(length)
            // Reset so the narrowing pass starts again at slot 0.
            state.index = 0
            while (true) {
                val index = state.index
                if ((if (index < chars.size) 1 else 0) == 0) {
                    break
                }
                // Keeps only the low 16 bits of each stored long, e.g. 65601 becomes char code 65.
                out[index] = decoded[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    val cache = ReflectionCache.methods
                    // Same key as the advance step in the first loop, so the Method resolved there
                    // is normally reused and the lookup below is skipped.
                    var method = cache[-1001046297]
                    if (method == null) {
                        val start = 652 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                        val count = TextUtils.getTrimmedLength("") + 17
                        val owner = ReflectionCache.loadClass(
                            (17075 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                            start,
                            count
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 0, name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Formatted with no arguments, so a specifier that needs one throws
            // MissingFormatArgumentException, and %% becomes a single %.
            return String.format(CharText.fromChars(out), *arrayOf<Any?>())
        }
    }
}
