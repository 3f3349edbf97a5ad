/*
 * Holds one location sample whose fields Gson maps to fixed JSON keys, and gives it value
 * equality, hashing and a labeled text form. equals and hashCode go through the ten fields in
 * declaration order, while toString reads them once and puts a label built at runtime before each
 * value. The labels come from decodeChars and decryptString. These call helper methods found by
 * reflection, name them with decodeBytes, and keep each Method in ReflectionCache.methods under a
 * fixed integer key. Shared static counters in the companion are stepped modulo 128 by most
 * methods, and the companion's init block must fill _emptyBytes before decodeBytes reads it.
 */
package app.provisioning

import android.graphics.Color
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
import com.decoder.core.CounterCursor
import com.decoder.core.StringDecoder
import com.google.gson.annotations.SerializedName
import reflection.ReflectionCache
import app.codec.StringHelpers
import support.HashSupport
import support.StringAppender
import java.lang.reflect.Method

/**
 * All fields are private, and all but locUpdatedAt are nullable. The three-argument constructor
 * fills three of them, and every other field keeps its declared default.
 */
class LocationReading {
    /**
     * The field: target puts the annotation on the backing field, where Gson reads it, so the JSON
     * key is "lat" rather than the property name.
     */
    @field:SerializedName("lat")
    private var latitude: Double? = null

    @field:SerializedName("long")
    private var longitude: Double? = null

    @field:SerializedName("alt")
    private var altitude: Double? = null

    @field:SerializedName("loc_uncertainty")
    private var locUncertainty: Float? = null

    /**
     * A plain Long defaulting to 0, so a reading always has a time value; equals compares it
     * directly and hashCode passes it to HashSupport.addLongHash.
     */
    @field:SerializedName("loc_updated_at")
    private var locUpdatedAt: Long = 0L

    /**
     * Kept as the given ArrayList, so both equality and hashing depend on the order of its
     * elements.
     */
    @field:SerializedName("zone_ids")
    private var zoneIds: ArrayList<Int>? = null

    @field:SerializedName("site_id")
    private var siteId: String? = null

    @field:SerializedName("reader_id")
    private var readerId: String? = null

    @field:SerializedName("type")
    private var type: Int? = null

    /**
     * Public through JvmField and has no SerializedName, so Gson's default naming uses the name
     * tag itself; clearTag is the only method here that resets it.
     */
    @JvmField
    var tag: Int? = null

    /**
     * Sets only the time, reader id and tag, and the coordinates, uncertainty, zones, site and
     * type stay null. Gson leaves null fields out of its output unless it is configured to
     * serialize nulls.
     */
    constructor(locUpdatedAt: Long, readerId: String?, tag: Int?) {
        this.locUpdatedAt = locUpdatedAt
        this.readerId = readerId
        this.tag = tag
    }

    // Always throws
    constructor() {
        throw NullPointerException()
    }

    /**
     * Returns locUpdatedAt after stepping the counters by 77 and then 51, both modulo 128. With
     * accessState 0, state is 77, so accessStateAlt becomes 77. Then 77 + 51 = 128 sets
     * accessState back to 0, and the stored time is returned.
     */
    fun getUpdatedAt(): Long {
        val state = accessState + 77
        var next = state % 128
        accessStateAlt = next
        if (state % 2 == 0) {
            throw NullPointerException()
        }
        val value = locUpdatedAt
        next += 51
        accessState = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return value
    }

    /**
     * The assignment comes before the parity check on the stepped counter, so tag is already null
     * whichever branch follows; accessState then moves by 121 modulo 128.
     */
    fun clearTag() {
        val state = accessState + 99
        var next = state % 128
        accessStateAlt = next
        val even = state % 2 == 0
        tag = null
        if (even) {
            throw NullPointerException()
        }
        next += 121
        accessState = next % 128
    }

