package app.events2

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import analytics.ClientConfig
import app.callback.Callback
import app.crypto2.SecurePrefs
import app.model3.Payload
import app.network.NetworkConnectivity
import app.registration.Fetcher
import app.registration.RegistrationHolder
import app.reflection.ReflectionCache
import com.decode.state.CharDecodeState
import com.decode.state.CounterCursor
import com.decode.state.StringDecoder
import com.selbevia.origo.analytics.events.client.fetch.FetchContext
import errorinfo.ErrorDetails
import com.selbevia.origo.analytics.decode.SyncWorker
import java.lang.reflect.Method
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject

class EventHub(
    private val context: Context,
    private val store: ClientConfig,
    private val callback: Callback<ErrorDetails, Unit>?,
    private val dispatcher: CoroutineDispatcher
) : CoroutineScope {

    private val buffer = SyncWorker()
    private val analyzer = FetchContext(context, store, buffer, callback)

    private val sender = RegistrationHolder(store)
    private val fetcher = Fetcher(store)
    private val tracker = NetworkConnectivity(context)

    var started: Boolean = false

    override val coroutineContext: CoroutineContext
        get() = dispatcher

    fun initialize() {
        val firstKey = decodeBlockString("", 15 - TextUtils.lastIndexOf("", '0', 0)).intern()
        val first = SecurePrefs.getString(firstKey) ?: ""
        val secondKey = decodeTableString(
            Color.argb(0, 0, 0, 0) + 16,
            (TextUtils.lastIndexOf("", '0') + 33717).toChar(),
            162 - sign(ViewConfiguration.getZoomControlsTimeout())
        ).intern()
        val second = SecurePrefs.getString(secondKey) ?: ""

        sender.review(first, second)
            .onEach {

                if (it is Payload.JsonPayload) {

                    started = true

                    val storeKey = decodeKeyString(
                        (22344 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                        "",
                        "",
                        KeyEvent.getModifierMetaStateMask().toByte() + 1
                    ).intern()
                    val json = it.value as JSONObject
                    val valueKey = decodeKeyString(
                        (sign(AudioTrack.getMinVolume()) + 46808).toChar(),
                        "",
                        "",
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16) - 2122033122
                    ).intern()
                    SecurePrefs.putString(storeKey, json.getString(valueKey))

                    CoroutineScope(Dispatchers.IO).launch {

                        analyzer.onValue(SecurePrefs.fetchValue())
                    }

                } else if (it is Payload.KeyedPayload) {

                    callback?.invoke(it.source)
                }

            }
            .launchIn(buffer.scope())
    }

    companion object {
        // Encoded tables and keys used by the string decoders below.
        private val nameTable: ByteArray? = byteArrayOf()
        private val charTable = charArrayOf()
        private const val TABLE_KEY = -7631194930893116482L
        private const val ROUND_KEY_A = '\u03b9'
        private const val ROUND_KEY_B = '\ue01f'
        private const val ROUND_KEY_C = '\u6e06'
        private const val ROUND_KEY_D = '\u9419'
        private const val ROUND_MASK = 0x2c78b07c27c0edfaL
        private val keyNameTable: ByteArray? = byteArrayOf()
        private const val KEY_INT = -405281843
        private const val KEY_CHAR = '\u89ee'
        private const val KEY_LONG = -8456772567366638643L
        private val KEY_MASK = 0x8aa38227e7d7e3cdUL.toLong()

        private fun sign(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        private fun sign(value: Double): Int = if (value > 0.0) 1 else if (value == 0.0) 0 else -1

        private fun sign(value: Long, pivot: Long = 0L): Int =
            if (value < pivot) -1 else if (value == pivot) 0 else 1

        // Each byte becomes one char with a zero high byte.
        private fun asciiString(bytes: ByteArray): String =
            String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })

        // Looks up a cached static method, resolving it on first use, and invokes it.
        private fun invokeCached(
            id: Int,
            owner: () -> Any?,
            name: () -> String,
            types: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                var method = ReflectionCache.cache[id]
                if (method == null) {
                    method = (owner() as Class<*>).getMethod(name(), *types)
                    ReflectionCache.cache[id] = method
                }
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun decodeMethodName(first: Byte, second: Byte, third: Byte): String {
            var index = second * 2 + 4
            var value = 122 - third
            val size = first * 4 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            val table = nameTable
            var position = 0
            if (table == null) {
                index++
                value = last - value
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return asciiString(bytes)
                }
                position++
                val step = table!![index]
                index++
                value -= step
            }
        }

        private fun decodeTableString(length: Int, seed: Char, offset: Int): String {
            val cursor = CounterCursor()
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                val tableChar = charTable[offset + position]
                val mixed = invokeCached(
                    -1596305679,
                    {
                        ReflectionCache.loadClass(
                            (4204 - sign(TypedValue.complexToFloat(0))).toChar(),
                            MotionEvent.axisFromString("") + 1027,
                            20 - sign(PointF.length(0.0f, 0.0f))
                        )
                    },
                    { decodeMethodName(0, 0, 0x10) },
                    arrayOf(Int::class.javaPrimitiveType!!),
                    tableChar.code
                ) as Long
                values[position] = invokeCached(
                    -748119529,
                    {
                        ReflectionCache.loadClass(
                            (17963 - ImageFormat.getBitsPerPixel(0)).toChar(),
                            TextUtils.indexOf("", "") + 713,
                            sign(SystemClock.currentThreadTimeMillis(), -1L) + 18
                        )
                    },
                    { decodeMethodName(0, 0, 0xc) },
                    arrayOf(
                        Long::class.javaPrimitiveType!!,
                        Long::class.javaPrimitiveType!!,
                        Long::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!
                    ),
                    mixed,
                    position.toLong(),
                    TABLE_KEY,
                    seed.code
                ) as Long
                invokeCached(
                    -651387255,
                    {
                        ReflectionCache.loadClass(
                            View.MeasureSpec.getMode(0).toChar(),
                            sign(PointF.length(0.0f, 0.0f)) + 86,
                            18 - TextUtils.indexOf("", "", 0)
                        )
                    },
                    { decodeMethodName(0, 0, 0xe) },
                    arrayOf(Any::class.java, Any::class.java),
                    cursor,
                    cursor
                )
            }
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val position = cursor.index
                chars[position] = values[position].toInt().toChar()
                invokeCached(
                    -651387255,
                    {
                        ReflectionCache.loadClass(
                            View.getDefaultSize(0, 0).toChar(),
                            86 - View.getDefaultSize(0, 0),
                            18 - KeyEvent.normalizeMetaState(0)
                        )
                    },
                    { decodeMethodName(0, 0, 0xe) },
                    arrayOf(Any::class.java, Any::class.java),
                    cursor,
                    cursor
                )
            }
            return String(chars)
        }

        private fun decodeBlockString(encoded: String, length: Int): String {
            val source = encoded.toCharArray()
            val state = CharDecodeState()
            val result = CharArray(source.size)
            state.index = 0
            val block = CharArray(2)
            while (state.index < source.size) {
                val position = state.index
                block[0] = source[position]
                block[1] = source[position + 1]
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    val mixedLeft = (left.code + sum) xor
                        ((left.code shl 4) + (ROUND_KEY_A.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    val newRight = invokeCached(
                        759755869,
                        {
                            ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0).toChar(),
                                sign(CdmaCellLocation.convertQuartSecToDecDegrees(0)) + 873,
                                19 - TextUtils.indexOf("", "", 0)
                            )
                        },
                        { decodeMethodName(0, 0, 0x37) },
                        arrayOf(
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        ),
                        right.code,
                        mixedLeft,
                        left.code ushr 5,
                        ROUND_KEY_D.code
                    ) as Char
                    block[1] = newRight
                    val currentLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor
                        ((newRight.code shl 4) + (ROUND_KEY_C.code.toLong() xor ROUND_MASK).toInt().toChar().code)
                    block[0] = invokeCached(
                        759755869,
                        {
                            ReflectionCache.loadClass(
                                Color.blue(0).toChar(),
                                View.MeasureSpec.getSize(0) + 873,
                                KeyEvent.getDeadChar(0, 0) + 19
                            )
                        },
                        { decodeMethodName(0, 0, 0x37) },
                        arrayOf(
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!,
                            Int::class.javaPrimitiveType!!
                        ),
                        currentLeft.code,
                        mixedRight,
                        newRight.code ushr 5,
                        ROUND_KEY_B.code
                    ) as Char
                    sum -= 40503
                }
                result[state.index] = block[0]
                result[state.index + 1] = block[1]
                invokeCached(
                    -470179232,
                    {
                        ReflectionCache.loadClass(
                            (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                            1166 - (ViewConfiguration.getLongPressTimeout() shr 16),
                            18 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                        )
                    },
                    { decodeMethodName(0, 0, 0) },
                    arrayOf(Any::class.java, Any::class.java),
                    state,
                    state
                )
            }
            return String(result, 0, length)
        }

        private fun decodeKeyName(first: Byte, offset: Int, count: Int): String {
            var value = 72 - first
            var index = offset + 4
            val size = count * 3 + 1
            val bytes = ByteArray(size)
            val table = keyNameTable
            var position = 0
            if (table == null) {
                value = -value + index
            }
            while (true) {
                index++
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == size) {
                    return asciiString(bytes)
                }
                value = -table!![index] + value
                position = next
            }
        }

        private fun decodeKeyString(key: Char, data: String, seed: String, add: Int): String {
            val seedChars = seed.toCharArray()
            val dataChars = data.toCharArray()
            val extraChars = "".toCharArray()
            val decoder = StringDecoder()
            val state = seedChars.copyOf()
            val extra = extraChars.copyOf()
            state[0] = (state[0].code xor key.code).toChar()
            extra[2] = (extra[2].code + add.toChar().code).toChar()
            val result = CharArray(dataChars.size)
            decoder.index = 0
            while (decoder.index < dataChars.size) {
                val first = invokeCached(
                    868111226,
                    {
                        ReflectionCache.loadClass(
                            (Color.green(0) + 17964).toChar(),
                            sign(TypedValue.complexToFloat(0)) + 713,
                            19 - View.MeasureSpec.getMode(0)
                        )
                    },
                    { decodeKeyName(6, -1, 0) },
                    arrayOf(Any::class.java),
                    decoder
                ) as Int
                val second = invokeCached(
                    -1543929734,
                    {
                        ReflectionCache.loadClass(
                            (TextUtils.indexOf("", '0', 0) + 1).toChar(),
                            TextUtils.getCapsMode("", 0, 0) + 1106,
                            TextUtils.lastIndexOf("", '0', 0, 0) + 21
                        )
                    },
                    { decodeKeyName(keyNameTable!!.size.toByte(), -1, 0) },
                    arrayOf(Any::class.java),
                    decoder
                ) as Int
                invokeCached(
                    -706639657,
                    {
                        ReflectionCache.loadClass(
                            TextUtils.indexOf("", "", 0).toChar(),
                            sign(TypedValue.complexToFloat(0)) + 1166,
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 18
                        )
                    },
                    { decodeKeyName(7, -1, 0) },
                    arrayOf(Any::class.java, Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                    decoder,
                    state[decoder.index % 4].code * 32718,
                    extra[first].code
                )
                val mixed = invokeCached(
                    882554922,
                    {
                        ReflectionCache.loadClass(
                            (37479 - Color.blue(0)).toChar(),
                            287 - sign(ExpandableListView.getPackedPositionForGroup(0)),
                            25 - MotionEvent.axisFromString("")
                        )
                    },
                    { decodeKeyName(0, -1, 0) },
                    arrayOf(Int::class.javaPrimitiveType!!, Int::class.javaPrimitiveType!!),
                    state[second].code * 32718,
                    extra[first].code
                ) as Char
                extra[second] = mixed
                val current = decoder.current
                state[second] = current
                val position = decoder.index
                result[position] = ((current.code xor dataChars[position].code).toLong()
                    xor (KEY_LONG xor KEY_MASK)
                    xor (KEY_INT.toLong() xor KEY_MASK).toInt().toLong()
                    xor (KEY_CHAR.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                decoder.index = position + 1
            }
            return String(result)
        }
    }
}
