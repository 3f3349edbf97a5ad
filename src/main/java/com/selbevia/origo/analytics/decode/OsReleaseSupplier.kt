/*
 * Returns the device's OS release string from Build.VERSION.RELEASE and, only when that field is
 * null, builds a replacement with decodeString. decodeString makes two passes over a character
 * array. The first pass sends each character to a reflectively loaded method along with a shared
 * DecodeState, masks the long it returns, and then calls a second reflective method that works on
 * the state. The second pass turns the masked longs into chars. Each Method is looked up once and
 * kept in ReflectionCache under a fixed integer key, and decodeMethodName builds the second
 * method's name from keyTable. lastCallState and callState are counters kept modulo 128 that the
 * init block and invoke step.
 */
package com.selbevia.origo.analytics.decode

import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import com.codec.core.DecodeState
import reflection.ReflectionCache
import java.lang.reflect.Method

/**
 * Supplies the OS release string, decoding a fallback value when the platform does not report one.
 */
object OsReleaseSupplier : () -> String {
    /**
     * Combined with a fixed constant, this masks each long returned by the first reflective
     * method. Only initXorKey sets it, so it stays zero until the init block runs that method.
     */
    @JvmField
    var xorKey: Long = 0L

    /**
     * decodeMethodName reads this table. The init block sets it before any other step, so it is
     * already non-null when the first name is built.
     */
    @JvmField
    var keyTable: ByteArray? = null

    /**
     * Set to 1 in the init block and never changed afterward. decodeString derives its branch
     * parity from it.
     */
    @JvmField
    val counterSeed: Int

    @JvmField
    var lastCallState: Int = 0

    @JvmField
    var callState: Int = 0

    /**
     * initKeyTable runs first so decodeMethodName never sees an unset table. initXorKey runs
     * before any decodeString call can read xorKey. The final step gives callState = (0 + 65) %
     * 128 = 65.
     */
    init {
        initKeyTable()
        counterSeed = 1
        lastCallState = 0
        callState = 1
        initXorKey()
        val i = lastCallState + 65
        callState = i % 128
        val i1 = i % 2
    }

    @JvmStatic
    fun initXorKey() {
        xorKey = 7620790358726494825L
    }

