/*
 * Stores one location reading for later sync. The reading is turned into JSON with Gson, passed
 * through a string-to-string method on the store's encoder that is looked up by reflection, and
 * inserted as an OrigoSdsEntity with its locUpdatedAt time and a hex digest of a key. The key
 * comes from decodeString, whose per-character loop calls step methods that are also found by
 * reflection, with names built by decodeName. Each resolved Method is kept in a shared cache under
 * a fixed integer key, so it is looked up only once. After the insert, the repository's pending
 * count rises and maybeSync decides whether to sync.
 */
package app.sds

import android.graphics.Color
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.lifecycle2.DigestHelper
import app.provisioning.LocationReading
import app.reflection.ReflectionCache
import com.decoder.state.DecodeState5
import com.google.gson.Gson
import com.selbevia.origo.analytics.strings.ClassResolver
import com.selbevia.origo.api.sds.internal.OrigoSdsEntity
import java.lang.reflect.Method
import kotlinx.coroutines.CoroutineScope

internal class SdsUploader(
    private val repository: SyncService,
    private val timeSource: LocationReading,
) {

    /**
     * The scope parameter is not read, and all work runs in the caller's context; a failure in the
     * encoder call or in the insert propagates before pendingCount changes.
     */
    suspend fun runSuspend(scope: CoroutineScope) {
        val store = repository.store
        val recordedAt = timeSource.locUpdatedAt

        // The seed subtracts the sign of this timeout from 2324, giving 2323 for a positive
        // timeout, 2324 for zero and 2325 for a negative one.
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val decodedKey = arrayOfNulls<Any>(1)
        // getPackedPositionChild returns -1 for a group position such as 0L, so the offset passed
        // here is 0.
        decodeString(
            (2324 - (if (timeout < 0L) -1 else if (timeout == 0L) 0 else 1)).toChar(),
            "",
            "",
            ExpandableListView.getPackedPositionChild(0L) + 1,
            decodedKey,
        )
        // decodeString returns its result through the single array slot, which is cast to String
        // and interned before it is digested.
        val key = (decodedKey[0] as String).intern()

        val encoder = store.encoder
        val json = Gson().toJson(timeSource).toString()
        // The payload is produced by a reflectively resolved method on the store's encoder.
        val payload = try {
            val cache = ClassResolver.methodCache
            // The cache is checked before resolving, so the class lookup and getMethod run only on
            // the first call; later calls reuse the stored Method.
            var method = cache[-1587173960]
            if (method == null) {
                method = (ClassResolver.resolveClass(
                    (42973 - ExpandableListView.getPackedPositionChild(0L)).toChar(),
                    38 - Color.red(0),
                    66 - View.resolveSize(0, 0),
                ) as Class<*>).getMethod("", String::class.java)
                cache[-1587173960] = method
            }
            (method as Method).invoke(encoder, json) as String
        } catch (e: Throwable) {
            // Method.invoke wraps the encoder's own exception in InvocationTargetException, so the
            // cause is rethrown to let callers see the original error.
            throw e.cause ?: e
        }

        store.target.insert(
            OrigoSdsEntity(
                recordedAt,
                payload,
                DigestHelper.digestHex(key),
            )
        )

        // The counter is raised before maybeSync so that its check already includes the record
        // just inserted.
        repository.pendingCount += 1
        repository.maybeSync()
    }

    private companion object {
        private const val MASK_INT: Int = -405281843
        private const val MASK_CHAR: Char = '\u45f1'
        private const val MASK_LONG: Long = -8456772567366638643L
        private val XOR_KEY: Long = 0x8AA38227E7D7E3CDUL.toLong()

        /**
         * decodeName reads per-step offsets from this table; a null table instead adds the last
         * index to the starting value.
         */
        private var nameTable: ByteArray? = byteArrayOf()

        // Decodes a string with the help of reflectively resolved, cached helper methods.
        private fun decodeString(seed: Char, data: String, key: String, offset: Int, out: Array<Any?>) {
            val keyChars = key.toCharArray()
            val dataChars = data.toCharArray()
            val tableChars = "".toCharArray()
            val state = DecodeState5()
            // Key and table are copied so the loop can overwrite entries without touching the
            // caller's strings.
            val keyCopy = CharArray(keyChars.size)
            val table = CharArray(tableChars.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(tableChars, 0, table, 0, tableChars.size)
            // Only the first key character is mixed with the seed; the others are used as given.
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            table[2] = (table[2].code + offset).toChar()
            val decoded = CharArray(dataChars.size)
            // state carries the loop index and the current value between the reflective helpers,
            // which read and update it in place.
            state.index = 0
            while (state.index < dataChars.size) {
                val cache = ReflectionCache.methodCache

                // The first helper yields the table index used for this step's two table reads.
                val first: Int = try {
                    var method = cache[868111226]
                    if (method == null) {
                        val classId = MotionEvent.axisFromString("") + 714
                        val classSize = KeyEvent.getModifierMetaStateMask().toByte() + 20
                        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.resolveClass(
                            ((if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 17964).toChar(),
                            classId,
                            classSize,
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(1, 0, (-1).toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The second helper yields the slot that is rewritten in both table and keyCopy at
                // the end of the step.
                val second: Int = try {
                    var method = cache[-1543929734]
                    if (method == null) {
                        val classId = ExpandableListView.getPackedPositionChild(0L) + 1107
                        val classSize = 20 - KeyEvent.getDeadChar(0, 0)
                        val owner = ReflectionCache.resolveClass(
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            classId,
                            classSize,
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(3, 0, (-1).toShort(), name)
                        method = owner.getMethod(name[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // state.index % 4 cycles through the first four key characters, so the key must
                // hold at least four of them; for example, step 5 uses keyCopy[1].
                val keyProduct = keyCopy[state.index % 4].code * 32718
                val tableChar = table[first]
                // This call has no return value but updates state, including state.current, which
                // is read after the mixing call below.
                try {
                    var method = cache[-706639657]
                    if (method == null) {
                        val classId = 1165 - TextUtils.indexOf("", '0', 0)
                        val classSize = (ViewConfiguration.getJumpTapTimeout() shr 16) + 18
                        val owner = ReflectionCache.resolveClass(
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            classId,
                            classSize,
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(0, 0, (-1).toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, state, keyProduct, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Both factors use the same 32718 multiplier as keyProduct, but here the key
                // character comes from the slot chosen by the second helper.
                val mixProduct = keyCopy[second].code * 32718
                val mixChar = table[first]
                val mixed: Char = try {
                    var method = cache[882554922]
                    if (method == null) {
                        val classId = AndroidCharacter.getMirror('0').code + 239
                        val classSize = 26 - TextUtils.getOffsetBefore("", 0)
                        val packedChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val owner = ReflectionCache.resolveClass(
                            ((if (packedChild < 0L) -1 else if (packedChild == 0L) 0 else 1) + 37480).toChar(),
                            classId,
                            classSize,
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(7, 0, (-1).toShort(), name)
                        method = owner.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                        )
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, mixProduct, mixChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Writing back into table and keyCopy makes each later step depend on all earlier
                // ones, so the steps must run strictly in order.
                table[second] = mixed
                val current = state.current
                keyCopy[second] = current
                val index = state.index
                // Each output character is state.current XORed with the matching input character
                // and a fixed combination of the mask constants, narrowed to a Char.
                decoded[index] = (current.code.toLong() xor dataChars[index].code.toLong() xor
                    (MASK_LONG xor XOR_KEY) xor
                    (MASK_INT.toLong() xor XOR_KEY).toInt().toLong() xor
                    (MASK_CHAR.code.toLong() xor XOR_KEY).toInt().toChar().code.toLong()).toInt().toChar()
                // The index is advanced from the local copy, so the write above uses the same
                // position that was read.
                state.index = index + 1
            }
            // The result is returned through out[0] rather than as a return value, matching how
            // callers read it.
            out[0] = String(decoded)
        }

        // Builds a helper method name from the name table.
        private fun decodeName(base: Int, length: Int, start: Short, out: Array<Any?>) {
            // With length 0, size is 1 and last is 0, so the loop writes only this starting value
            // (base + 65) and returns before reading the table.
            var value = base + 65
            // With start -1, position begins at 3, and the increment at the top of the loop makes
            // index 4 the first table entry read.
            var position = start + 4
            val size = length * 3 + 1
            val bytes = ByteArray(size)
            val last = size - 1
            val table = nameTable
            // A missing table shifts the starting value by last instead of supplying per-step
            // offsets.
            if (table == null) {
                value += last
            }
            var index = 0
            while (true) {
                position++
                bytes[index] = value.toByte()
                // The loop ends right after filling the final byte, so it never reads a table
                // offset beyond the last needed one.
                if (index == last) {
                    // This String constructor uses 0 as the high byte of every char, so each byte
                    // maps to a char from 0 to 255.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                index++
                value += table!![position]
            }
        }
    }
}
