/*
 * Uploads stored event batches while the device is online, and refreshes a stored credential when
 * the server answers 401. dispatch reads events from SecurePrefs.Store on the IO dispatcher and
 * passes their payload to SyncController.upload. It then collects the resulting flow in the scope
 * supplied by the event scope manager. A JsonPayload response deletes the sent event ids and calls
 * drainPending, which calls dispatch again, so uploading continues batch by batch. The private
 * helpers build key and field names at run time from character tables, using static methods
 * resolved by reflection and kept in ClassResolver.methodCache.
 */
package com.selbevia.origo.analytics.event.batch.upload

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.text.codec.DecodeState4
import com.text.codec.IndexHolder
import com.selbevia.origo.analytics.error.MelErrorCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import analytics.ClientConfig
import analytics.events.DefaultEventScopeManager
import analytics.events.EventScopeManager
import app.api2.ApiClient
import app.crypto2.SecurePrefs
import app.model3.Payload
import app.network.NetworkConnectivity
import errorinfo.ErrorDetails
import runtime.ClassResolver
import storage.EventBatch
import java.lang.reflect.Method
import org.json.JSONObject

/**
 * Holds the configuration, connectivity check and sync controller that dispatch, sendBatch and
 * drainPending share. Every failure path reports through onError only when onError is non-null.
 */
class FetchContext(context: Context, val config: ClientConfig,
                   eventScopeManager: DefaultEventScopeManager, val onError: av.k<ErrorDetails, Unit>?) {

    /**
     * Exposed only as the EventScopeManager interface; its scope() collects upload flows, and it
     * also schedules or submits the tasks that sendBatch creates.
     */
    val scopeManager: EventScopeManager = eventScopeManager
    val connectivity = NetworkConnectivity(context)
    val syncController = SyncController(config)

    /**
     * count is the number of events requested from SecurePrefs.Store.getEvents. Without a
     * connection nothing is read, and onError receives MEL_NETWORK_NOT_AVAILABLE.
     */
    fun dispatch(count: Int) {
        if (connectivity.isConnected()) {
            // Each call creates a new scope on Dispatchers.IO, so the storage read runs off the
            // caller's thread and is not bound to the scope manager.
            CoroutineScope(Dispatchers.IO).launch {
                val batch: EventBatch = SecurePrefs.Store.getEvents(count)
                val skipPayload = decodeBatchString(true, "", intArrayOf())
                val payload = batch.payload
                // A batch whose payload equals the value built above is neither uploaded nor
                // reported through onError; the coroutine simply ends.
                if (payload != skipPayload) {
                    syncController.upload(payload)
                        .onEach { response ->
                            if (response is Payload.JsonPayload) {
                                // Events are deleted only after a JsonPayload response, so a
                                // rejected or unauthorized upload leaves them in storage.
                                SecurePrefs.Store.deleteEvents(batch.eventIds)
                                // The next dispatch always uses config.batchSize(), whatever count
                                // this call was given.
                                drainPending(this@FetchContext)
                            } else if (response is Payload.KeyedPayload) {
                                // Only status 401 starts a refresh; any other KeyedPayload code
                                // goes straight to onError.
                                if (response.code == 401) {
                                    val apiClient = ApiClient(config)
                                    // Both credentials are read under keys built by
                                    // decodeResponseString. A missing entry becomes an empty
                                    // string and is still passed to refreshToken.
                                    val firstCredential = SecurePrefs.Store.getString(
                                        decodeResponseString(127 - (ViewConfiguration.getKeyRepeatDelay() shr 16), "")) ?: ""
                                    val minVolume = AudioTrack.getMinVolume()
                                    val secondCredential = SecurePrefs.Store.getString(
                                        decodeResponseString(127 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), "")) ?: ""
                                    val authResult = apiClient.refreshToken(firstCredential, secondCredential)
                                    // The new value is stored only when the refresh succeeds and
                                    // has a body. Otherwise the error details of the original
                                    // upload response are reported, not those of the refresh.
                                    if (authResult.isSuccessful() && authResult.hasBody()) {
                                        val targetKey = decodeResponseString(TextUtils.lastIndexOf("", '0', 0, 0) + 128, "")
                                        // A null body is mapped to an empty string. JSONObject and
                                        // getString throw JSONException on a malformed body or a
                                        // missing field, and that exception is raised inside the
                                        // flow's onEach.
                                        val jsonObject = JSONObject(authResult.body() ?: "")
                                        val responseField = decodeResponseString(
                                            128 - java.lang.Long.signum(SystemClock.elapsedRealtimeNanos()), "")
                                        SecurePrefs.Store.putString(targetKey, jsonObject.getString(responseField))
                                        // After the refreshed value is stored, the upload is
                                        // retried through drainPending; this batch's events were
                                        // not deleted and remain stored.
                                        drainPending(this@FetchContext)
                                    } else
                                        onError?.invoke(response.errorDetails())
                                } else onError?.invoke(response.errorDetails())
                            }
                        }
                        .launchIn(scopeManager.scope())
                }
            }
        } else
            onError?.invoke(ErrorDetails(MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.name, MelErrorCode.MEL_NETWORK_NOT_AVAILABLE.message))
    }

    /**
     * When the configured batch size is larger than size, a BatchTask is scheduled after
     * config.flushInterval; otherwise an ErrorTask is submitted at once. For example, with
     * batchSize() 20, size 5 schedules, while size 20 submits because the test is strict.
     */
    fun sendBatch(size: Int) {
        if (config.batchSize() > size) {

            val task = BatchTask(this)
            scopeManager.schedule(config.flushInterval, task)
        } else
            scopeManager.submit(ErrorTask(this))
    }

    companion object Drain {
        @JvmStatic
        fun drainPending(ctx: FetchContext) {
            ctx.dispatch(ctx.config.batchSize())
        }
    }
}