    /** Decodes the embedded string; the per-character steps are resolved reflectively and cached. */
    @JvmStatic
    fun decodeString(key: Int, os: Array<Any?>) {
        // seed is 1, so seed + 95 = 96 at the second loop. That value is even, which sends every
        // index through the first branch there.
        val seed = counterSeed
        val i = seed + 19
        val i1 = i % 128
        val i2 = i % 2
        // The size of this array fixes the lengths of els and cars and the bounds of both loops.
        val cps = "".toCharArray()
        // The key and the running index live in this state object, which is passed to each
        // reflective method. Neither loop's own code advances bVar2.index before the reflective
        // calls, so how the loops progress depends on what those methods do to the state.
        val bVar2 = DecodeState()
        bVar2.key = key
        val length = cps.size
        val els = LongArray(length)
        bVar2.index = 0
        while (bVar2.index < cps.size) {
            val index = bVar2.index
            val cp = cps[index]
            val longValue: Long
            try {
                // The argument order is (char code, state, state), which matches the (int, Object,
                // Object) signature looked up below.
                val args = arrayOfNulls<Any>(3)
                args[2] = bVar2
                args[1] = bVar2
                args[0] = cp.code
                val cache = ReflectionCache.cache
                // On a cache miss the class is loaded and the method looked up, and the result is
                // stored under this key. Later characters and later calls reuse the cached Method.
                var method = cache[-1118805687]
                if (method == null) {
                    val i3 = TextUtils.indexOf("", "") + 1276
                    val i4 = TextUtils.lastIndexOf("", '0') + 18
                    method = (ReflectionCache.loadClass((View.resolveSize(0, 0) + 52868).toChar(), i3, i4) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    cache.put(-1118805687, method)
                }
                longValue = (method as Method).invoke(null, *args) as Long
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            // Every index is XORed with the same combined mask, xorKey XOR constant.
            els[index] = longValue xor (xorKey xor 0x9968523b407fe684uL.toLong())
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = bVar2
                args[0] = bVar2
                val cache = ReflectionCache.cache
                var method = cache[-1001046297]
                if (method == null) {
                    val i3 = Gravity.getAbsoluteGravity(0, 0) + 652
                    val i4 = 17 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                    val cls = ReflectionCache.loadClass(
                        (17075 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                        i3,
                        i4
                    ) as Class<*>
                    val b1: Byte = -1
                    val b2 = (b1 + 1).toByte()
                    val names = arrayOfNulls<Any>(1)
                    // With b1 = -1 and b2 = 0, decodeMethodName gets start -1, count 0 and base 0.
                    // That gives size 1 - 0 * 2 = 1, a one-byte name.
                    decodeMethodName(b1, b2.toShort(), b2, names)
                    method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                    cache.put(-1001046297, method)
                }
                (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
        }
        val cars = CharArray(length)
        bVar2.index = 0
        while (bVar2.index < cps.size) {
            val index = bVar2.index
            val i3 = seed + 95
            val i4 = i3 % 128
            if (i3 % 2 == 0) {
                // Converting the long to Int and then to Char keeps only its low 16 bits.
                cars[index] = els[index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = bVar2
                    args[0] = bVar2
                    val cache = ReflectionCache.cache
                    var method = cache[-1001046297]
                    if (method == null) {
                        val i5 = 652 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                        val i6 = 17 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val cls = ReflectionCache.loadClass(
                            (17075 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            i5,
                            i6
                        ) as Class<*>
                        val b2: Byte = -1
                        val b3 = (b2 + 1).toByte()
                        val names = arrayOfNulls<Any>(1)
                        decodeMethodName(b2, b3.toShort(), b3, names)
                        method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1001046297, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (t: Throwable) {
                    val cause = t.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw t
                }
                // continue returns to the loop test, which again relies on the reflective call
                // having moved bVar2.index forward.
                continue
            }
            cars[index] = els[index].toInt().toChar()
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = bVar2
                args[0] = bVar2
                val cache = ReflectionCache.cache
                var method = cache[-1001046297]
                if (method == null) {
                    val i5 = TextUtils.indexOf("", "", 0, 0) + 652
                    val i6 = 16 - TextUtils.indexOf("", '0')
                    val cls = ReflectionCache.loadClass(
                        (17075 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                        i5,
                        i6
                    ) as Class<*>
                    val b2: Byte = -1
                    val b3 = (b2 + 1).toByte()
                    val names = arrayOfNulls<Any>(1)
                    decodeMethodName(b2, b3.toShort(), b3, names)
                    method = cls.getMethod(names[0] as String, Any::class.java, Any::class.java)
                    cache.put(-1001046297, method)
                }
                (method as Method).invoke(null, *args)
            } catch (t: Throwable) {
                val cause = t.cause
                if (cause != null) {
                    throw cause
                }
                throw t
            }
            val i5 = 9 / 0
        }
        // The result goes into os[0], since the method returns nothing.
        os[0] = String(cars)
    }

    /** Builds a reflective method name from the key table. */
    @JvmStatic
    fun decodeMethodName(start: Byte, count: Short, base: Byte, os: Array<Any?>) {
        // A count of 0 gives a one-character name. A positive count makes size negative, and
        // ByteArray then throws NegativeArraySizeException.
        val size = 1 - count * 2
        var index = start + 4
        var value = base * 3 + 77
        val bs = ByteArray(size)
        val table = keyTable
        var pos: Int
        if (table == null) {
            // With a null table the first byte becomes index - value. Any byte after the first
            // still reads the table.
            value = index + -value
            pos = 0
        } else {
            pos = 0
        }
        // The loop returns as soon as next reaches size, so for size 1 it writes one byte and
        // never reads the table. Each later byte is the previous value minus keyTable[start + 5],
        // keyTable[start + 6], and so on.
        while (true) {
            val next = pos + 1
            bs[pos] = value.toByte()
            if (next == size) {
                // ISO_8859_1 maps each byte to the char with the same code in the range 0 to 255.
                os[0] = String(bs, Charsets.ISO_8859_1)
                return
            }
            index++
            value += -table!![index]
            pos = next
        }
    }

    @JvmStatic
    fun initKeyTable() {
        keyTable = ByteArray(0)
    }

    /**
     * The counters step in sequence. Starting from lastCallState 0, callState becomes 59 and
     * lastCallState becomes (59 + 101) % 128 = 32.
     */
    override fun invoke(): String {
        val i = lastCallState + 59
        callState = i % 128
        val i1 = callState
        val i2 = i % 2
        val i3 = i1 + 101
        lastCallState = i3 % 128
        val i4 = i3 % 2
        // decodeString runs only when this platform field is null.
        var s: String? = Build.VERSION.RELEASE
        if (s == null) {
            val i5 = callState + 19
            lastCallState = i5 % 128
            val o: Any?
            if (i5 % 2 != 0) {
                val i6 = 36997 shr (ViewConfiguration.getKeyRepeatTimeout() shr 20)
                val os = arrayOfNulls<Any>(1)
                decodeString(i6, os)
                o = os[0]
            } else {
                val i6 = 36997 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val os = arrayOfNulls<Any>(1)
                decodeString(i6, os)
                o = os[0]
            }
            // intern returns the canonical pooled instance of the decoded string.
            s = (o as String).intern()
            val i6 = lastCallState + 61
            callState = i6 % 128
            val i7 = i6 % 2
        }
        val i5 = callState + 5
        lastCallState = i5 % 128
        if (i5 % 2 != 0) {
            throw NullPointerException()
        }
        return s
    }
}
