/*
 * Sends POST requests to paths below the configured environment's base URL. Each public method
 * builds the URL by appending a path string that decipherInts writes into a one-slot out array.
 * postPayload and postTwoFields also put their arguments into a JSONObject under keys produced by
 * decodeString. Every method hands the request to the inherited sendRequest and turns the Response
 * into a StatusResult through ResponseConverter. The constructor passes createFactory(config) to
 * RequestSender; that call creates the shared HttpClientHolder on first use and builds the
 * OkHttpClient. The companion's static counters and its ReflectionCache lookups, stored under
 * fixed integer keys, are shared by every instance.
 */
package app.api2

import analytics.ClientConfig
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.appcompat.widget.d_2
import app.codec.CharArrays
import app.codec.StringHelpers
import com.decoding.state.BlockCipher
import com.decoding.state.CharHolder
import com.decoding.state.IndexHolder
import com.selbevia.origo.analytics.data.remote.HttpClient
import okhttp3.OkHttpClient
import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import reflection.ReflectionCache

/**
 * Posts requests to endpoints below the configured base URL.
 */
class ApiClient @Throws(
    UnsupportedEncodingException::class,
    IllegalAccessException::class,
    NoSuchMethodException::class,
    InvocationTargetException::class
) constructor(@JvmField val config: ClientConfig) : RequestSender(createFactory(config)) {

    // Posts the given body without an access token
    fun postToPath(key: String): StatusResult {
        // The URL starts with the environment's base URL, and appendAndBuild then adds the
        // deciphered path, so every endpoint sits below that base.
        val builder = StringBuilder().append(config.environment().baseUrl)
        val parts = intArrayOf()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        // With data 0, complexToFraction returns 0, so the sign term is 0 and pathLength is 16,
        // the number of deciphered chars kept for the path.
        val pathLength = 16 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
        // One-slot array used as an out parameter: decipherInts stores its string in pathOut[0],
        // which is cast back to String below.
        val pathOut = arrayOfNulls<Any>(1)
        decipherInts(parts, pathLength, pathOut)
        val url = StringHelpers.appendAndBuild(pathOut[0] as String, builder)
        val method = HttpClient.POST
        // The RequestSender counters are shared across calls and each advances by a fixed step
        // modulo 128, which keeps every value in 0..127.
        val step = RequestSender.sendIn + 49
        RequestSender.sendOut = step % 128
        if (step % 2 != 0) {
            sendRequest(url, key, method, "")
            throw NullPointerException()
        }
        // The key argument is sent as the raw request body, and the final argument is an empty
        // string where postPayload and postTwoFields pass config.accessToken().
        val response: Response = sendRequest(url, key, method, "")
        val next = RequestSender.sendOut + 53
        RequestSender.sendIn = next % 128
        // ResponseConverter turns the OkHttp Response into the StatusResult returned to the
        // caller; the response is not inspected here before conversion.
        val result = ResponseConverter.convert(response)
        // indexC takes indexD plus 7 modulo 128; these companion counters are shared by every
        // ApiClient instance.
        val tick = indexD + 7
        indexC = tick % 128
        return result
    }

    /**
     * Puts payloadJson into the body as a string value under one decoded key, so it is escaped
     * inside the body rather than nested as a JSON object, and posts it with the access token to a
     * deciphered path.
     */
    @Throws(JSONException::class)
    fun postPayload(payloadJson: String): StatusResult {
        val body = JSONObject()
        val cpuTime = android.os.Process.getElapsedCpuTime()
        // getElapsedCpuTime gives the process CPU time in milliseconds; a positive value makes the
        // sign term 1 and keyLength 18, while zero would give 19.
        val keyLength = 19 - (if (cpuTime < 0L) -1 else if (cpuTime == 0L) 0 else 1)
        val threadTime = SystemClock.currentThreadTimeMillis()
        // Thread CPU time is never negative, so it always compares greater than -1 and keyOffset
        // is 250.
        val keyOffset = 251 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        // Long-press timeouts below 65536 ms shift to 0, leaving a rotation of 9; decodeString
        // rotates its result left by this many chars.
        val keyRotation = (ViewConfiguration.getLongPressTimeout() shr 16) + 9
        val keyOut = arrayOfNulls<Any>(1)
        // reverse is true here, so decodeString also reverses the chars after rotating them.
        decodeString(true, keyLength, "", keyOffset, keyRotation, keyOut)
        // The decoded key is interned, so equal keys share one String instance before the key goes
        // into the JSON object.
        body.put((keyOut[0] as String).intern(), payloadJson)
        val urlBuilder = StringBuilder().append(config.environment().baseUrl)
        val parts = intArrayOf()
        val realtime = SystemClock.elapsedRealtime()
        // Elapsed realtime is positive once the device has booted, so the sign term is 1 and
        // pathLength is 42.
        val pathLength = (if (realtime < 0L) -1 else if (realtime == 0L) 0 else 1) + 41
        val pathOut = arrayOfNulls<Any>(1)
        decipherInts(parts, pathLength, pathOut)
        // The body is serialized with JSONObject.toString and sent as a POST together with the
        // client's access token.
        val result = ResponseConverter.convert(
            sendRequest(
                StringHelpers.appendAndBuild(pathOut[0] as String, urlBuilder),
                body.toString(),
                HttpClient.POST,
                config.accessToken()
            )
        )
        // indexC takes indexD plus 125 modulo 128.
        val tick = indexD + 125
        indexC = tick % 128
        return result
    }

    /**
     * Puts f1 and f2 under two decoded keys in one JSON object and posts it with the access token;
     * the first key is decoded without reversal and the second with it.
     */
    fun postTwoFields(f1: String, f2: String): StatusResult {
        val body = JSONObject()
        val nanos = SystemClock.elapsedRealtimeNanos()
        // Elapsed realtime in nanoseconds is positive after boot, which gives firstLength 8.
        val firstLength = (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 7
        // Jump-tap and key-repeat timeouts below 65536 ms shift to 0, so firstOffset is 251 and
        // firstRotation is 2.
        val firstOffset = (ViewConfiguration.getJumpTapTimeout() shr 16) + 251
        val firstRotation = 2 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
        val firstOut = arrayOfNulls<Any>(1)
        decodeString(false, firstLength, "", firstOffset, firstRotation, firstOut)
        body.put((firstOut[0] as String).intern(), f1)
        // A zero size with a zero (UNSPECIFIED) spec makes resolveSizeAndState return 0, so
        // secondLength is 8.
        val secondLength = View.resolveSizeAndState(0, 0, 0) + 8
        // normalizeMetaState(0) returns 0, which gives secondOffset 257.
        val secondOffset = KeyEvent.normalizeMetaState(0) + 257
        // Packed position 0 has its type bit clear and is not the null value, so its type is 0 and
        // secondRotation is 2.
        val secondRotation = 2 - ExpandableListView.getPackedPositionType(0L)
        val secondOut = arrayOfNulls<Any>(1)
        decodeString(true, secondLength, "", secondOffset, secondRotation, secondOut)
        body.put((secondOut[0] as String).intern(), f2)
        val urlBuilder = StringBuilder().append(config.environment().baseUrl)
        val parts = intArrayOf()
        // Only the low byte of the modifier mask is kept, read as a signed byte, and that value is
        // added to 34.
        val pathLength = KeyEvent.getModifierMetaStateMask().toByte() + 34
        val pathOut = arrayOfNulls<Any>(1)
        decipherInts(parts, pathLength, pathOut)
        val result = ResponseConverter.convert(
            sendRequest(
                StringHelpers.appendAndBuild(pathOut[0] as String, urlBuilder),
                body.toString(),
                HttpClient.POST,
                config.accessToken()
            )
        )
        // indexD takes indexC plus 69 modulo 128.
        val tick = indexC + 69
        indexD = tick % 128
        if (tick % 2 == 0) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Holds the static decode routines and counters used by all instances; the counters are plain
     * static vars with no synchronization, shared by every thread that uses the client.
     */
    companion object {
        /**
         * Stays null until initTables runs. decodeLiteral reads it as its table of deltas, and
         * decipherInts reads its size through !! as a seed argument.
         */
        @JvmField
        var emptyBytes: ByteArray? = null

        /**
         * Kotlin initializes companion members in textual order, so this block runs after the null
         * initializer of emptyBytes. If it came before that declaration, the initializer would
         * overwrite the array with null.
         */
        init {
            initTables()
        }

        // Rolling counters updated on each call
        @JvmField
        var indexA = 0

        /**
         * The counters start at 0 and 1; every later write stores a sum modulo 128, so after the
         * first update each stays in 0..127.
         */
        @JvmField
        var indexB = 1

        @JvmField
        var indexC = 0

        @JvmField
        var indexD = 1

        /**
         * Passed unchanged as the second int argument to the char mapping that decodeString
         * resolves through reflection.
         */
        @JvmField
        val magicKey = 778_793_480

        /**
         * Source of the round keys that decipherInts maps and copies into its schedule. It is a
         * non-null val, so both mapping passes there always run.
         */
        @JvmField
        val keyTable = IntArray(0)

        /**
         * Called from the companion init; it replaces null with an empty array so that later !!
         * reads of emptyBytes succeed.
         */
        @JvmStatic
        fun initTables() {
            emptyBytes = ByteArray(0)
        }

        // Decodes an encoded string literal into out[0]
        @JvmStatic
        fun decodeString(reverse: Boolean, length: Int, encoded: String, offset: Int, rotation: Int, out: Array<Any?>) {
            // Chars of encoded are read by index up to length, so encoded must hold at least
            // length chars.
            val source = encoded.toCharArray()
            // CharHolder carries the loop index and the current char. The reflective call at the
            // end of each iteration advances its index, not this loop, so the loop ends only if
            // that call moves state.index forward.
            val state = CharHolder()
            // Declared var because the reversal step may replace it with the reversed array.
            var result = CharArray(length)
            state.index = 0
            while (true) {
                val at = state.index
                if (at >= length) {
                    // Rotates left by rotation chars: the first rotation chars move to the end and
                    // the rest move to the front. For example, "abcde" with rotation 2 becomes
                    // "cdeab". rotation must not exceed length, or arraycopy receives a negative
                    // count.
                    if (rotation > 0) {
                        state.shift = rotation
                        val copy = CharArray(length)
                        // The copy is needed because both arraycopy calls write into result while
                        // they must read the original order.
                        System.arraycopy(result, 0, copy, 0, length)
                        val tail = state.shift
                        System.arraycopy(copy, 0, result, length - tail, tail)
                        val head = state.shift
                        System.arraycopy(copy, head, result, 0, length - head)
                    }
                    // Reversal runs after rotation, so with both options "abcde" rotated by 2 and
                    // then reversed ends as "baedc".
                    if (reverse) {
                        val reversed = CharArray(length)
                        // The index is reset because the first loop left it at length; the
                        // reflective call below advances it again for each char.
                        state.index = 0
                        while (true) {
                            val position = state.index
                            if (position < length) {
                                val step = indexB + 117
                                indexA = step % 128
                                reversed[position] = result[length - position - 1]
                                try {
                                    val args = arrayOf<Any?>(state, state)
                                    val cache = ReflectionCache.methods
                                    // The advancing call in the main loop uses the same cache key,
                                    // so whichever site runs first resolves the Method and stores
                                    // it for both.
                                    var method = cache[1847850377]
                                    if (method == null) {
                                        val nanos = SystemClock.elapsedRealtimeNanos()
                                        val classOffset = 480 - (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1)
                                        val volume = AudioTrack.getMinVolume()
                                        val classLength = (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 27
                                        // On a cache miss only, loadClass resolves the class whose
                                        // static method is then invoked with the state passed
                                        // twice.
                                        val type = ReflectionCache.loadClass(
                                            (Gravity.getAbsoluteGravity(0, 0) + 43168).toChar(),
                                            classOffset,
                                            classLength
                                        ) as Class<*>
                                        val seed: Byte = 0
                                        val nameOut = arrayOfNulls<Any>(1)
                                        // decodeLiteral writes the method name into nameOut[0];
                                        // getMethod resolves it with two Object parameters to
                                        // match the (state, state) arguments.
                                        decodeLiteral(seed.toInt(), (seed + 1).toByte().toInt(), seed.toShort(), nameOut)
                                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                        cache[1847850377] = method
                                    }
                                    (method as Method).invoke(null, *args)
                                    // continue restarts the reversal loop, which re-reads
                                    // state.index after the call has advanced it.
                                    continue
                                } catch (e: Throwable) {
                                    // Reflective invoke wraps an exception thrown by the target in
                                    // InvocationTargetException. Rethrowing its cause surfaces the
                                    // original exception, while failures without a cause, such as
                                    // a lookup failure, are rethrown unchanged.
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                            }
                            // Once every position is filled, the reversed array replaces result
                            // and the inner loop exits.
                            result = reversed
                            break
                        }
                    }
                    // Building the String copies the final chars, and out[0] is the only way the
                    // result is returned.
                    out[0] = String(result)
                    return
                }
                // For each decoded char, indexA takes indexB plus 17 modulo 128.
                val step = indexB + 17
                indexA = step % 128
                state.current = source[at]
                // First transform: the source char's code plus offset, truncated to a char. For
                // example, code 10 with offset 250 gives 260.
                val shifted = (offset + state.current.code).toChar()
                result[at] = shifted
                // The shifted code and magicKey are the two int arguments of a static reflective
                // mapping, whose Char result overwrites the shifted char at the same index.
                val key = magicKey
                val cache = ReflectionCache.methods
                val mapped = try {
                    val args = arrayOf<Any?>(shifted.code, key)
                    var method = cache[740402885]
                    if (method == null) {
                        val classOffset = TextUtils.getOffsetBefore("", 0)
                        val classLength = View.MeasureSpec.makeMeasureSpec(0, 0) + 17
                        val type = ReflectionCache.loadClass(
                            (14076 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        method = type.getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        cache[740402885] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // The mapped char replaces the intermediate shifted value, which served only as
                // input to the mapping.
                result[at] = mapped
                try {
                    // This call is what advances state.index. Its class lookup on a miss differs
                    // from the one at the reversal site, but it stores into the same cache key.
                    val args = arrayOf<Any?>(state, state)
                    var method = cache[1847850377]
                    if (method == null) {
                        val classOffset = 479 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        val classLength = -16777189 - Color.rgb(0, 0, 0)
                        val type = ReflectionCache.loadClass(
                            (View.getDefaultSize(0, 0) + 43168).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        val seed: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(seed.toInt(), (seed + 1).toByte().toInt(), seed.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[1847850377] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
        }

        // Deciphers pairs of packed ints into a string of the given length, stored in out[0]
        @JvmStatic
        fun decipherInts(input: IntArray, length: Int, out: Array<Any?>) {
            // BlockCipher holds the left and right halves and the input index across rounds, and
            // block is a four-char scratch buffer for one pair of ints.
            val state = BlockCipher()
            val block = CharArray(4)
            // Each input int yields two chars, so the output is twice as long as the input; it is
            // truncated to length at the end.
            val output = CharArray(input.size * 2)
            val cacheKey: Int = -1377888255
            // keys starts as keyTable and is replaced by its mapped copy in the second pass below.
            var keys: IntArray? = keyTable
            val converted: IntArray?
            if (keys != null) {
                // First pass: every key goes through the reflective int mapping into converted,
                // and only the size of converted is used afterwards, to set scheduleSize.
                val step = indexA + 119
                indexB = step % 128
                val size = keys.size
                converted = IntArray(size)
                for (i in 0 until size) {
                    val raw = keys[i]
                    val value = try {
                        val args = arrayOf<Any?>(raw)
                        val cache = ReflectionCache.methods
                        // Both passes resolve the same static int-to-int method under cacheKey, so
                        // the second pass finds it already cached.
                        var method = cache[cacheKey]
                        if (method == null) {
                            val classOffset = 892 - KeyEvent.keyCodeFromString("")
                            val classLength = 19 - Color.red(0)
                            val type = ReflectionCache.loadClass(
                                ((ViewConfiguration.getEdgeSlop() shr 16) + 26243).toChar(),
                                classOffset,
                                classLength
                            ) as Class<*>
                            val seed: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            // decodeLiteral supplies the method name, which getMethod resolves
                            // with one primitive int parameter.
                            decodeLiteral(seed.toInt(), (seed + 3).toByte().toInt(), seed.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache[cacheKey] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    converted[i] = value
                }
            } else {
                converted = keys
            }
            val scheduleSize = converted!!.size
            val schedule = IntArray(scheduleSize)
            // Second pass: the same mapping is applied again to the original entries, and the
            // results become keys, which are then copied into schedule.
            if (keys != null) {
                val size = keys.size
                val copy = IntArray(size)
                val step = indexA + 73
                indexB = step % 128
                var i = 0
                while (i < size) {
                    val raw = keys[i]
                    val value = try {
                        val args = arrayOf<Any?>(raw)
                        val cache = ReflectionCache.methods
                        var method = cache[cacheKey]
                        if (method == null) {
                            val classOffset = 892 - (ViewConfiguration.getTapTimeout() shr 16)
                            val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val classLength =
                                (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1) + 18
                            val type = ReflectionCache.loadClass(
                                (26243 - View.getDefaultSize(0, 0)).toChar(),
                                classOffset,
                                classLength
                            ) as Class<*>
                            val seed: Byte = 0
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeLiteral(seed.toInt(), (seed + 3).toByte().toInt(), seed.toShort(), nameOut)
                            method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            cache[cacheKey] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    copy[i] = value
                    i++
                    val tick = indexB + 87
                    indexA = tick % 128
                }
                keys = copy
            }
            // schedule holds the mapped keys. The rounds read schedule[0] through schedule[17], so
            // it needs at least 18 entries.
            System.arraycopy(keys, 0, schedule, 0, scheduleSize)
            state.index = 0
            // Each iteration decodes one block of two input ints. input must have an even size,
            // because the second int is read at the next index without a bounds check.
            outer@ while (true) {
                var at = state.index
                if (at < input.size) {
                    val first = input[at]
                    // The high and low 16 bits of first become two chars, and recombining them
                    // gives state.left equal to first. For example, 0x00410042 splits into 0x41
                    // and 0x42 and rebuilds to the same int.
                    block[0] = (first shr 16).toChar()
                    val high = block[0]
                    block[1] = first.toChar()
                    val low = block[1]
                    at++
                    val second = input[at]
                    block[2] = (second shr 16).toChar()
                    val nextHigh = block[2]
                    block[3] = second.toChar()
                    val nextLow = block[3]
                    state.left = (high.code shl 16) + low.code
                    state.right = (nextHigh.code shl 16) + nextLow.code
                    // The schedule is reversed before the rounds and reversed back after them, so
                    // every block starts with the schedule in its stored order.
                    BlockCipher.reverseKeys(schedule)
                    // Runs 16 rounds. In each, left is XORed with the round key and passed through
                    // feistel, the reflective call turns that into the new right half, and the old
                    // right half becomes left.
                    var round = 0
                    while (true) {
                        if (round >= 16) {
                            val left = state.left
                            val right = state.right
                            // After the rounds the halves are swapped and XORed with schedule[16]
                            // and schedule[17], the last two of the 18 keys used.
                            val newRight = left xor schedule[16]
                            state.right = newRight
                            val newLeft = right xor schedule[17]
                            state.left = newLeft
                            block[0] = (newLeft ushr 16).toChar()
                            block[1] = newLeft.toChar()
                            block[2] = (newRight ushr 16).toChar()
                            block[3] = newRight.toChar()
                            BlockCipher.reverseKeys(schedule)
                            // The output position is state.index times 2, because each int gives
                            // two chars. Four-char blocks land next to each other only if the call
                            // below advances state.index by 2.
                            val position = state.index * 2
                            output[position] = block[0]
                            output[position + 1] = block[1]
                            output[position + 2] = block[2]
                            output[position + 3] = block[3]
                            try {
                                val args = arrayOf<Any?>(state, state)
                                val cache = ReflectionCache.methods
                                var method = cache[1576711864]
                                if (method == null) {
                                    val classOffset = ExpandableListView.getPackedPositionChild(0L) + 752
                                    val classLength = 19 - (ViewConfiguration.getScrollBarSize() shr 8)
                                    val type = ReflectionCache.loadClass(
                                        (Color.rgb(0, 0, 0) + 16825118).toChar(),
                                        classOffset,
                                        classLength
                                    ) as Class<*>
                                    val seed: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeLiteral(seed.toInt(), seed.toInt(), seed.toShort(), nameOut)
                                    method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    cache[1576711864] = method
                                }
                                (method as Method).invoke(null, *args)
                                // Jumps back to read the next pair at the advanced state.index.
                                continue@outer
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                        }
                        // Round key schedule[round], for round 0 to 15.
                        state.left = state.left xor schedule[round]
                        val mixed = BlockCipher.feistel(state.left)
                        val value = try {
                            // The reflective call receives the state, the feistel output and the
                            // state twice, and its Int result becomes the new right half.
                            val args = arrayOf<Any?>(state, mixed, state, state)
                            val cache = ReflectionCache.methods
                            var method = cache[-2061445437]
                            if (method == null) {
                                val uptime = SystemClock.uptimeMillis()
                                val classOffset = 212 - (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1)
                                val complex = TypedValue.complexToFloat(0)
                                val classLength =
                                    25 - (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1)
                                val type = ReflectionCache.loadClass(
                                    (39764 - View.MeasureSpec.getSize(0)).toChar(),
                                    classOffset,
                                    classLength
                                ) as Class<*>
                                val seed: Byte = 0
                                // emptyBytes is read with !!, which relies on initTables having
                                // already run from the companion init.
                                val seedLength = emptyBytes!!.size.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeLiteral(seed.toInt(), seedLength.toInt(), seed.toShort(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Any::class.java,
                                    Int::class.javaPrimitiveType,
                                    Any::class.java,
                                    Any::class.java
                                )
                                cache[-2061445437] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        state.left = state.right
                        state.right = value
                        round++
                    }
                }
                // Reached once state.index reaches input.size. Only the first length chars are
                // kept, so trailing chars of the last block are dropped; for example, 3 pairs give
                // 12 chars and length 10 keeps 10. length must not exceed the output size.
                out[0] = String(output, 0, length)
                return
            }
        }

        // Decodes a literal from the byte table into out[0]
        @JvmStatic
        fun decodeLiteral(base: Int, value: Int, count: Short, out: Array<Any?>) {
            // Reads begin after index 3 - 4*base; with base 0 the first delta comes from table[4].
            var index = 3 - base * 4
            // A count of 0 gives a single byte and no table read, and each additional count adds
            // four bytes.
            val size = count * 4 + 1
            // Starting byte value; each further byte is the previous one plus the next table
            // entry, so the table stores differences.
            var acc = 121 - value
            val decoded = ByteArray(size)
            val last = size - 1
            val table = emptyBytes
            var position: Int
            // Without a table, the start value becomes index + last instead of 121 - value, and a
            // count of 0 returns before any table access.
            if (table == null) {
                acc = index + last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                decoded[position] = acc.toByte()
                if (position == last) {
                    // The String(bytes, hibyte) constructor with hibyte 0 maps each byte to a char
                    // in 0..255, so negative bytes become chars 128..255.
                    out[0] = java.lang.String(decoded, 0).toString()
                    return
                }
                index++
                val delta = table!![index]
                position++
                acc += delta
            }
        }

        /**
         * Creates the shared HttpClientHolder on first use and builds from its builder the
         * OkHttpClient the superclass sends with. If no holder is available, it throws a
         * NullPointerException whose message it decodes here.
         */
        @Throws(
            UnsupportedEncodingException::class,
            IllegalAccessException::class,
            NoSuchMethodException::class,
            InvocationTargetException::class
        )
        private fun createFactory(config: ClientConfig): OkHttpClient {
            val start = HttpClientHolder.Decoder.constructIn + 41
            HttpClientHolder.Decoder.constructOut = start % 128
            // The holder is constructed only when none exists, so later ApiClient instances reuse
            // the holder built from the first config.
            if (HttpClientHolder.getInstance() == null) {
                val created = HttpClientHolder(config)
                val createTick = HttpClientHolder.createdIn + 125
                HttpClientHolder.createdOut = createTick % 128
                HttpClientHolder.instance = created
                val previous = HttpClientHolder.createdOut
                val combined = d_2.d(previous and 0x22, previous or 0x22, 0, -1)
                HttpClientHolder.createdIn = combined % 128
                val done = HttpClientHolder.Decoder.constructOut + 67
                HttpClientHolder.Decoder.constructIn = done % 128
            }
            val holder = HttpClientHolder.getInstance()
            if (holder == null) {
                val params = intArrayOf()
                val flags = ("" as java.lang.String).getBytes("")
                val position = IndexHolder()
                // params supplies the start index, char count, subtraction amount and rotation
                // used to decode the message.
                val from = params[0]
                val count = params[1]
                val shift = params[2]
                val rotation = params[3]
                var encoded = HttpClientHolder.Decoder.encodedChars
                if (encoded != null) {
                    val size = encoded.size
                    val mapped = CharArray(size)
                    var index = 0
                    // Every encoded char is first mapped through a reflective int-to-char method,
                    // and the mapped array replaces encoded before the slice is taken.
                    while (index < size) {
                        val original = encoded[index]
                        val value = try {
                            val args = arrayOf<Any?>(original.code)
                            val cache = ReflectionCache.methods
                            var method = cache[1383571807]
                            if (method == null) {
                                val classOffset = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 422
                                val classLength = Color.red(0) + 19
                                val type = ReflectionCache.loadClass(
                                    (View.getDefaultSize(0, 0) + 59241).toChar(),
                                    classOffset,
                                    classLength
                                ) as Class<*>
                                val third = (-HttpClientHolder.Decoder.seed[2]).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                HttpClientHolder.Decoder.decode((-1).toByte(), 0.toByte(), third, nameOut)
                                method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache[1383571807] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        mapped[index] = value
                        index++
                    }
                    encoded = mapped
                }
                var chars = CharArray(count)
                // Only count chars, starting at from, are taken from the mapped array.
                System.arraycopy(encoded, from, chars, 0, count)
                if (flags != null) {
                    val begin = HttpClientHolder.Decoder.decodeIn + 69
                    HttpClientHolder.Decoder.decodeOut = begin % 128
                    val decoded = CharArray(count)
                    position.index = 0
                    var previous = '\u0000'
                    while (true) {
                        val at = position.index
                        if (at >= count) {
                            chars = decoded
                            break
                        }
                        val tick = HttpClientHolder.Decoder.decodeOut + 13
                        HttpClientHolder.Decoder.decodeIn = tick % 128
                        // A flag byte of 1 selects one reflective (int, int) mapping and any other
                        // value selects the other; both receive the current char and the
                        // previously decoded char.
                        if (flags[at].toInt() == 1) {
                            val current = chars[at]
                            val value = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                val cache = ReflectionCache.methods
                                var method = cache[140772692]
                                if (method == null) {
                                    val classOffset = 104 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                    val classLength = 19 - Color.red(0)
                                    val type = ReflectionCache.loadClass(
                                        (AndroidCharacter.getMirror('0').code - 48).toChar(),
                                        classOffset,
                                        classLength
                                    ) as Class<*>
                                    val first = (-1).toByte()
                                    val third = (first + 3).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    HttpClientHolder.Decoder.decode(first, (third - 2).toByte(), third, nameOut)
                                    val name = nameOut[0] as String
                                    method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    cache[140772692] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[at] = value
                            val after = HttpClientHolder.Decoder.decodeOut + 35
                            HttpClientHolder.Decoder.decodeIn = after % 128
                        } else {
                            val current = chars[at]
                            val value = try {
                                val args = arrayOf<Any?>(current.code, previous.code)
                                val cache = ReflectionCache.methods
                                var method = cache[-1188699739]
                                if (method == null) {
                                    val classOffset = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 211
                                    val classLength = 25 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                                    val type = ReflectionCache.loadClass(
                                        (TextUtils.getOffsetAfter("", 0) + 39764).toChar(),
                                        classOffset,
                                        classLength
                                    ) as Class<*>
                                    val first = (-1).toByte()
                                    val rest = (first + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    HttpClientHolder.Decoder.decode(first, rest, rest, nameOut)
                                    val name = nameOut[0] as String
                                    method = type.getMethod(name, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    cache[-1188699739] = method
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            decoded[at] = value
                        }
                        previous = decoded[position.index]
                        // This reflective call on position must advance position.index, or the
                        // loop never ends.
                        try {
                            val args = arrayOf<Any?>(position, position)
                            val cache = ReflectionCache.methods
                            var method = cache[33837334]
                            if (method == null) {
                                val nanos = SystemClock.elapsedRealtimeNanos()
                                val classOffset = (if (nanos < 0L) -1 else if (nanos == 0L) 0 else 1) + 158
                                val volume = AudioTrack.getMinVolume()
                                val classLength = 26 - (if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1)
                                val complex = TypedValue.complexToFloat(0)
                                val type = ReflectionCache.loadClass(
                                    (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toChar(),
                                    classOffset,
                                    classLength
                                ) as Class<*>
                                val first = (-1).toByte()
                                val third = (-first).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                HttpClientHolder.Decoder.decode(first, (third - 1).toByte(), third, nameOut)
                                method = type.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache[33837334] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                    }
                }
                // resume is 0 on both paths, so the subtraction below always starts at the first
                // char.
                val resume: Int
                if (rotation > 0) {
                    val rotateTick = HttpClientHolder.Decoder.decodeIn + 45
                    HttpClientHolder.Decoder.decodeOut = rotateTick % 128
                    val rotated = CharArray(count)
                    resume = 0
                    com.google.gson.internal.bind.c_2.f(
                        chars, 0, rotated, 0, count, count, rotation, rotated, 0,
                        chars, rotation, rotated, rotation, chars, 0
                    )
                } else {
                    resume = 0
                }
                // The chars are then reversed into a new array; for example, "abc" becomes "cba".
                val reversed = CharArray(count)
                position.index = 0
                val reverseTick = HttpClientHolder.Decoder.decodeOut + 45
                HttpClientHolder.Decoder.decodeIn = reverseTick % 128
                while (true) {
                    var at = position.index
                    if (at >= count) {
                        break
                    }
                    reversed[at] = chars[count - at - 1]
                    at++
                    position.index = at
                }
                // With a positive shift, every reversed char is lowered by params[2]; for example,
                // 'd' with shift 3 becomes 'a'.
                if (shift > 0) {
                    val shiftTick = HttpClientHolder.Decoder.decodeOut + 25
                    HttpClientHolder.Decoder.decodeIn = shiftTick % 128
                    var index = resume
                    while (true) {
                        position.index = index
                        if (index >= count) {
                            break
                        }
                        val roundTick = HttpClientHolder.Decoder.decodeOut + 63
                        HttpClientHolder.Decoder.decodeIn = roundTick % 128
                        reversed[index] = reversed[index] - params[2]
                        index++
                    }
                }
                // The decoded text becomes the NullPointerException message, so constructing
                // ApiClient fails whenever no holder is available.
                val message = CharArrays.toText(reversed)
                throw NullPointerException(message)
            }
            val step = HttpClientHolder.Decoder.constructIn + 83
            HttpClientHolder.Decoder.constructOut = step % 128
            val current = HttpClientHolder.createdIn
            // (a and b) + (a or b) equals a + b, so rolled is createdIn + 77. For example, 10
            // gives 8 + 79 = 87.
            val rolled = (current and 0x4d) + (current or 0x4d)
            HttpClientHolder.createdOut = rolled % 128
            val branch = if (rolled % 2 != 0) 19 else 28
            val builder = holder.httpClientBuilder
            if (branch == 19) {
                builder.build()
                throw NullPointerException()
            }
            // build() creates the OkHttpClient from the holder's builder, so every client built
            // this way takes that builder's settings.
            return builder.build()
        }
    }
}