/**
 * When an alphabet is null, its decoder skips the remapping pass. When a byte table is null, its
 * name builder takes a separate start path.
 */
private val RESPONSE_NAME_BYTES: ByteArray? = byteArrayOf()
private val RESPONSE_ALPHABET: CharArray? = charArrayOf()
/**
 * Passed to a reflectively resolved method; the int it returns is subtracted from every char that
 * decodeResponseString produces.
 */
private const val RESPONSE_SEED = -1833117954
private val BATCH_NAME_BYTES: ByteArray? = byteArrayOf()
private val BATCH_ALPHABET: CharArray? = charArrayOf()

// Builds the name of a reflectively resolved method from the response name table
private fun decodeResponseName(offset: Byte, length: Int, start: Short): String {
    // The output has length * 4 + 1 bytes. For example, length 0 gives one byte, so the loop
    // writes a single value and stops before reading the table.
    val size = length * 4 + 1
    var position = offset * 4 + 4
    var value = start + 113
    val out = ByteArray(size)
    val last = size - 1
    val table = RESPONSE_NAME_BYTES
    var index: Int
    // With a null table, the read position moves one step further and value is lowered by last
    // before the first write.
    if (table == null) {
        position++
        index = 0
        value = -last + value
    } else {
        index = 0
    }
    while (true) {
        out[index] = value.toByte()
        val next = index + 1
        if (index == last) break
        // Each later byte equals the previous value minus the next table entry, read from position
        // offset * 4 + 4 onward.
        val step = table!![position]
        position++
        index = next
        value = -step + value
    }
    // ISO_8859_1 maps each byte to exactly one char, so the string has size characters.
    return String(out, Charsets.ISO_8859_1)
}

/**
 * Returns one char per byte of data. It reads data from its last byte backwards, uses each byte
 * plus offset as an index into the alphabet, and subtracts the seed from the code found there.
 */