    /**
     * Checks identity first, then the type, then each field in declaration order, and the first
     * differing field ends the comparison.
     */
    override fun equals(other: Any?): Boolean {
        var state = accessStateAlt
        accessState = (state + 7) % 128
        if (this === other) {
            accessState = (state + 43) % 128
            return true
        }
        if (other !is LocationReading) {
            state += 39
            accessState = state % 128
            return false
        }
        // Boxed values are compared with equals()
        if (latitude as Any? != other.latitude) {
            accessStateAlt = (accessState + 99) % 128
            return false
        }
        if (longitude as Any? != other.longitude) {
            accessState = (accessStateAlt + 83) % 128
            return false
        }
        if (altitude as Any? != other.altitude) {
            accessStateAlt = (accessState + 85) % 128
            return false
        }
        if (locUncertainty as Any? != other.locUncertainty) {
            return false
        }
        // A primitive comparison, since locUpdatedAt is never null.
        if (locUpdatedAt != other.locUpdatedAt) {
            accessStateAlt = (accessState + 93) % 128
            return false
        }
        // ArrayList equality compares size and then elements in order, so [1, 2] and [2, 1] make
        // the readings different, while two null lists count as equal.
        if (zoneIds != other.zoneIds) {
            return false
        }
        if (siteId != other.siteId) {
            accessState = (accessStateAlt + 99) % 128
            return false
        }
        if (readerId != other.readerId) {
            val next = accessState + 25
            accessStateAlt = next % 128
            return next % 2 == 0
        }
        if (type != other.type) {
            return false
        }
        if (tag != other.tag) {
            return false
        }
        val next = accessState + 85
        accessStateAlt = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return true
    }

    override fun hashCode(): Int {
        // Builds the usual polynomial with multiplier 31: each field adds its own hash, or 0 when
        // it is null, and the running total is multiplied by 31 before the next field. With
        // latitude and longitude both null, the total is still 0 after two steps. A set latitude
        // gives latitude.hashCode() * 31 after the first step.
        val latitude = this.latitude
        var tagHash = 0
        val latitudeHash: Int
        if (latitude == null) {
            accessState = (accessStateAlt + 37) % 128
            latitudeHash = 0
        } else {
            latitudeHash = latitude.hashCode()
        }
        var result = latitudeHash * 31
        val longitude = this.longitude
        result = (result + (longitude?.hashCode() ?: 0)) * 31
        val altitude = this.altitude
        result = (result + (altitude?.hashCode() ?: 0)) * 31
        val locUncertainty = this.locUncertainty
        result = (result + (locUncertainty?.hashCode() ?: 0)) * 31
        // The primitive time value is folded in by HashSupport.addLongHash, which receives the
        // running result and the multiplier 31; its return value replaces result.
        result = HashSupport.addLongHash(locUpdatedAt, result, 31)
        val zoneIds = this.zoneIds
        val zoneIdsHash: Int
        if (zoneIds == null) {
            val state = accessState
            accessStateAlt = (state + 125) % 128
            accessStateAlt = (state + 107) % 128
            zoneIdsHash = 0
        } else {
            zoneIdsHash = zoneIds.hashCode()
        }
        // Adds the list's element-based hash, which matches the order-sensitive list check in
        // equals.
        result = (result + zoneIdsHash) * 31
        val siteId = this.siteId
        result = (result + (siteId?.hashCode() ?: 0)) * 31
        val readerId = this.readerId
        result = (result + (readerId?.hashCode() ?: 0)) * 31
        val type = this.type
        val typeHash: Int
        if (type == null) {
            accessStateAlt = (accessState + 11) % 128
            typeHash = 0
        } else {
            typeHash = type.hashCode()
        }
        result = (result + typeHash) * 31
        val tag = this.tag
        if (tag == null) {
            val state = accessState + 67
            accessStateAlt = state % 128
            if (state % 2 == 0) {
                tagHash = 1
            }
        } else {
            tagHash = tag.hashCode()
        }
        return result + tagHash
    }

    override fun toString(): String {
        // Fields are copied to locals so the text is built from values read once at the start, and
        // the builder starts with room for 293 chars to limit regrowth.
        val latitude = this.latitude
        val longitude = this.longitude
        val altitude = this.altitude
        val locUncertainty = this.locUncertainty
        val locUpdatedAt = this.locUpdatedAt
        val zoneIds = this.zoneIds
        val siteId = this.siteId
        val readerId = this.readerId
        val type = this.type
        val tag = this.tag
        val builder = StringBuilder(293)

        // Every label follows one pattern. Arguments are computed from platform calls and
        // constants, then decodeChars or decryptString puts the label in values[0]. The label is
        // then cast, interned and appended before the field value.
        var count = 30 - View.getDefaultSize(0, 0)
        var key = (58772 - Color.argb(0, 0, 0, 0)).toChar()
        var offset = ViewConfiguration.getPressedStateDuration() shr 16
        var values = arrayOfNulls<Any>(1)
        decodeChars(count, key, offset, values)
        builder.append((values[0] as String).intern())
        builder.append(latitude)

        // MeasureSpec.makeMeasureSpec(0, 0) yields 0, so this label's count is 12.
        count = View.MeasureSpec.makeMeasureSpec(0, 0) + 12
        key = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
        val threadTime = SystemClock.currentThreadTimeMillis()
        offset = 31 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)
        values = arrayOfNulls(1)
        decodeChars(count, key, offset, values)
        builder.append((values[0] as String).intern())
        builder.append(longitude)

