/*
 * Builds an AndroidX MasterKey with the AES256-GCM scheme, using an alias assembled at
 * construction time from a character table. The init block makes two passes over that table, and
 * both share one DecodeState2. The first pass turns each character into a long through a
 * reflectively invoked helper and masks it with the companion seed. The second pass narrows each
 * long to a char. Helper classes come from MethodCache.loadClass, their Method objects are cached
 * in MethodCache.cache under fixed int ids, and decryptString supplies some of the method names
 * from keyBytes.
 */
package com.selbevia.origo.api.sds

import android.content.Context
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.ViewConfiguration
import androidx.security.crypto.MasterKey
import com.decode.state.DecodeState2
import java.lang.reflect.Method
import app.service.ServiceLocator
import loggingimpl.DefaultLoggerFactory
import reflection.MethodCache
import strings.StringFactory

/**
 * Builds an AES256-GCM master key whose alias is decoded at runtime.
 */
class SdsMasterKeyHolder(context: Context) {
    /**
     * The cast throws ClassCastException when the locator's factory is not a DefaultLoggerFactory.
     */
    val delegate = (ServiceLocator.getLoggerFactory() as DefaultLoggerFactory).getLogger(SdsMasterKeyHolder::class.simpleName)
    val masterKey: MasterKey

    init {
        val maxVolume = AudioTrack.getMaxVolume()
        // The key is 51044 minus the sign of the maximum volume: a positive value such as 1.0
        // gives 51043, zero gives 51044 and a negative value gives 51045.
        val key = 51044 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
        val chars = "".toCharArray()
        val state = DecodeState2()
        state.key = key
        val length = chars.size
        val decoded = LongArray(length)
        state.index = 0
        // First pass: every character is turned into a long by reflectively loaded helpers,
        // which also advance state.index.
        while (state.index < chars.size) {
            val index = state.index
            val ch = chars[index]
            val cache = MethodCache.cache
            val value: Long = try {
                // The Method is looked up only on a cache miss and then stored under the same id,
                // so later characters reuse it.
                var method = cache[-1118805687]
                if (method == null) {
                    val offset = Gravity.getAbsoluteGravity(0, 0) + 1276
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val count = 17 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                    method = (MethodCache.loadClass((52868 - (Process.myTid() shr 22)).toChar(), offset, count) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache[-1118805687] = method
                }
                (method as Method).invoke(null, ch.code, state, state) as Long
            } catch (e: Throwable) {
                // Reflection wraps helper exceptions in InvocationTargetException, so rethrowing
                // the cause lets the helper's own exception propagate.
                throw e.cause ?: e
            }
            // The mask is the same for every character, since both of its operands are constants.
            decoded[index] = value xor (seed xor 0x9968523b407fe684uL.toLong())
            try {
                var method = cache[-1001046297]
                if (method == null) {
                    val offset = (ViewConfiguration.getFadingEdgeLength() shr 16) + 652
                    val count = 17 - TextUtils.getOffsetAfter("", 0)
                    val helperClass = MethodCache.loadClass((17075 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(), offset, count) as Class<*>
                    val keyOffset: Byte = -1
                    val start = (keyOffset + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    // keyOffset -1 with start and count 0 asks decryptString for a one-byte name,
                    // so no keyBytes entry is read.
                    decryptString(keyOffset, start, start.toInt(), nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[-1001046297] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Second pass: narrow the decoded longs to the characters of the key alias.
        val result = CharArray(length)
        state.index = 0
        while (true) {
            val index = state.index
            // The 72/14 choice only restates index < chars.size.
            if ((if (index < chars.size) 72 else 14) != 72) {
                break
            }
            // Calling toInt and then toChar keeps the low 16 bits of each decoded long.
            result[index] = decoded[index].toInt().toChar()
            // This loop has no increment of its own, so it ends only when this call moves
            // state.index up to chars.size.
            try {
                val cache = MethodCache.cache
                var method = cache[-1001046297]
                if (method == null) {
                    val offset = 651 - TextUtils.indexOf("", '0', 0)
                    val count = 17 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    val helperClass = MethodCache.loadClass((17075 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toChar(), offset, count) as Class<*>
                    val keyOffset: Byte = -1
                    val start = (keyOffset + 1).toByte()
                    val nameOut = arrayOfNulls<Any>(1)
                    decryptString(keyOffset, start, start.toInt(), nameOut)
                    method = helperClass.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache[-1001046297] = method
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // StringFactory.fromChars turns the decoded chars into the alias passed to
        // MasterKey.Builder.
        val keyGenParameterSpec = MasterKey.Builder(context, StringFactory.fromChars(result))
        keyGenParameterSpec.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        // The scheme is set before build(), and masterKey is assigned exactly once, here in init.
        masterKey = keyGenParameterSpec.build()
    }

    companion object {
        /**
         * It is XORed with a fixed 64-bit constant to form the mask applied to each first-pass
         * value.
         */
        const val seed = -5576177504276729328L

        @JvmField
        var keyBytes: ByteArray? = null

        /**
         * This runs when the companion is initialized, so keyBytes is set before decryptString can
         * read it.
         */
        init {
            initKeyBytes()
        }

        /**
         * Decodes count * 3 + 1 bytes, walking [keyBytes] from keyOffset, and stores the string in out[0].
         */
        @JvmStatic
        fun decryptString(keyOffset: Byte, start: Byte, count: Int, out: Array<Any?>) {
            // keyIndex is incremented after each write and before each read, so the first key byte
            // read is at keyOffset + 5.
            var keyIndex = keyOffset + 4
            // For example, start 0 gives a starting value of 77 and count 0 gives size 1, so one
            // byte is written and the method returns without touching keyBytes.
            var value = start * 43 + 77
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            var pos = -1
            val last = size - 1

            val key = keyBytes
            if (key == null) {
                // With no key table, the starting value is shifted by last, and pos stays -1 so
                // the first write still lands at index 0.
                value += last
                pos = -1
            }

            while (true) {
                pos++
                bytes[pos] = value.toByte()
                keyIndex++
                if (pos == last) {
                    // The hibyte-0 String constructor maps each byte to the char whose value is
                    // that byte and 0xff.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Each next byte is the previous value plus the next key byte, truncated to a byte
                // when it is stored.
                value = key!![keyIndex] + value
            }
        }

        @JvmStatic
        fun initKeyBytes() {
            // This replaces any earlier table, and decryptString reads from this array from then
            // on.
            keyBytes = ByteArray(0)
        }
    }
}