private fun decodeResponseString(offset: Int, data: String): String {
    val bytes = data.toByteArray(charset(""))
    val state = DecodeState4()
    var alphabet = RESPONSE_ALPHABET
    // When an alphabet table is present, every char is first remapped through a static one-int
    // method. The remapped copy replaces the table for this call only; the shared table itself is
    // not modified.
    if (alphabet != null) {
        val length = alphabet.size
        val decoded = CharArray(length)
        for (index in 0 until length) {
            val c = alphabet[index]
            val charValue = try {
                val cache = ClassResolver.methodCache
                // The lookup and getMethod run only while this cache key is empty; later calls
                // reuse the stored Method.
                var method = cache[947494422]
                if (method == null) {
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val nameOffset = 86 - java.lang.Long.signum(packedPositionForGroup)
                    val nameLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 18
                    // resolve receives a char and two ints computed from framework calls. The
                    // class it returns must declare the named method as static, because invoke is
                    // called with a null receiver.
                    val cls = ClassResolver.resolve(ExpandableListView.getPackedPositionType(0L).toChar(),
                        nameOffset, nameLength) as Class<*>
                    method = cls.getMethod(decodeResponseName(0, 0, 1), Int::class.javaPrimitiveType)
                    cache[947494422] = method
                }
                (method as Method).invoke(null, c.code) as Char
            } catch (e: Throwable) {
                // Method.invoke wraps anything the target throws in InvocationTargetException;
                // rethrowing the cause lets the caller see the original exception.
                throw e.cause ?: e
            }
            decoded[index] = charValue
        }
        alphabet = decoded
    }
    val seed = try {
        val cache = ClassResolver.methodCache
        var method = cache[-1596037560]
        if (method == null) {
            val nameOffset = ImageFormat.getBitsPerPixel(0) + 1027
            val nameLength = 68 - AndroidCharacter.getMirror('0').code
            val cls = ClassResolver.resolve((ExpandableListView.getPackedPositionChild(0L) + 4205).toChar(),
                nameOffset, nameLength) as Class<*>
            method = cls.getMethod(decodeResponseName(0, 0, 2), Int::class.javaPrimitiveType)
            cache[-1596037560] = method
        }
        (method as Method).invoke(null, RESPONSE_SEED) as Int
    } catch (e: Throwable) {
        throw e.cause ?: e
    }
    // state.count is the output length. For example, three bytes give chars[0] from bytes[2],
    // chars[1] from bytes[1] and chars[2] from bytes[0].
    state.count = bytes.size
    val chars = CharArray(state.count)
    state.index = 0
    while (true) {
        val index = state.index
        var count = state.count
        // The loop ends only once the reflective step has moved state.index to at least
        // state.count.
        if (index >= count) break
        // Only the local copy is decremented, so count - index addresses the bytes from the end
        // while state.count itself stays fixed.
        count--
        chars[index] = (alphabet!![bytes[count - index] + offset].code - seed).toChar()
        // Moves the decode state on to the next position
        try {
            val cache = ClassResolver.methodCache
            var method = cache[1832922137]
            if (method == null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val nameOffset = 714 - java.lang.Long.signum(globalActionKeyTimeout)
                val nameLength = KeyEvent.normalizeMetaState(0) + 19
                val cls = ClassResolver.resolve((17964 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                    nameOffset, nameLength) as Class<*>
                // The step method takes the same state object twice, as two Object parameters.
                method = cls.getMethod(decodeResponseName(0, 0, 0), Any::class.java, Any::class.java)
                cache[1832922137] = method
            }
            (method as Method).invoke(null, state, state)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    return String(chars)
}

// Builds the name of a reflectively resolved method from the batch name table
private fun decodeBatchName(offset: Byte, start: Short, length: Short): String {
    // Sized like decodeResponseName's output, but offset is not multiplied by four and value
    // starts from start + 98.
    val size = length * 4 + 1
    var value = start + 98
    var position = offset + 4
    val out = ByteArray(size)
    var index = -1
    val last = size - 1
    val table = BATCH_NAME_BYTES
    // With a null table, value is lowered by the starting position before the first write.
    if (table == null) {
        index = -1
        value = -position + value
    }
    while (true) {
        // index and position both advance before each write, so the first table read uses position
        // offset + 5. For example, offset -1 reads from entry 4.
        index++
        position++
        out[index] = value.toByte()
        if (index == last) break
        value = -table!![position] + value
    }
    return String(out, Charsets.ISO_8859_1)
}

// params holds offset, length, shift and rotation of the encoded text
private fun decodeBatchString(reverse: Boolean, data: String, params: IntArray): String {
    // Each byte of data acts as a flag for the char at the same position, so data needs at least
    // length bytes.
    val bytes = data.toByteArray(Charsets.ISO_8859_1)
    val holder = IndexHolder()
    // params must hold at least four entries.
    val offset = params[0]
    val length = params[1]
    val shift = params[2]
    val rotation = params[3]
    var alphabet = BATCH_ALPHABET
    if (alphabet != null) {
        val size = alphabet.size
        val decoded = CharArray(size)
        for (index in 0 until size) {
            val c = alphabet[index]
            val charValue = try {
                val cache = ClassResolver.methodCache
                var method = cache[1383571807]
                if (method == null) {
                    val nameOffset = 422 - View.getDefaultSize(0, 0)
                    val maxVolume = AudioTrack.getMaxVolume()
                    val nameLength = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 18
                    val cls = ClassResolver.resolve((59241 - Color.green(0)).toChar(), nameOffset, nameLength) as Class<*>
                    method = cls.getMethod(decodeBatchName(-1, 0, 0), Int::class.javaPrimitiveType)
                    cache[1383571807] = method
                }
                (method as Method).invoke(null, c.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            decoded[index] = charValue
        }
        alphabet = decoded
    }
    var chars = CharArray(length)
    // Copies length chars from the alphabet starting at offset. arraycopy throws
    // IndexOutOfBoundsException unless offset + length fits within the alphabet.
    System.arraycopy(alphabet, offset, chars, 0, length)
    val transformed = CharArray(length)
    holder.index = 0
    // previous starts as code 0 and then holds the last transformed char, so every output char
    // depends on the one before it.
    var previous = '\u0000'
    while (true) {
        val index = holder.index
        if (index >= length) break
        // A flag byte of 1 selects the method whose name comes from the end of BATCH_NAME_BYTES;
        // any other byte selects the method cached under -1188699739.
        if (bytes[index].toInt() != 1) {
            val current = chars[index]
            transformed[index] = try {
                val cache = ClassResolver.methodCache
                var method = cache[-1188699739]
                if (method == null) {
                    val nameOffset = TextUtils.indexOf("", "") + 211
                    val nameLength = 25 - TextUtils.indexOf("", "", 0)
                    val cls = ClassResolver.resolve((MotionEvent.axisFromString("") + 39765).toChar(),
                        nameOffset, nameLength) as Class<*>
                    method = cls.getMethod(decodeBatchName(-1, 6, 0),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[-1188699739] = method
                }
                (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        } else {
            val table = BATCH_NAME_BYTES
            val current = chars[index]
            transformed[index] = try {
                val cache = ClassResolver.methodCache
                var method = cache[140772692]
                if (method == null) {
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val nameOffset = java.lang.Long.signum(elapsedRealtimeNanos) + 103
                    val nameLength = 19 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    val cls = ClassResolver.resolve(Color.argb(0, 0, 0, 0).toChar(), nameOffset, nameLength) as Class<*>
                    // The table size is narrowed to a Byte, and the name starts five entries
                    // before it.
                    val tableLength = table!!.size.toByte()
                    val nameStart = (tableLength - 5).toByte()
                    method = cls.getMethod(decodeBatchName(nameStart, tableLength.toShort(), (nameStart + 1).toByte().toShort()),
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    cache[140772692] = method
                }
                (method as Method).invoke(null, current.code, previous.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // previous is read from transformed, not chars, so the chaining uses already converted
        // values.
        previous = transformed[holder.index]
        // Moves the holder on to the next position
        try {
            val cache = ClassResolver.methodCache
            var method = cache[33837334]
            if (method == null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val nameOffset = 160 - java.lang.Long.signum(globalActionKeyTimeout)
                val nameLength = Gravity.getAbsoluteGravity(0, 0) + 26
                val globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout()
                val cls = ClassResolver.resolve((1 - java.lang.Long.signum(globalActionKeyTimeout1)).toChar(),
                    nameOffset, nameLength) as Class<*>
                method = cls.getMethod(decodeBatchName(-1, 5, 0), Any::class.java, Any::class.java)
                cache[33837334] = method
            }
            (method as Method).invoke(null, holder, holder)
        } catch (e: Throwable) {
            throw e.cause ?: e
        }
    }
    chars = transformed
    if (rotation > 0) {
        val rotated = CharArray(length)
        com.google.gson.internal.bind.c_2.f(chars, 0, rotated, 0, length, length, rotation, rotated, 0, chars, rotation,
            rotated, rotation, chars, 0)
    }
    // With reverse set, the chars are mirrored; for example, "abc" becomes "cba".
    if (reverse) {
        val reversed = CharArray(length)
        holder.index = 0
        while (true) {
            var index = holder.index
            if (index >= length) break
            reversed[index] = chars[length - index - 1]
            index++
            holder.index = index
        }
        chars = reversed
    }
    // A positive shift lowers every char code by shift; for example, shift 2 turns 'c' into 'a'.
    // Zero or a negative shift leaves the chars as they are.
    if (shift > 0) {
        holder.index = 0
        while (true) {
            var index = holder.index
            if (index >= length) break
            chars[index] = (chars[index].code - shift).toChar()
            index++
            holder.index = index
        }
    }
    // The result always has exactly length characters.
    return String(chars)
}