        // TextUtils.indexOf finds no char in an empty string and returns -1, so count is 11 here.
        count = TextUtils.indexOf("", '0', 0) + 12
        key = (ViewConfiguration.getWindowTouchSlop() shr 8).toChar()
        offset = 42 - KeyEvent.getDeadChar(0, 0)
        values = arrayOfNulls(1)
        decodeChars(count, key, offset, values)
        builder.append((values[0] as String).intern())
        builder.append(altitude)

        var index = -ExpandableListView.getPackedPositionChild(0L)
        values = arrayOfNulls(1)
        decryptString("", index, values)
        builder.append((values[0] as String).intern())
        builder.append(locUncertainty)

        // MeasureSpec.getMode(0) is 0, so decryptString receives 1 as its seed.
        index = View.MeasureSpec.getMode(0) + 1
        values = arrayOfNulls(1)
        decryptString("", index, values)
        builder.append((values[0] as String).intern())
        builder.append(locUpdatedAt)

        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
        index = 1 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
        values = arrayOfNulls(1)
        decryptString("", index, values)
        builder.append((values[0] as String).intern())
        builder.append(zoneIds)

        count = (ViewConfiguration.getPressedStateDuration() shr 16) + 9
        key = (View.combineMeasuredStates(0, 0) + 56763).toChar()
        offset = 53 - (ViewConfiguration.getTouchSlop() shr 8)
        values = arrayOfNulls(1)
        decodeChars(count, key, offset, values)
        // The site id label and value are added by StringAppender.appendField, which takes the
        // label, the builder and siteId instead of two append calls here.
        StringAppender.appendField(values[0] as String, builder, siteId)

        index = TextUtils.getCapsMode("", 0, 0) + 1
        values = arrayOfNulls(1)
        decryptString("", index, values)
        // StringBuilder.append returns the same builder, so withReaderId, withType and withTag all
        // name builder, and every append goes into one buffer.
        val withReaderId = builder.append((values[0] as String).intern()).append(readerId)

        count = 6 - MotionEvent.axisFromString("")
        key = KeyEvent.normalizeMetaState(0).toChar()
        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
        offset = 61 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
        values = arrayOfNulls(1)
        decodeChars(count, key, offset, values)
        val withType = withReaderId.append((values[0] as String).intern()).append(type)

        val minVolume = AudioTrack.getMinVolume()
        index = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1
        values = arrayOfNulls(1)
        decryptString("", index, values)
        val withTag = withType.append((values[0] as String).intern()).append(tag)

