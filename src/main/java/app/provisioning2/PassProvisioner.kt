/*
 * Builds a list of four name/value pairs and sends it through ApiClient. Every name and most
 * values are rebuilt at run time from the companion's byte tables and key fields. The companion's
 * init must run first: initNameTable and initDecodeKeys fill the tables and keys that
 * decodeString, decodeText and decodeChars read, and only then is defaultEntry decoded. The
 * decoders find helper methods reflectively by integer id through ReflectionCache and store each
 * one after the first lookup, with decodeChars building the method names. The shared counters
 * innerCounter, innerState, outerCounter and outerState are rewritten modulo 128 on most calls,
 * and their parity picks branches.
 */
package app.provisioning2

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import callback.BaseField
import com.decode.state.DecodeState
import com.decode.state.DecodeState2
import com.selbevia.origo.api.c_2
import com.selbevia.origo.api.sds.internal.d_2
import com.selbevia.origo.network.apiendpoint.b_2
import com.selbevia.origo.sso.listener.CreatePassRequestListener
import network.ApiClient
import reflection.ReflectionCache
import java.lang.reflect.Method

/**
 * requestPass passes the instance itself, together with the caller's listener, into BaseField for
 * the send call.
 */
class PassProvisioner(val context: Context) {

    /**
     * Runs synchronously up to the send call, so any exception from a decode step or a reflected
     * helper reaches the caller before anything is sent; the client is configured first, then
     * slots 0 to 3 are filled in order.
     */
    fun requestPass(listener: CreatePassRequestListener) {
        // defaultEntry.first is the size value 8 set in the companion init, so the client is
        // always configured with 8 here.
        ApiClient.getInstance().configure(defaultEntry.first)
        // Fixed-size array of four nullable slots; each block below fills one index, and listOf
        // later spreads it in index order.
        val pairs = arrayOfNulls<Pair<*, *>>(4)

        // These five values are the arguments of one decodeString call: offset and length locate
        // the slice of data, shift and mask transform each byte, and seed goes to the reflected
        // helper that yields the first character.
        val firstNameSeed = 1530277253 - (Process.myTid() shr 22)
        val firstNameShift = (-83 - Color.alpha(0)).toShort()
        val firstNameOffset = 1967701792 - (ViewConfiguration.getScrollBarSize() shr 8)
        val firstNameLength = -63 - ExpandableListView.getPackedPositionChild(0L)
        val firstNameMask = (120 - (ViewConfiguration.getWindowTouchSlop() shr 8)).toByte()
        val firstNameOut = arrayOfNulls<Any>(1)
        decodeString(firstNameSeed, firstNameShift, firstNameOffset, firstNameLength, firstNameMask, firstNameOut)
        // The cast needs out[0] to hold a String, else a ClassCastException is thrown; intern
        // returns the pooled instance, so equal names share one object.
        val firstName = (firstNameOut[0] as String).intern()
        // getSessionKey is declared nullable; a null key is appended by StringBuilder as the text
        // "null".
        val sessionKey = getSessionKey()
        // 23 is only the initial capacity; the builder grows if prefix and key together are
        // longer.
        val builder = StringBuilder(23)
        val prefixKey = 14406 - TextUtils.lastIndexOf("", '0', 0, 0)
        val prefixOut = arrayOfNulls<Any>(1)
        // The decoded text becomes a prefix, and firstValue is that prefix followed by the session
        // key.
        decodeText("", prefixKey, prefixOut)
        val firstValue = builder.append((prefixOut[0] as String).intern()).append(sessionKey).toString()
        pairs[0] = Pair(firstName, firstValue)

        val secondNameSeed = TextUtils.indexOf("", '0', 0, 0) + 1530277277
        val scrollFriction = ViewConfiguration.getScrollFriction()
        // The pattern "1 if positive, 0 if zero, -1 otherwise" reduces a framework value to its
        // sign, so each such term moves the constant by at most one.
        val secondNameShift =
            (14 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toShort()
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Here the comparison is against -1, not 0, so any thread time of 0 or more yields 1 and
        // the offset becomes 1967701805.
        val secondNameOffset = 1967701806 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        // Thread priorities run from -20 to 19, so priority + 20 lies in 0..39, shr 6 gives 0, and
        // the length is -62.
        val secondNameLength = ((Process.getThreadPriority(0) + 20) shr 6) - 62
        val minVolume = AudioTrack.getMinVolume()
        val secondNameMask =
            ((if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) - 40).toByte()
        val secondNameOut = arrayOfNulls<Any>(1)
        decodeString(secondNameSeed, secondNameShift, secondNameOffset, secondNameLength, secondNameMask, secondNameOut)
        val secondName = (secondNameOut[0] as String).intern()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val secondValueSeed = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1530277237
        val maxVolume = AudioTrack.getMaxVolume()
        val secondValueShift =
            (24 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toShort()
        val secondValueOffset = 1967701816 - TextUtils.indexOf("", '0', 0)
        val pointLength = PointF.length(0.0f, 0.0f)
        val secondValueLength = -62 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
        val secondValueMask = (18 - View.MeasureSpec.getMode(0)).toByte()
        val secondValueOut = arrayOfNulls<Any>(1)
        decodeString(secondValueSeed, secondValueShift, secondValueOffset, secondValueLength, secondValueMask, secondValueOut)
        // Unlike the first pair, both name and value of this pair come straight from decodeString.
        val secondValue = (secondValueOut[0] as String).intern()
        pairs[1] = Pair(secondName, secondValue)

        val thirdNameKey = TextUtils.getOffsetAfter("", 0) + 48371
        val thirdNameOut = arrayOfNulls<Any>(1)
        decodeText("", thirdNameKey, thirdNameOut)
        val thirdName = (thirdNameOut[0] as String).intern()
        // The third value is taken from c_2 directly, with no decode step.
        val thirdValue = c_2.f().c()
        pairs[2] = Pair(thirdName, thirdValue)

        val fourthNameKey = 49663 - TextUtils.getOffsetAfter("", 0)
        val fourthNameOut = arrayOfNulls<Any>(1)
        decodeText("", fourthNameKey, fourthNameOut)
        val fourthName = (fourthNameOut[0] as String).intern()
        // This fourth value is decoded the same way as the second pair, with its own five
        // arguments.
        val fourthValueSeed = View.MeasureSpec.makeMeasureSpec(0, 0) + 1530277285
        val fourthValueShift = (-16777176 - Color.rgb(0, 0, 0)).toShort()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val fourthValueOffset = 1967701823 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        val fourthValueLength = TextUtils.indexOf("", '0', 0) - 61
        val fourthValueMask = (Color.argb(0, 0, 0, 0) + 5).toByte()
        val fourthValueOut = arrayOfNulls<Any>(1)
        decodeString(fourthValueSeed, fourthValueShift, fourthValueOffset, fourthValueLength, fourthValueMask, fourthValueOut)
        val fourthValue = (fourthValueOut[0] as String).intern()
        pairs[3] = Pair(fourthName, fourthValue)

        // The spread copies the four slots into a read-only list in index order, nulls included.
        val list = listOf(*pairs)
        // Only outerState is written here; outerCounter stays as it was, so repeated calls keep
        // writing the same outerState unless something else changes outerCounter.
        val before = outerCounter + 9
        outerState = before % 128
        // The list is handed to b_2 unchanged.
        val request = b_2(list)
        // The caller's listener is not passed to send itself; it travels inside a BaseField built
        // with this provisioner.
        ApiClient.getInstance().send(request, BaseField(this, listener))
        // This second update only runs if send returns normally.
        val after = outerCounter + 3
        outerState = after % 128
    }

    /**
     * Keeps its own counter and state, separate from the companion's, but getDefaultEntry also
     * writes the companion's outerState.
     */
    object PairHolder {
        @JvmField
        var counter = 0

        @JvmField
        var state = 1

        @JvmStatic
        fun getDefaultEntry(): Pair<Int, String> {
            // The next three lines compute current + 31: flipped is current xor 0x1f, carry is
            // twice the low five bits, and xor plus shifted and is an adder, so state 1 gives sum
            // 32.
            val current = state
            val flipped = current and 0x1f.inv() or (current.inv() and 0x1f)
            val one = 1
            val carry = (current and 0x1f) shl 1
            val sum = (flipped xor carry) + ((carry and flipped) shl 1)
            // counter keeps sum % 128, so state 1 gives counter 32.
            counter = sum % 128
            // An even sum takes this branch; an odd sum goes to the lines after it, which throw
            // NullPointerException whichever way their test turns out.
            if ((if (sum % 2 != 0) 0 else 1) == 1) {
                val check = PassProvisioner.outerCounter + 85
                PassProvisioner.outerState = check % 128
                // Throws when check is even, that is when outerCounter is odd; with outerCounter
                // 0, check is 85 and the call goes on.
                if ((if (check % 2 != 0) 0 else one) != 0) {
                    throw NullPointerException()
                }
                val entry = PassProvisioner.defaultEntry
                // With counter 32, next is 41, state becomes 41 and the odd value picks 77, so no
                // throw. While nothing else writes state it stays odd, sum stays even and this
                // path keeps being taken: 41 gives sum 72, counter 72, next 81.
                val next = counter + 9
                state = next % 128
                if ((if (next % 2 == 0) 23 else 77) != 77) {
                    throw NullPointerException()
                }
                return entry
            }
            val check = PassProvisioner.outerCounter + 85
            PassProvisioner.outerState = check % 128
            if ((if (check % 2 != 0) 0 else one) == 0) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Holds the decode tables, their keys, the shared counters and defaultEntry; the JvmField and
     * JvmStatic annotations expose them as static members to Java callers.
     */
    companion object {
        // 0x81efa1212e1664d6 as a signed long
        private const val XOR_KEY = -0x7e105eded1e99b2aL

        /**
         * Passed with offset to the reflected two-int helper to find the table index, and added,
         * after xor with XOR_KEY, to the start position.
         */
        @JvmField
        var offsetKey = 0

        /**
         * Passed with length to the same reflected helper, and added after xor when count is
         * rebuilt from the table.
         */
        @JvmField
        var lengthKey = 0

        /**
         * Passed to the reflected helper that yields the first decoded character.
         */
        @JvmField
        var charKey = 0

        /**
         * Null until initDecodeKeys runs; the copy loops in decodeString skip a null array, but
         * the table read and the character loop dereference it with !!.
         */
        @JvmField
        var data: ByteArray? = null

        /**
         * decodeText mixes this seed into every value it produces, so it must be set by
         * initDecodeKeys first.
         */
        @JvmField
        var charSeed = 0L

        /**
         * Read by decodeChars; a null table takes a separate path there.
         */
        @JvmField
        var nameTable: ByteArray? = null

        /**
         * decodeString masks this key with 0x28 before using it as a method-name base.
         */
        @JvmField
        var nameKey = 0

        @JvmField
        var innerCounter = 0

        @JvmField
        var innerState = 0

        @JvmField
        var outerCounter = 0

        @JvmField
        var outerState = 0

        /**
         * A val assigned exactly once, in the init block below.
         */
        @JvmField
        val defaultEntry: Pair<Int, String>

        /**
         * Order matters: nameKey and nameTable come first because decodeChars reads them, the
         * counters are reset before any parity check, and the decode keys are set before
         * decodeText builds defaultEntry.
         */
        init {
            nameKey = 0
            initNameTable()
            val zero = 0
            innerCounter = 0
            innerState = 1
            outerCounter = 0
            outerState = 1
            initDecodeKeys()
            // These framework calls run for their side effects only; their results are discarded.
            Color.blue(0)
            MotionEvent.axisFromString("")
            View.resolveSizeAndState(0, 0, 0)
            TextUtils.lastIndexOf("", '0')
            Process.getThreadPriority(0)
            ViewConfiguration.getJumpTapTimeout()
            val size = 8
            // getEdgeSlop returns a pixel count; any value under 65536 shifts to 0, which leaves
            // the key at 47351.
            val nameKeyValue = 47351 - (ViewConfiguration.getEdgeSlop() shr 16)
            val nameOut = arrayOfNulls<Any>(1)
            decodeText("", nameKeyValue, nameOut)
            val name = (nameOut[0] as String).intern()
            defaultEntry = Pair(size, name)
            // With outerCounter just reset to 0, check is 111, which is odd, so the test yields
            // zero and init completes; outerState becomes 111.
            val check = outerCounter + 111
            outerState = check % 128
            if ((if (check % 2 == 0) 1 else zero) != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Decodes one string, hands it to d_2.b_2.e and returns what that returns, which may be
         * null by its declared type.
         */
        @JvmStatic
        fun getSessionKey(): String? {
            val before = outerCounter + 89
            outerState = before % 128
            val seed = 1530277283 - (ViewConfiguration.getJumpTapTimeout() shr 16)
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val shift = (54 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toShort()
            val offset = Color.green(0) + 1967701885
            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
            val length = -62 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)
            val uptime = SystemClock.uptimeMillis()
            val mask = ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) - 11).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, shift, offset, length, mask, out)
            // The decoded text is interned before it is passed on.
            val key = d_2.b_2.e((out[0] as String).intern())
            val after = outerCounter + 111
            outerState = after % 128
            return key
        }

        /**
         * Decodes one string with its own arguments and passes it to d_2.b_2.j, discarding any
         * result.
         */
        @JvmStatic
        fun clearSessionKey() {
            val before = outerCounter + 41
            outerState = before % 128
            val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val seed = (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1) + 1530277282
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val shift = ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 54).toShort()
            val offset = Color.blue(0) + 1967701885
            val length = (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 62
            val mask = (TextUtils.getCapsMode("", 0, 0) - 10).toByte()
            val out = arrayOfNulls<Any>(1)
            decodeString(seed, shift, offset, length, mask, out)
            d_2.b_2.j((out[0] as String).intern())
            val after = outerCounter + 113
            outerState = after % 128
        }

        /**
         * Must run before decodeString or decodeText; calling it again restores these four keys
         * and replaces data with a new array.
         */
        @JvmStatic
        fun initDecodeKeys() {
            lengthKey = 773219563
            offsetKey = -1532943306
            data = byteArrayOf()
            charKey = -1965050262
            charSeed = -3071456055923718524L
        }

        /**
         * Must run before any decodeChars call, since that method reads nameTable.
         */
        @JvmStatic
        fun initNameTable() {
            nameTable = byteArrayOf()
            nameKey = 245
        }

        // Decodes a string from the encrypted data table and stores it in out[0].
        @JvmStatic
        fun decodeString(seed: Int, shift: Short, offset: Int, length: Int, mask: Byte, out: Array<Any?>) {
            val state = DecodeState()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            var count: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKeyValue
                args[0] = length
                val cache = ReflectionCache.cache
                // The same id is used by the table-index lookup below, so whichever runs first
                // stores the method and the other reuses it without loading the class again.
                var method = cache.get(-1118461677)
                val key = nameKey
                if (method == null) {
                    val nameOffset = View.combineMeasuredStates(0, 0) + 1166
                    val nameLength = Process.getGidForName("") + 19
                    val type = ReflectionCache.loadClass(
                        (TextUtils.indexOf("", '0', 0) + 1).toChar(), nameOffset, nameLength
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    // nameKey and 0x28 keeps only bits 3 and 5 of the key as the base passed to
                    // decodeChars.
                    decodeChars(zero, zero, (key and 0x28).toByte().toShort(), nameOut)
                    val name = nameOut[0] as String
                    method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache.put(-1118461677, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (error: Throwable) {
                // Method.invoke wraps an exception thrown by the callee in
                // InvocationTargetException; rethrowing the cause surfaces the callee's own
                // exception, while errors without a cause are rethrown as they are.
                val cause = error.cause
                if (cause != null) {
                    throw cause
                }
                throw error
            }
            val extra: Int
            // Only -1 can enable the table path, and even then the parity of innerCounter + 9
            // decides: odd picks 74 and sets extra to 1.
            if (count == -1) {
                val check = innerCounter + 9
                innerState = check % 128
                extra = if ((if (check % 2 == 0) 56 else 74) == 74) 1 else 0
            } else {
                extra = 0
            }
            if (extra != 0) {
                // Each byte of data is sent through a reflected int-to-byte helper into a fresh
                // array held only in the local bytes; data itself is not changed.
                var bytes = data
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    for (index in 0 until size) {
                        val value = bytes[index]
                        val converted: Byte = try {
                            val args = arrayOf<Any?>(value.toInt())
                            val cache = ReflectionCache.cache
                            var method = cache.get(-297201932)
                            if (method == null) {
                                val nameOffset = 1046 - (ViewConfiguration.getTouchSlop() shr 8)
                                val nameLength = 20 - (ViewConfiguration.getPressedStateDuration() shr 16)
                                val complex = TypedValue.complexToFloat(0)
                                val type = ReflectionCache.loadClass(
                                    (1684 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)).toChar(),
                                    nameOffset,
                                    nameLength
                                ) as Class<*>
                                val zero: Byte = 0
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeChars(zero, zero, 35.toShort(), nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache.put(-297201932, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (error: Throwable) {
                            val cause = error.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw error
                        }
                        decoded[index] = converted
                    }
                    bytes = decoded
                }
                val table = data
                val offsetKeyValue = offsetKey
                // Finds the table index by calling the same two-int helper with offset and
                // offsetKey.
                val tableIndex: Int = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = offsetKeyValue
                    args[0] = offset
                    val cache = ReflectionCache.cache
                    var method = cache.get(-1118461677)
                    if (method == null) {
                        val nameOffset = View.resolveSizeAndState(0, 0, 0) + 1166
                        val nameLength = 17 - MotionEvent.axisFromString("")
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(), nameOffset, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeChars(zero, zero, (nameKey and 0x28).toByte().toShort(), nameOut)
                        val name = nameOut[0] as String
                        method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache.put(-1118461677, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                // The table byte xored with XOR_KEY's low byte, plus lengthKey xored with its low
                // 32 bits, is truncated to a byte, so the new count lies in -128..127; a null data
                // or an out-of-range index throws here.
                count = ((table!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                        (lengthKey.toLong() xor XOR_KEY).toInt()).toByte().toInt()
            }
            if (count > 0) {
                // The start position is offset + count - 2 plus the adjusted offsetKey plus extra;
                // the loop below reads backward from here, one byte per step.
                state.position = offset + count - 2 + (offsetKey.toLong() xor XOR_KEY).toInt() + extra
                val charKeyValue = charKey
                // The helper receives state, charKey, seed and the builder; its return value is
                // cast to StringBuilder, and state.current is appended to it as the first
                // character.
                val result: Any? = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = charKeyValue
                    args[1] = seed
                    args[0] = state
                    val cache = ReflectionCache.cache
                    var method = cache.get(-26226656)
                    if (method == null) {
                        val cpuTime = Process.getElapsedCpuTime()
                        val nameOffset = 949 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
                        val nameLength = 19 - (KeyEvent.getMaxKeyCode() shr 16)
                        val type = ReflectionCache.loadClass(
                            (9442 - Color.blue(0)).toChar(), nameOffset, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeChars(zero, zero, 39.toShort(), nameOut)
                        val name = nameOut[0] as String
                        method = type.getMethod(
                            name,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Any::class.java
                        )
                        cache.put(-26226656, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                (result as StringBuilder).append(state.current)
                // previous seeds the running sum that the loop adds to each byte.
                state.previous = state.current
                var bytes = data
                if (bytes != null) {
                    val size = bytes.size
                    val decoded = ByteArray(size)
                    var index = 0
                    while (index < size) {
                        // Parity of innerState + 7 chooses the copy rule; on the even path each
                        // byte is xored with XOR_KEY's low byte and index moves on by one.
                        val check = innerState + 7
                        innerCounter = check % 128
                        if (check % 2 != 0) {
                            decoded[index] = (bytes[index] % -9083864759503788842L).toInt().toByte()
                            index %= 0
                            continue
                        }
                        decoded[index] = (bytes[index].toLong() xor XOR_KEY).toInt().toByte()
                        index++
                    }
                    bytes = decoded
                }
                // hasData is 1 exactly when bytes is non-null.
                val hasData = if ((if (bytes != null) 76 else 87) != 76) 0 else 1
                var step = 1
                // state.counter runs 1, 2, … up to count - 1, so this loop adds count - 1
                // characters after the first one.
                while (true) {
                    state.counter = step
                    if ((if (step < count) 5 else 22) == 22) {
                        break
                    }
                    val check = innerState + 19
                    innerCounter = check % 128
                    if (hasData == 0) {
                        state.position--
                        throw NullPointerException()
                    }
                    // The position is read first and decremented afterward, so the bytes are
                    // consumed from high index to low.
                    val decodedByte = (data!![state.position--].toLong() xor XOR_KEY).toInt().toByte()
                    // Each character is previous plus ((byte + shift) truncated to a byte, xor
                    // mask), a running sum: with previous code 65, byte 10, shift 5 and mask 3, 15
                    // xor 3 is 12, giving code 77.
                    state.current = state.previous + ((decodedByte + shift).toByte().toInt() xor mask.toInt())
                    builder.append(state.current)
                    state.previous = state.current
                    step = state.counter + 1
                }
            }
            // out[0] is written on every path that does not throw.
            out[0] = builder.toString()
        }

        // Decodes the characters of an encoded string with the given key and stores it in out[0].
        @JvmStatic
        fun decodeText(encoded: String, key: Int, out: Array<Any?>) {
            // Starting from innerCounter 0, innerState becomes 7 and innerCounter becomes 50.
            val first = innerCounter + 7
            val next = first % 128
            innerState = next
            val second = next + 43
            innerCounter = second % 128
            val chars = encoded.toCharArray()
            val state = DecodeState2()
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if (index >= chars.size) {
                    break
                }
                val check = innerCounter + 113
                innerState = check % 128
                // An even innerCounter + 113 takes this block; an odd one falls through to the
                // copy below, which mixes charSeed by xor instead of by addition.
                if ((if (check % 2 == 0) 0 else 1) != 1) {
                    val ch = chars[index]
                    val cache = ReflectionCache.cache
                    val value: Long = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = ch.code
                        var method = cache.get(-1118805687)
                        if (method == null) {
                            val nameOffset = Color.rgb(0, 0, 0) + 16778492
                            val nameLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 17
                            method = (ReflectionCache.loadClass(
                                ((ViewConfiguration.getJumpTapTimeout() shr 16) + 52868).toChar(),
                                nameOffset,
                                nameLength
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            cache.put(-1118805687, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    // The helper's Long is xored with charSeed plus a fixed constant before it is
                    // stored.
                    values[index] = value xor (charSeed + -7392568373889997180L)
                    // The loop never changes state.index itself and re-reads it after this call,
                    // so the loop ends only if this call advances state.index.
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method = cache.get(-1001046297)
                        if (method == null) {
                            val nameOffset = View.resolveSizeAndState(0, 0, 0) + 652
                            val nameLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 17
                            val elapsed = SystemClock.elapsedRealtime()
                            val type = ReflectionCache.loadClass(
                                (17076 - (if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1)).toChar(),
                                nameOffset,
                                nameLength
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeChars(zero, zero, zero.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1001046297, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    continue
                }
                // Same per-character step as the block above, with its own class lookup.
                val ch = chars[index]
                val cache = ReflectionCache.cache
                val value: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    var method = cache.get(-1118805687)
                    if (method == null) {
                        val nameOffset = 1275 - TextUtils.indexOf("", '0', 0, 0)
                        val nameLength = 17 - ExpandableListView.getPackedPositionGroup(0L)
                        method = (ReflectionCache.loadClass(
                            (52868 - TextUtils.getTrimmedLength("")).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache.put(-1118805687, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                values[index] = value xor (charSeed xor -0x6697adc4bf80197cL)
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method = cache.get(-1001046297)
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val nameOffset =
                            653 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                        val cpuTime = Process.getElapsedCpuTime()
                        val nameLength = 18 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
                        val type = ReflectionCache.loadClass(
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17075).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeChars(zero, zero, zero.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1001046297, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
            }
            // The second pass keeps the low 16 bits of each Long as one char.
            val result = CharArray(length)
            state.index = 0
            while (true) {
                val index = state.index
                if ((if (index < chars.size) 0 else 1) != 0) {
                    out[0] = String(result)
                    return
                }
                val check = innerCounter + 77
                innerState = check % 128
                // An odd innerCounter + 77 takes this block; both blocks store the same character
                // and then call the helper that advances state.index.
                if ((if (check % 2 == 0) 0 else 1) != 0) {
                    result[index] = values[index].toInt().toChar()
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        val cache = ReflectionCache.cache
                        var method = cache.get(-1001046297)
                        if (method == null) {
                            val nameOffset = TextUtils.lastIndexOf("", '0', 0) + 653
                            val nameLength = TextUtils.getCapsMode("", 0, 0) + 17
                            val type = ReflectionCache.loadClass(
                                (17075 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                nameOffset,
                                nameLength
                            ) as Class<*>
                            val zero: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeChars(zero, zero, zero.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1001046297, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        val cause = error.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw error
                    }
                    continue
                }
                result[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cache = ReflectionCache.cache
                    var method = cache.get(-1001046297)
                    if (method == null) {
                        val nameOffset = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 652
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val nameLength = 18 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
                        val type = ReflectionCache.loadClass(
                            (17075 - Color.blue(0)).toChar(),
                            nameOffset,
                            nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeChars(zero, zero, zero.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1001046297, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (error: Throwable) {
                    val cause = error.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw error
                }
                throw NullPointerException()
            }
        }

        // Builds a reflective method name from the name table and stores it in out[0].
        @JvmStatic
        fun decodeChars(tableKey: Byte, sizeKey: Byte, base: Short, out: Array<Any?>) {
            // A sizeKey of 1 or more makes size negative, and the ByteArray allocation below then
            // throws.
            val size = 1 - sizeKey * 2
            val start = base + 77
            var tableIndex = 4 - tableKey * 3
            val bytes = ByteArray(size)
            var value = size - 1
            val table = nameTable
            run decode@{
                var step: Int
                var position: Int
                val last: Int
                // With no table, value is not reset to start, so the single byte written is size -
                // 1 - start, which is -start for size 1.
                if (table == null) {
                    step = start
                    position = 0
                    last = value
                } else {
                    val first = 0
                    bytes[first] = start.toByte()
                    position = first + 1
                    // With size 1 the only byte is already written, so the method returns before
                    // reading the table.
                    if (first == value) {
                        return@decode
                    }
                    step = table[tableIndex].toInt()
                    last = value
                    value = start
                }
                // Each later byte subtracts the next table entry from the running value, stopping
                // once the index last is written.
                while (true) {
                    tableIndex++
                    val current = position
                    value += -step
                    bytes[current] = value.toByte()
                    position = current + 1
                    if (current == last) {
                        break
                    }
                    step = table!![tableIndex].toInt()
                }
            }
            // Each byte becomes one char with a zero high byte.
            out[0] = String(CharArray(size) { (bytes[it].toInt() and 0xFF).toChar() })
        }
    }
}
