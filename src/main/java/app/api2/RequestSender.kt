/*
 * Sends one synchronous HTTP request through the held OkHttpClient after attaching four headers,
 * whose names and two of whose values are rebuilt at run time from the companion's tables. execute
 * decodes each header string with decodeChars or decodeString, adds the caller's token and a value
 * read from SecurePrefs.store, attaches a JSON body only for non-GET calls with text, then builds
 * and runs the request. The decoders find their helper methods by reflection once, through
 * ReflectionCache.resolveClass and decodeLiteral, and keep them in ReflectionCache.methodCache
 * under fixed integer keys. Counters and tables live in the companion, so every instance and
 * thread shares them.
 */
package app.api2

import android.graphics.Color
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.decoder.state.CounterCursor
import com.decoder.state.DecodeState
import com.selbevia.origo.analytics.data.remote.HttpClient
import http.MediaTypes
import okhttp3.OkHttpClient
import http.Request
import http.RequestBody
import http.RequestBodyFactory
import okhttp3.Response
import app.crypto2.SecurePrefs
import reflection.ReflectionCache
import java.lang.reflect.Method
import java.net.URL

open class RequestSender(
    @JvmField val factory: OkHttpClient
) : ResponseConverter() {

    /**
     * Builds and sends the request on the calling thread and returns the okhttp3 Response, which
     * the caller then owns and must close. uri must parse as a URL, json matters only for non-GET
     * methods, and token becomes the third header's value unchanged. Exceptions from the decoders,
     * SecurePrefs or the network call reach the caller.
     */
    fun execute(
        uri: String,
        json: String?,
        method: HttpClient,
        token: String
    ): Response {
        // URL(uri) throws MalformedURLException for text with no known protocol, before any header
        // is decoded.
        val url = URL(uri)
        val builder = Request.RequestBuilder()
        builder.url(url)

        // The decodeChars arguments come from platform calls with fixed inputs: Color.red(0) is 0,
        // so the name is 12 chars long; getScrollBarSize() shifted right by 8 is 0 for any bar
        // size under 256, so the key is char 8727; convertQuartSecToDecDegrees(0) is 0.0, so the
        // sign test gives 0 and the offset is 86.
        val firstNameLength = 12 - Color.red(0)
        val firstNameKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 8727).toChar()
        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        val firstNameOffset = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 86
        // Decoders return through a one-slot array; out[0] is cast to String and interned, so
        // equal header strings share the pooled instance.
        val firstNameOut = arrayOfNulls<Any>(1)
        decodeChars(firstNameLength, firstNameKey, firstNameOffset, firstNameOut)
        val firstName = (firstNameOut[0] as String).intern()
        // The seed depends on the sign of the thread's CPU time against -1: any reading of 0 or
        // more gives 1, so the seed becomes -317490112.
        val threadTime = SystemClock.currentThreadTimeMillis()
        val firstValueSeed = -317490111 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        val firstValueShift = (ViewConfiguration.getKeyRepeatTimeout() shr 16).toShort()
        val firstValueOffset = android.os.Process.getGidForName("") - 1685470639
        val firstValueLengthKey = -91 - Color.argb(0, 0, 0, 0)
        val firstValueXor = (-1 - ExpandableListView.getPackedPositionChild(0L)).toByte()
        val firstValueOut = arrayOfNulls<Any>(1)
        decodeString(firstValueSeed, firstValueShift, firstValueOffset, firstValueLengthKey, firstValueXor, firstValueOut)
        // The first header's name and value are both decoded and neither depends on the caller's
        // arguments.
        builder.addHeader(firstName, (firstValueOut[0] as String).intern())

        // Second header, again decoded name and value. A thread priority in Android's -20 to 19
        // range plus 20 is below 64, so shifting it right by 6 gives 0 and the name's length key
        // is -91.
        val secondNameSeed = View.MeasureSpec.getSize(0) - 317490144
        // Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or -16777216 as an Int, so this shift is
        // 0.
        val secondNameShift = (-16777216 - Color.rgb(0, 0, 0)).toShort()
        val secondNameOffset = Color.red(0) - 1685470624
        val secondNameLengthKey = -91 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
        val secondNameXor = (Color.rgb(0, 0, 0) + 16777216).toByte()
        val secondNameOut = arrayOfNulls<Any>(1)
        decodeString(secondNameSeed, secondNameShift, secondNameOffset, secondNameLengthKey, secondNameXor, secondNameOut)
        val secondName = (secondNameOut[0] as String).intern()
        val secondValueSeed = KeyEvent.getModifierMetaStateMask().toByte() - 317490111
        val secondValueShift = KeyEvent.getDeadChar(0, 0).toShort()
        val secondValueOffset = -1685470640 - TextUtils.getOffsetBefore("", 0)
        val secondValueLengthKey = -16777307 - Color.rgb(0, 0, 0)
        val complex = TypedValue.complexToFloat(0)
        val secondValueXor = (if (complex > 0.0f) 1 else if (complex == 0.0f) 0 else -1).toByte()
        val secondValueOut = arrayOfNulls<Any>(1)
        decodeString(secondValueSeed, secondValueShift, secondValueOffset, secondValueLengthKey, secondValueXor, secondValueOut)
        builder.addHeader(secondName, (secondValueOut[0] as String).intern())

        // complexToFloat(0) is 0.0, so the token header's name is 9 chars; scroll friction is
        // positive, so the key becomes char 4871, and makeMeasureSpec(0, 0) is 0, giving offset
        // 98.
        val secondComplex = TypedValue.complexToFloat(0)
        val tokenNameLength = (if (secondComplex > 0.0f) 1 else if (secondComplex == 0.0f) 0 else -1) + 9
        val friction = ViewConfiguration.getScrollFriction()
        val tokenNameKey = ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 4870).toChar()
        val tokenNameOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 98
        val tokenNameOut = arrayOfNulls<Any>(1)
        decodeChars(tokenNameLength, tokenNameKey, tokenNameOffset, tokenNameOut)
        // The caller's token is used verbatim as this header's value.
        builder.addHeader((tokenNameOut[0] as String).intern(), token)

        // Fourth header: its name comes from decodeString and its value is a decoded prefix
        // followed by whatever SecurePrefs.store returns for a decoded key.
        val storedNameSeed = (ViewConfiguration.getScrollDefaultDelay() shr 16) - 317490144
        val storedNameShift = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24).toShort()
        val storedNameOffset = Color.rgb(0, 0, 0) - 1668693402
        val storedNameLengthKey = -91 - (ViewConfiguration.getScrollBarSize() shr 8)
        val secondFriction = ViewConfiguration.getScrollFriction()
        val storedNameXor = (1 - (if (secondFriction > 0.0f) 1 else if (secondFriction == 0.0f) 0 else -1)).toByte()
        val storedNameOut = arrayOfNulls<Any>(1)
        decodeString(storedNameSeed, storedNameShift, storedNameOffset, storedNameLengthKey, storedNameXor, storedNameOut)
        val storedName = (storedNameOut[0] as String).intern()
        val valueBuilder = StringBuilder()
        val prefixSeed = -317490143 - (ViewConfiguration.getWindowTouchSlop() shr 8)
        val prefixShift = ExpandableListView.getPackedPositionType(0L).toShort()
        val prefixOffset = MotionEvent.axisFromString("") - 1685470604
        val prefixLengthKey = ((android.os.Process.getThreadPriority(0) + 20) shr 6) - 91
        val prefixXor = (ViewConfiguration.getWindowTouchSlop() shr 8).toByte()
        val prefixOut = arrayOfNulls<Any>(1)
        decodeString(prefixSeed, prefixShift, prefixOffset, prefixLengthKey, prefixXor, prefixOut)
        val prefixed = valueBuilder.append((prefixOut[0] as String).intern())
        val store = SecurePrefs.store
        // Color.rgb(0, 0, 0) + 16777232 is 16, so the store key read by decodeChars is 16 chars
        // long.
        val storeKeyLength = Color.rgb(0, 0, 0) + 16777232
        val storeKeyKey = Gravity.getAbsoluteGravity(0, 0).toChar()
        val storeKeyOffset = TextUtils.lastIndexOf("", '0') + 108
        val storeKeyOut = arrayOfNulls<Any>(1)
        decodeChars(storeKeyLength, storeKeyKey, storeKeyOffset, storeKeyOut)
        // prefixed is the same StringBuilder as valueBuilder, so the stored value lands after the
        // prefix and toString yields both together.
        builder.addHeader(storedName, prefixed.append(store.getValue((storeKeyOut[0] as String).intern())).toString())

        // Only non-GET methods reach the body branch; a GET always sends a null body whatever json
        // holds.
        val bodyMode = if (method != HttpClient.GET) 5 else 20
        var body: RequestBody? = null
        if (bodyMode == 5) {
            var flow = cursorC
            val flowStep = flow + 39
            cursorD = flowStep % 128
            val flowParity = flowStep % 2
            // hasText becomes true only for non-null json of nonzero length; null or zero-length
            // json leaves the request without a body.
            var hasText = false
            if (json != null) {
                flow += 99
                cursorD = flow % 128
                if (flow % 2 == 0) {
                    throw NullPointerException()
                }
                hasText = json.length != 0
            }
            val isEmpty: Int
            if (hasText) {
                isEmpty = 0
            } else {
                val emptyStep = cursorC + 51
                cursorD = emptyStep % 128
                val emptyParity = emptyStep % 2
                isEmpty = 1
            }
            // isEmpty is 0 exactly when hasText was set, so json is known to be non-null here and
            // the json!! below cannot fail.
            if (isEmpty == 0) {
                val bodyFactory = RequestBodyFactory.Companion
                val mediaStep = MediaTypes.branchSeed + 17
                var mediaState = mediaStep % 128
                MediaTypes.branchState = mediaState
                if (mediaStep % 2 == 0) {
                    throw NullPointerException()
                }
                mediaState += 111
                MediaTypes.branchSeed = mediaState % 128
                val mediaParity = mediaState % 2
                // The body is built from the JSON text with the MediaTypes.APP_JSON media type;
                // the shared MediaTypes counters are stepped just before that constant is read.
                val mediaType = MediaTypes.APP_JSON
                body = bodyFactory.create(json!!, mediaType)
            }
        }
        // The method's name is sent as the verb, so HttpClient.GET sends GET; body is null for GET
        // and for non-GET calls without text.
        builder.method(method.name, body)

        TextUtils.getCapsMode("", 0, 0)
        ViewConfiguration.getMaximumDrawingCacheSize()
        TextUtils.lastIndexOf("", '0')
        ViewConfiguration.getScrollDefaultDelay()
        View.combineMeasuredStates(0, 0)
        android.os.Process.getThreadPriority(0)
        TextUtils.indexOf("", '0', 0)
        ViewConfiguration.getMaximumDrawingCacheSize()
        Color.argb(0, 0, 0, 0)
        SystemClock.currentThreadTimeMillis()
        TextUtils.indexOf("", "", 0, 0)

        // cursorD is rewritten from cursorC before and after the call, which keeps it in 0 to 127
        // while cursorC is non-negative.
        val buildStep = cursorC + 1
        cursorD = buildStep % 128
        val buildParity = buildStep % 2
        // build() fixes the URL, headers, method and body; newCall(...).execute() then blocks
        // until the response arrives and throws IOException on network failure.
        val request = builder.build()
        val response = factory.newCall(request).execute()
        val returnStep = cursorC + 55
        cursorD = returnStep % 128
        val returnParity = returnStep % 2
        return response
    }

    /**
     * Holds the tables, keys and counters shared by every RequestSender and every thread, plus the
     * three decoders execute calls.
     */
    companion object {

        // Equals 0x81efa1212e1664d6 as a signed long.
        private const val XOR_MASK: Long = -0x7e105eded1e99b2aL

        /**
         * Read entry by entry by decodeLiteral; its size also keys one method-name lookup in
         * decodeString. Null until initTables runs.
         */
        @JvmField
        var tableBytes: ByteArray? = null

        /**
         * Runs once when the companion loads. Because it sits after tableBytes's declaration,
         * Kotlin's textual initialization order sets tableBytes to null first and then to the
         * table, so the null initializer cannot undo it.
         */
        init {
            initTables()
        }

        /**
         * cursorA and cursorB step each other: each decoder writes one as the other plus a
         * constant modulo 128, so each stays in 0 to 127 while the other is non-negative.
         */
        @JvmField
        var cursorA: Int = 0

        @JvmField
        var cursorB: Int = 1

        /**
         * execute only reads cursorC and only writes cursorD; both are public mutable statics, so
         * updates from concurrent calls interleave.
         */
        @JvmField
        var cursorC: Int = 0

        @JvmField
        var cursorD: Int = 1

        /**
         * Source chars for decodeChars, read at the caller's offset plus position; offset plus
         * length must stay inside it or the read throws ArrayIndexOutOfBoundsException.
         */
        @JvmField
        val charTable: CharArray = charArrayOf()

        /**
         * Passed unchanged as the third argument of the reflective combine step for every char
         * decodeChars produces.
         */
        @JvmField
        val seedLong: Long = 7350392793297356236L

        /**
         * keyA pairs with lengthKey to yield decodeString's count and, on the -1 path, is added to
         * the table byte that becomes the count.
         */
        @JvmField
        val keyA: Int = 773219468

        /**
         * keyB is the second argument when decodeString looks up a table position, and its masked
         * low word shifts where the backward read starts.
         */
        @JvmField
        val keyB: Int = 1247828326

        /**
         * Bytes decodeString reads backward from state.position; each read is masked with the low
         * byte of XOR_MASK.
         */
        @JvmField
        val byteTable: ByteArray = byteArrayOf()

        /**
         * Passed with state, seed and builder to the reflective call that supplies decodeString's
         * first char.
         */
        @JvmField
        val keyC: Int = 1023074551

        /**
         * Only assigns tableBytes; the init block calls it, and a later call replaces the table
         * for all following decodeLiteral calls.
         */
        @JvmStatic
        fun initTables() {
            tableBytes = byteArrayOf()
        }

        // Decodes `length` chars of the char table starting at `offset` into out[0].
        @JvmStatic
        fun decodeChars(length: Int, key: Char, offset: Int, out: Array<Any?>) {
            // Works in two passes over one CounterCursor: the first fills values with one decoded
            // Long per position, the second narrows each to a char. Both passes stop only when
            // cursor.index reaches length, and only the reflective advance call moves that index.
            // A zero length skips both passes and returns a string with no characters.
            val cursor = CounterCursor()
            // A negative length throws NegativeArraySizeException here, before any table read.
            val values = LongArray(length)
            cursor.index = 0
            // The outer loop is the first pass; once index reaches length it enters the second
            // pass and returns from inside it, so it never exits normally.
            while (true) {
                val index = cursor.index
                if (index >= length) {
                    val chars = CharArray(length)
                    cursor.index = 0
                    while (true) {
                        val charIndex = cursor.index
                        if (charIndex < length) {
                            // cursorB is rewritten from cursorA, modulo 128, before each char is
                            // stored.
                            val charStep = cursorA + 69
                            cursorB = charStep % 128
                            if (charStep % 2 == 0) {
                                chars[charIndex] = values[charIndex].toInt().toChar()
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = cursor
                                    args[0] = cursor
                                    val cache = ReflectionCache.methodCache
                                    var advance = cache[-651387255]
                                    if (advance == null) {
                                        val classOffset = TextUtils.indexOf("", "", 0) + 86
                                        val classLength = 18 - TextUtils.indexOf("", "")
                                        val owner = ReflectionCache.resolveClass(
                                            (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(), classOffset, classLength
                                        ) as Class<*>
                                        val zero: Byte = 0
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeLiteral(zero, (zero.toInt() or 8).toByte(), zero.toShort(), nameOut)
                                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                        cache[-651387255] = advance
                                    }
                                    (advance as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    throw e.cause ?: e
                                }
                                throw NullPointerException()
                            }
                            // Keeps the low 16 bits of the decoded Long; for example 0x10123
                            // becomes char 0x0123.
                            chars[charIndex] = values[charIndex].toInt().toChar()
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = cursor
                                args[0] = cursor
                                val cache = ReflectionCache.methodCache
                                // Resolved once: the class comes from resolveClass, the name from
                                // decodeLiteral, and the Method is stored under -651387255. Three
                                // places in this method share that key, so whichever runs first
                                // fills it for the others.
                                var advance = cache[-651387255]
                                if (advance == null) {
                                    val classOffset = TextUtils.indexOf("", "") + 86
                                    val classLength = 18 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                                    val owner = ReflectionCache.resolveClass(
                                        Color.red(0).toChar(), classOffset, classLength
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeLiteral(zero, (zero.toInt() or 8).toByte(), zero.toShort(), nameOut)
                                    advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    cache[-651387255] = advance
                                }
                                (advance as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // The next round reads whatever index the advance call left in the
                            // cursor.
                            continue
                        }
                        // Reached once the second pass covers every position; the result is a new
                        // String over the char array.
                        out[0] = String(chars)
                        return
                    }
                }
                // cursorA is stepped from cursorB for each source char.
                val step = cursorB + 39
                cursorA = step % 128
                val stepParity = step % 2
                // The local index and the cursor's index agree here, since nothing moves the
                // cursor between reading index and this access.
                val encoded = charTable[offset + index]
                val cache = ReflectionCache.methodCache
                // First step: the char's code goes as an Int to a reflective method returning a
                // Long, looked up once under -1596305679 with one primitive int parameter.
                val mixed = try {
                    val args = arrayOf<Any?>(encoded.code)
                    var mix = cache[-1596305679]
                    if (mix == null) {
                        val classOffset = 1026 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        val classLength = 20 - Color.green(0)
                        val elapsed = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.resolveClass(
                            ((if (elapsed < 0L) -1 else if (elapsed == 0L) 0 else 1) + 4203).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(zero, (zero.toInt() or 0xa).toByte(), zero.toShort(), nameOut)
                        mix = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache[-1596305679] = mix
                    }
                    (mix as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps the target's exception in InvocationTargetException;
                    // rethrowing the cause hands callers the target's own exception, and the
                    // throwable itself when it has no cause.
                    throw e.cause ?: e
                }
                // Second step combines the mixed value, the position as a Long, seedLong and the
                // key's char code; the lookup asks for three primitive longs and an int in that
                // order, so args must keep this order.
                val position = cursor.index.toLong()
                val seed = seedLong
                val decoded = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = seed
                    args[1] = position
                    args[0] = mixed
                    var combine = cache[-748119529]
                    if (combine == null) {
                        val classOffset = 712 - ExpandableListView.getPackedPositionChild(0L)
                        val classLength = TextUtils.lastIndexOf("", '0', 0, 0) + 20
                        val owner = ReflectionCache.resolveClass(
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 17964).toChar(), classOffset, classLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(zero, (zero.toInt() or 6).toByte(), zero.toShort(), nameOut)
                        val longType = Long::class.javaPrimitiveType
                        combine = owner.getMethod(
                            nameOut[0] as String, longType, longType, longType, Int::class.javaPrimitiveType
                        )
                        cache[-748119529] = combine
                    }
                    (combine as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Stored by the local index, so each position is written once per call.
                values[index] = decoded
                // The advance call gets the cursor in both argument slots; the first pass depends
                // on it to move index forward.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = cursor
                    args[0] = cursor
                    var advance = cache[-651387255]
                    if (advance == null) {
                        val classOffset = 86 - TextUtils.indexOf("", "")
                        val classLength = View.MeasureSpec.getSize(0) + 18
                        val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), classOffset, classLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(zero, (zero.toInt() or 8).toByte(), zero.toShort(), nameOut)
                        advance = owner.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = advance
                    }
                    (advance as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // cursorA is stepped again at the end of each position.
                val endStep = cursorB + 79
                cursorA = endStep % 128
                val endParity = endStep % 2
            }
        }

        // Decodes a string from the byte table into out[0].
        @JvmStatic
        fun decodeString(seed: Int, shift: Short, offset: Int, lengthKey: Int, xorKey: Byte, out: Array<Any?>) {
            // Derives a char count from lengthKey and keyA through a reflective call, takes the
            // first char from another reflective call, then builds each later char by adding a
            // masked byteTable byte, read backward, to the char before it. key is always keyA.
            val key = keyA
            val state = DecodeState()
            val builder = StringBuilder()
            // count comes from the method cached under -1118461677, called with lengthKey and
            // keyA; -1 selects the table-based count below and any other value is used as it is.
            var count = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = key
                args[0] = lengthKey
                val cache = ReflectionCache.methodCache
                var lengthOf = cache[-1118461677]
                if (lengthOf == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val classOffset = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1166
                    val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val classLength = 19 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
                    val owner = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionType(0L).toChar(), classOffset, classLength
                    ) as Class<*>
                    val zero: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeLiteral(zero, (zero.toInt() or 7).toByte(), zero.toShort(), nameOut)
                    val intType = Int::class.javaPrimitiveType
                    lengthOf = owner.getMethod(nameOut[0] as String, intType, intType)
                    cache[-1118461677] = lengthOf
                }
                (lengthOf as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // negative is 1 only for the -1 result; it also adds one to the start position later.
            val negative: Int = if (count == -1) 1 else 0
            val positionKey = keyB
            val table: ByteArray? = byteTable
            if (negative != 0) {
                val decoded: ByteArray?
                if (table != null) {
                    val step = cursorB + 17
                    cursorA = step % 128
                    val stepParity = step % 2
                    val size = table.size
                    val bytes = ByteArray(size)
                    for (index in 0 until size) {
                        val raw = table[index]
                        val value = try {
                            val args = arrayOf<Any?>(raw.toInt())
                            val cache = ReflectionCache.methodCache
                            var convert = cache[-297201932]
                            if (convert == null) {
                                val classOffset = -16776170 - Color.rgb(0, 0, 0)
                                val classLength = 20 - Color.blue(0)
                                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                val owner = ReflectionCache.resolveClass(
                                    ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1684).toChar(),
                                    classOffset,
                                    classLength
                                ) as Class<*>
                                // This lookup's name key is tableBytes's size and its size key is
                                // four less; tableBytes!! relies on the init block having run.
                                val literalKey = tableBytes!!.size.toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeLiteral(0, literalKey, (literalKey - 4).toByte().toShort(), nameOut)
                                convert = owner.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache[-297201932] = convert
                            }
                            (convert as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        bytes[index] = value
                    }
                    decoded = bytes
                } else {
                    decoded = table
                }
                // A null byteTable ends here in NullPointerException, so the -1 path needs the
                // table.
                if (decoded == null) {
                    throw NullPointerException()
                }
                // The position comes from the same cached method as count, this time with offset
                // and keyB.
                val position = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = positionKey
                    args[0] = offset
                    val cache = ReflectionCache.methodCache
                    var lengthOf = cache[-1118461677]
                    if (lengthOf == null) {
                        val classOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1166
                        val classLength = 18 - KeyEvent.getDeadChar(0, 0)
                        val owner = ReflectionCache.resolveClass(
                            TextUtils.getTrimmedLength("").toChar(), classOffset, classLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(zero, (zero.toInt() or 7).toByte(), zero.toShort(), nameOut)
                        val intType = Int::class.javaPrimitiveType
                        lengthOf = owner.getMethod(nameOut[0] as String, intType, intType)
                        cache[-1118461677] = lengthOf
                    }
                    (lengthOf as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Only the low 8 bits of the mask survive toByte and only the low 32 survive
                // toInt, so the table byte is xored with the mask's lowest byte, keyA with its low
                // word, and the sum is cut back to a byte, giving a count from -128 to 127.
                count = ((table!![position].toLong() xor XOR_MASK).toInt().toByte() +
                        (key.toLong() xor XOR_MASK).toInt()).toByte().toInt()
            }
            // A count of 0 or less skips all reads, so the result has no characters.
            if (count > 0) {
                // Start of the backward read: offset + count - 2, plus the masked low word of
                // keyB, plus one on the -1 path. For example offset 10, count 4, a masked keyB of
                // 0 and the direct path start at 12 and read 12, 11 and 10 for the three later
                // chars.
                state.position = offset + count - 2 + (positionKey.toLong() xor XOR_MASK).toInt() +
                        (if (negative != 0) 1 else 0)
                val stepKey = keyC
                // The method cached under -26226656 receives state, seed, keyC and builder;
                // state.current is appended to the StringBuilder it returns and becomes
                // state.previous for the running sum.
                val appended = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stepKey
                    args[1] = seed
                    args[0] = state
                    val cache = ReflectionCache.methodCache
                    var begin = cache[-26226656]
                    if (begin == null) {
                        val classOffset = Color.red(0) + 948
                        val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val classLength = 20 - (if (zoomTimeout < 0L) -1 else if (zoomTimeout == 0L) 0 else 1)
                        val elapsedNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.resolveClass(
                            ((if (elapsedNanos < 0L) -1 else if (elapsedNanos == 0L) 0 else 1) + 9441).toChar(),
                            classOffset,
                            classLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeLiteral(zero, zero, zero.toShort(), nameOut)
                        val intType = Int::class.javaPrimitiveType
                        begin = owner.getMethod(
                            nameOut[0] as String, Any::class.java, intType, intType, Any::class.java
                        )
                        cache[-26226656] = begin
                    }
                    (begin as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                val decoded: ByteArray?
                if (table != null) {
                    val step = cursorA + 77
                    cursorB = step % 128
                    val stepParity = step % 2
                    val size = table.size
                    val bytes = ByteArray(size)
                    for (index in 0 until size) {
                        bytes[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    decoded = bytes
                } else {
                    decoded = table
                }
                var next: Int
                val ready: Int
                // ready is 1 when byteTable exists; next starts at 1 because the first char is
                // already appended.
                if (decoded != null) {
                    val step = cursorA + 95
                    cursorB = step % 128
                    val stepValue = cursorB
                    val stepParity = step % 2
                    val secondStep = stepValue + 117
                    cursorA = secondStep % 128
                    val secondParity = secondStep % 2
                    next = 1
                    ready = 1
                } else {
                    next = 1
                    ready = 0
                }
                // Reads count - 1 more chars; state.step holds next, and each round resumes from
                // it.
                while (true) {
                    state.step = next
                    if (next >= count) {
                        break
                    }
                    // Without a table, any count above 1 ends here in NullPointerException after
                    // moving the position once.
                    if (ready == 0) {
                        state.position--
                        throw NullPointerException()
                    }
                    // Reads the byte at state.position and then moves down one, so later chars
                    // come from lower indices.
                    val raw = (table!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                    // New code is the previous code plus ((raw + shift) cut to a signed byte) xor
                    // xorKey. Example: previous 100, raw + shift of 200 and xorKey 0 give byte
                    // -56, so the new code is 44; results outside 0 to 0xFFFF wrap in toChar.
                    state.current = (state.previous.code + ((raw + shift).toByte().toInt() xor xorKey.toInt())).toChar()
                    builder.append(state.current)
                    state.previous = state.current
                    next = state.step + 1
                }
            }
            // Holds the first char and the table chars, or nothing when count was 0 or less.
            val result = builder.toString()
            // cursorB is rewritten from cursorA before the result goes back through out[0].
            val endStep = cursorA + 95
            cursorB = endStep % 128
            if (endStep % 2 == 0) {
                val crash = 47 / 0
                out[0] = result
                return
            }
            out[0] = result
        }

        // Builds a short string from the table bytes into out[0].
        @JvmStatic
        fun decodeLiteral(
            indexKey: Byte,
            valueKey: Byte,
            sizeKey: Short,
            out: Array<Any?>
        ) {
            // Produces size bytes: the first is value, and each later one adds the next tableBytes
            // entry, so the table holds differences. value starts at 116 - valueKey, size is 1 - 4
            // * sizeKey, and reads start at 4 * indexKey + 4: sizeKey 0 gives one byte and no
            // read, sizeKey -1 with indexKey 0 gives five bytes from entries 4 to 7.
            var value = 116 - valueKey
            // A sizeKey above 0 makes size negative, and ByteArray then throws
            // NegativeArraySizeException.
            val size = 1 - sizeKey * 4
            var index = indexKey * 4 + 4
            val bytes = ByteArray(size)
            val last = size - 1
            val table = tableBytes
            var position: Int
            // With no table, value is moved by index and index steps once before the loop; any
            // size above 1 then reaches table!! and throws NullPointerException.
            if (table == null) {
                position = 0
                var nextIndex = index
                nextIndex++
                value = index + value
                index = nextIndex
            } else {
                position = 0
            }
            while (true) {
                // value grows as an Int and toByte keeps its low 8 bits, so a running sum of 300
                // is stored as 44.
                bytes[position] = value.toByte()
                // The loop ends right after writing the last slot, so the table is read size - 1
                // times.
                if (position == last) {
                    // A high byte of 0 widens each byte to one char.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                position++
                val delta = table!![index]
                index++
                value += delta
            }
        }
    }
}