        count = (ViewConfiguration.getLongPressTimeout() shr 16) + 1
        key = (KeyEvent.keyCodeFromString("") + 45083).toChar()
        offset = ExpandableListView.getPackedPositionType(0L) + 69
        values = arrayOfNulls(1)
        decodeChars(count, key, offset, values)
        // The closing label is passed with the builder to StringHelpers.appendAndBuild, and its
        // returned String is the result; accessStateAlt is stepped just before returning.
        val text: String = StringHelpers.appendAndBuild(values[0] as String, withTag)
        accessStateAlt = (accessState + 107) % 128
        return text
    }

    companion object {
        /**
         * Stays null until the init block below runs; decodeBytes reads it as its byte source and
         * decryptString uses its size.
         */
        @JvmField
        var _emptyBytes: ByteArray? = null

        /**
         * Companion property initializers and init blocks run in textual order, so this block must
         * stay after the _emptyBytes declaration. Placed above it, the later null initializer
         * would overwrite the array.
         */
        init {
            initEmptyBytes()
        }

        // Counters stepped by the string decoding
        @JvmField
        var decodeState = 0

        @JvmField
        var decodeStateAlt = 1

        // Counters stepped by the instance methods
        @JvmField
        var accessState = 0

        /**
         * Starts at 1 while accessState starts at 0. Methods read one counter, add a constant and
         * store the remainder modulo 128 in the same or the other counter, so with non-negative
         * values both stay in 0..127.
         */
        @JvmField
        var accessStateAlt = 1

        @JvmField
        val encodedChars = charArrayOf()

        /**
         * Passed as the third argument of the helper that mixes each seed in decodeChars.
         */
        @JvmField
        val charKey = 4873411757051977119L

        /**
         * XORed with a fixed constant to form the StringDecoder.transform key, and also passed
         * unchanged as the third argument of the per-char helper in decryptString.
         */
        @JvmField
        val stringKey = -4961123384626322309L

        /**
         * Called only from the companion init block.
         */
        @JvmStatic
        fun initEmptyBytes() {
            _emptyBytes = byteArrayOf()
        }

        // Decodes count chars of encodedChars starting at offset through reflectively loaded helpers
        @JvmStatic
        fun decodeChars(count: Int, key: Char, offset: Int, result: Array<Any?>) {
            // The cursor drives both passes, and neither loop increments it. Each iteration ends
            // by passing the cursor twice to the helper cached under -651387255, so the loops end
            // only if that call advances cursor.position.
            val cursor = CounterCursor()
            // The first pass fills values with one long per output char, and the second pass
            // narrows each to a char. Per-char work goes through three reflected static helpers,
            // each looked up once and then read from ReflectionCache.methods.
            val values = LongArray(count)
            cursor.position = 0
            while (true) {
                val index = cursor.position
                if (index >= count) {
                    break
                }
                val state = decodeState + 15
                decodeStateAlt = state % 128
                // Reads encodedChars at offset + index, so offset + count must not exceed the
                // array's length.
                val encoded = encodedChars[offset + index]
                @Suppress("UNCHECKED_CAST")
                val cache = ReflectionCache.methods as HashMap<Any, Any>
                val seed: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // On a cache miss, ReflectionCache.loadClass gives the owner class from a
                    // char, a start and a length, and decodeBytes gives the method name. The
                    // Method found by getMethod is stored, so later chars skip the lookup.
                    var method: Any? = cache[-1596305679]
                    if (method == null) {
                        val nameStart = KeyEvent.keyCodeFromString("") + 1026
                        val fraction = TypedValue.complexToFloat(0)
                        val nameLength = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 20
                        val uptime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            ((if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 4203).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes((zero + 5).toByte(), zero.toInt(), zero.toShort(), name)
                        method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType)
                        cache[-1596305679] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val position = cursor.position.toLong()
                // The second helper takes the seed, the current position, charKey and the code of
                // key, in that order, and its long result is the value stored for this index.
                val mixed: Long = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = key.code
                    args[2] = charKey
                    args[1] = position
                    args[0] = seed
                    var method: Any? = cache[-748119529]
                    if (method == null) {
                        val nameStart = TextUtils.indexOf("", "", 0) + 713
                        val maxVolume = AudioTrack.getMaxVolume()
                        val nameLength = 20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)
                        val friction = ViewConfiguration.getScrollFriction()
                        val owner = ReflectionCache.loadClass(
                            ((if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 17963).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes((zero + 1).toByte(), zero.toInt(), zero.toShort(), name)
                        val longType = Long::class.javaPrimitiveType
                        method = owner.getMethod(name[0] as String, longType, longType, longType, Int::class.javaPrimitiveType)
                        cache[-748119529] = method
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                // Only the low 16 bits survive the later toInt().toChar(); for example, 0x10041L
                // becomes the Int 0x10041 and then char 0x0041.
                values[index] = mixed
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = cache[-651387255]
                    if (method == null) {
                        val nameStart = (ViewConfiguration.getFadingEdgeLength() shr 16) + 86
                        val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                        val nameLength = 17 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes((zero + 3).toByte(), zero.toInt(), zero.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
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
            val chars = CharArray(count)
            // The cursor is reset so the second pass walks the same indexes. It uses the same
            // advance helper, and if the first pass already loaded that Method, this pass reuses
            // it from the cache.
            cursor.position = 0
            val state = decodeStateAlt + 125
            decodeState = state % 128
            while (true) {
                val index = cursor.position
                if (index >= count) {
                    // result is written only after every char is set, so on any exception it keeps
                    // its previous content.
                    result[0] = String(chars)
                    return
                }
                chars[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    @Suppress("UNCHECKED_CAST")
                    val cache = ReflectionCache.methods as HashMap<Any, Any>
                    var method: Any? = cache[-651387255]
                    if (method == null) {
                        val nameStart = ExpandableListView.getPackedPositionGroup(0L) + 86
                        val nameLength = View.MeasureSpec.getSize(0) + 18
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes((zero + 3).toByte(), zero.toInt(), zero.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[-651387255] = method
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

        // Decrypts text; the first four chars of the transformed array act as the key
        @JvmStatic
        fun decryptString(text: String, seed: Int, result: Array<Any?>) {
            val state = decodeStateAlt + 59
            decodeState = state % 128
            if (state % 2 != 0) {
                // Integer division by zero: always throws ArithmeticException
                @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
                val trap = 14 / 0
            }
            // The text's chars go through StringDecoder.transform with a key built from stringKey
            // and with the given seed. The loop then rewrites the returned array in place.
            val chars = text.toCharArray()
            val decoder = StringDecoder()
            val key = stringKey
            val decoded = StringDecoder.transform(0x38869b755d6c1ba6L xor key, chars, seed)
            // Writes begin at index 4, so slots 0 to 3, which position % 4 reads, are never
            // overwritten.
            decoder.position = 4
            @Suppress("UNCHECKED_CAST")
            val cache = ReflectionCache.methods as HashMap<Any, Any>
            while (true) {
                val position = decoder.position
                if (position >= decoded.size) {
                    // The leading four slots are dropped, so decoded needs at least four chars;
                    // with exactly four the result is an empty string.
                    result[0] = String(decoded, 4, decoded.size - 4)
                    return
                }
                val offset = position - 4
                // decoder.offset and the shift argument both hold position - 4, the index within
                // the output.
                decoder.offset = offset
                // Each char is XORed with a char from slots 0 to 3 chosen by position % 4, so
                // position 9 uses decoded[1]. The helper then maps it, with the shift and key, to
                // the final char.
                val mixed = (decoded[position].code xor decoded[position % 4].code).toLong()
                val shift = offset.toLong()
                val decodedChar: Char = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = key
                    args[1] = shift
                    args[0] = mixed
                    var method: Any? = cache[-1895170189]
                    if (method == null) {
                        val nameStart = 1166 - (ViewConfiguration.getTouchSlop() shr 8)
                        val minVolume = AudioTrack.getMinVolume()
                        val nameLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 18
                        val owner = ReflectionCache.loadClass(
                            (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(_emptyBytes!!.size.toByte(), zero.toInt(), zero.toShort(), name)
                        val longType = Long::class.javaPrimitiveType
                        method = owner.getMethod(name[0] as String, longType, longType, longType)
                        cache[-1895170189] = method
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                decoded[position] = decodedChar
                // As in decodeChars, the loop has no increment of its own and ends only if this
                // helper, given the decoder twice, advances decoder.position.
                try {
                    val args = arrayOf<Any?>(decoder, decoder)
                    var method: Any? = cache[1149586404]
                    if (method == null) {
                        val nameStart = Process.getGidForName("") + 836
                        val nameLength = ExpandableListView.getPackedPositionChild(0L) + 20
                        val owner = ReflectionCache.loadClass(
                            (44773 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                            nameStart, nameLength
                        ) as Class<*>
                        val zero: Byte = 0
                        val name = arrayOfNulls<Any>(1)
                        decodeBytes(zero, zero.toInt(), zero.toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java, Any::class.java)
                        cache[1149586404] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val next = decodeState + 65
                decodeStateAlt = next % 128
            }
        }

        // Builds a string of length chars, each step subtracting the next byte of _emptyBytes
        @JvmStatic
        fun decodeBytes(first: Byte, index: Int, length: Short, result: Array<Any?>) {
            // Starts from 111 minus first and sets size to 1 - 2 * length. Every call here passes
            // length 0, so size is 1: one byte is written, and the loop returns before source is
            // read.
            var value = 111 - first
            var position = index * 2 + 4
            val size = 1 - length * 2
            val bytes = ByteArray(size)
            val source = _emptyBytes
            var written: Int
            // When source is null, the start value is lowered by position and position moves on.
            // This only shifts value, since the loop still dereferences source for any string
            // longer than one char.
            if (source == null) {
                value += -position
                position++
                written = 0
            } else {
                written = 0
            }
            while (true) {
                val next = written + 1
                bytes[written] = value.toByte()
                if (next == size) {
                    // ISO_8859_1 maps each byte to one char in 0..255, so negative byte values
                    // become chars 128..255 and the string length equals size.
                    result[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                // Each further char subtracts the next source byte from the running value, which
                // is truncated to a byte when written.
                value += -source!![position]
                position++
                written = next
            }
        }
    }
}
