/*
 * Loads stored entities, decrypts each one with CipherHelper and packs the parsed JSON objects
 * into a single batch whose total size stays under MAX_BODY_BYTES. loadEntries drives the flow: it
 * pulls up to a given number of entities from the repository, fills one field from SecureKeyStore
 * when that field is empty, and stops as soon as the running size reaches the bound. JSON field
 * names come from decoded(), which runs decodeStringDefaultVal3. That routine calls helper methods
 * found by reflection, whose names are built by decodeString3 from methodNameBytes.
 * ReflectionCache.cache is shared across calls, so each helper Method is resolved once and then
 * reused.
 */
package app.sds.query

import app.crypto2.CipherHelper
import app.crypto2.SecureKeyStore
import com.decode.state.DecodeState5
import com.selbevia.origo.analytics.data.sds.common.MelMobileKeysException
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity
import com.selbevia.origo.analytics.strings.StringDecoder2
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONObject
import reflection.ReflectionCache
import result.LoadResult
import util.ArrayUtils

/**
 * The repository supplies the encrypted entities; this class only reads from it, apart from the
 * count it passes through in countEntries.
 */
class EntityJsonLoader(
    val repository: EntityRepository,
) {
    /**
     * One CipherHelper per loader; it decrypts every entry value in loadEntries.
     */
    val cipher = CipherHelper()

    companion object {

        // Keys mixed into every decoded character
        private const val keyChar: Char = '\uE3CD'

        private const val keyInt: Int = -1781366527

        private const val keyLong: Long = -0x755c7dd818281c33L

        // Each of the other three keys is XORed with this value before it is mixed into a decoded
        // character.
        private const val XOR_KEY: Long = -0x755c7dd818281c33L

        // Upper bound for the summed size of the entries in one batch
        private const val MAX_BODY_BYTES = 1047552

        // Source bytes for the reflective method names
        @JvmField
        var methodNameBytes: ByteArray? = null

        // Runs once when the companion is first used, so methodNameBytes is set before either
        // decode routine reads it.
        init {
            initMethodNameBytes()
        }

        @JvmStatic
        fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
        }

        // Builds a string of length lengthIndex*2+1 and writes it to out[0]. The first byte is
        // start+65, and each later byte adds the next delta from methodNameBytes, read from
        // position offsetIndex*4+4 onwards. For example, lengthIndex 2 gives 5 bytes that use 4
        // deltas. With lengthIndex 0 the loop returns after the first byte and reads no deltas.
        // When methodNameBytes is null, the read position and the first value are both shifted.
        @JvmStatic
        fun decodeString3(lengthIndex: Int, start: Int, offsetIndex: Int, out: Array<Any?>) {
            var offset = offsetIndex * 4 + 4
            val length = lengthIndex * 2 + 1
            var value = start + 65
            val bytes = ByteArray(length)
            val last = length - 1
            val data = methodNameBytes
            var index: Int
            if (data == null) {
                offset++
                index = 0
                value = last + value
            } else {
                index = 0
            }
            while (true) {
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    // Each byte becomes one char with a zero high byte
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                val step = data!![offset]
                offset++
                index = next
                value += step
            }
        }

        // Produces one char per char of encoded, writing the result to out[0]. The four reflective
        // helpers advance the DecodeState5 state, and they also pick and update the working copies
        // of seed and table. The state's current char is then XORed with the input char and the
        // keys.
        @JvmStatic
        fun decodeStringDefaultVal3(mask: Char, encoded: String, seed: String, shift: Int, out: Array<Any?>) {

            val _3stepArr = seed.toCharArray()
            val _3encoded = encoded.toCharArray()
            val _3table = "".toCharArray()
            val _3state = DecodeState5()

            // Working copies are taken so that the in-place updates further down never change the
            // arrays built from the arguments.
            val _3stepCopy = CharArray(_3stepArr.size)
            val _3tableCopy = CharArray(_3table.size)
            System.arraycopy(_3stepArr, 0, _3stepCopy, 0, _3stepArr.size)
            System.arraycopy(_3table, 0, _3tableCopy, 0, _3table.size)

            // Apply initial transformations
            _3stepCopy[0] = (_3stepCopy[0].code xor mask.code).toChar()
            _3tableCopy[2] = (_3tableCopy[2].code + shift).toChar()

            // Result array
            val _3result = CharArray(_3encoded.size)
            _3state.index = 0

            // Main transformation loop; the helpers are looked up reflectively and cached by id
            while (_3state.index < _3result.size) {
                val cache = ReflectionCache.cache
                val _3idx1 = try {
                    var method = cache[868111226]
                    if (method == null) {
                        val type = ReflectionCache.loadClass('\u462C', 713, 19) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString3(0, 1, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, _3state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps errors raised by the helper, so the cause is rethrown to
                    // surface the helper's own exception.
                    throw e.cause ?: e
                }
                val _3idx2 = try {
                    var method = cache[-1543929734]
                    if (method == null) {
                        val type = ReflectionCache.loadClass('\u0000', 1106, 20) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString3(0, 3, 0, name)
                        method = type.getMethod(name[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, _3state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The seed copy is indexed modulo 4, so only its first four chars take part in
                // this factor.
                val _3factor = _3stepCopy[_3state.index % 4].code * 32718
                val _3factor2 = _3tableCopy[_3idx1]
                try {
                    var method = cache[-706639657]
                    if (method == null) {
                        val type = ReflectionCache.loadClass('\u0000', 1166, 18) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString3(0, 0, 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, _3state, _3factor, _3factor2.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val _3factor3 = _3stepCopy[_3idx2].code * 32718
                val _3factor4 = _3tableCopy[_3idx1]
                val _3mods3 = try {
                    var method = cache[882554922]
                    if (method == null) {
                        val type = ReflectionCache.loadClass('\u9267', 287, 26) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeString3(0, methodNameBytes!![1].toInt(), 0, name)
                        method = type.getMethod(
                            name[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, _3factor3, _3factor4.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The helper's result goes into the table and the state's current char goes into
                // the seed copy, so later positions depend on every earlier step.
                _3tableCopy[_3idx2] = _3mods3
                val _3current = _3state.current
                _3stepCopy[_3idx2] = _3current

                val _3pos = _3state.index
                // Everything is widened to Long for the XORs, and only the low 16 bits survive the
                // final conversion to Char.
                _3result[_3pos] = (_3current.code.toLong() xor _3encoded[_3pos].code.toLong() xor
                        (keyLong xor XOR_KEY) xor
                        (keyInt.toLong() xor XOR_KEY).toInt().toLong() xor
                        (keyChar.code.toLong() xor XOR_KEY).toInt().toChar().code.toLong()).toInt().toChar()
                _3state.index = _3pos + 1
            }

            out[0] = String(_3result)
        }
    }

    /**
     * Wraps the out-array call and interns the result, so repeated lookups of the same key share
     * one String instance.
     */
    private fun decoded(mask: Char, encoded: String, seed: String, shift: Int): String {
        val out = arrayOfNulls<Any>(1)
        decodeStringDefaultVal3(mask, encoded, seed, shift, out)
        return (out[0] as String).intern()
    }

    /**
     * The returned LoadResult holds three parallel collections in fetch order: the JSON array
     * text, entities whose value is now plaintext, and their keys. An entry that throws
     * MelMobileKeysException is skipped and passed to runAndJoin. Any other exception leaves this
     * method.
     */
    suspend fun loadEntries(limit: Int): LoadResult {
        val entityArr = ArrayList<MelSdsEntity>()
        var jsonObjects = arrayOf<JSONObject>()
        val keyArr = ArrayList<String>()
        var currentSize = 0
        val entries: List<MelSdsEntity> = repository.fetchEntities(limit)

        for (entry in entries) {
            try {
                val plain = cipher.decrypt(entry.value)
                val decryptedObj = JSONObject(plain)
                // The stored value is only filled in when the object has this field and the value
                // read for the second name is null or empty. An empty stored value leaves the
                // object unchanged.
                if (decryptedObj.has(decoded('\u1043', "", "", 0))) {
                    val f: String? = decryptedObj.getString(decoded('\u1042', "", "", 0))

                    if (f == null || f.isEmpty()) {
                        val stored: String? = SecureKeyStore.getValueOrDefault(decoded('\uA0FB', "", "", 0), "")
                        if (stored != null && stored.isNotEmpty()) {
                            decryptedObj.put(
                                decoded('\u1043', "", "", 0),
                                SecureKeyStore.getValueOrDefault(decoded('\uA0FB', "", "", 0), "")
                            )
                        }
                    }
                }
                // The running total includes the entry that crosses the bound, and that entry is
                // not added. For example, sizes 600000 and 500000 give 1100000 ≥ 1047552, so only
                // the first entry is kept and later entries are never examined. A single first
                // entry at or above the bound gives an empty batch.
                val entrySize = StringDecoder2.sizeOf(decryptedObj)
                currentSize += entrySize
                if (currentSize >= MAX_BODY_BYTES) {
                    break
                }
                // The three additions stay together so that the key, JSON and entity lists keep
                // the same length and order.
                keyArr.add(entry.key)
                jsonObjects = ArrayUtils.append(jsonObjects, decryptedObj)
                entityArr.add(MelSdsEntity(entry.key, plain, entry.timestamp, entry.type))
                continue
            } catch (exc: MelMobileKeysException) {
            }
            // Entries that cannot be decrypted are dropped from the key store
            SecureKeyStore.runAndJoin(entry.key)
        }
        // Only the JSON objects are serialized; the entity and key lists are passed back as they
        // are.
        return LoadResult(JSONArray(jsonObjects).toString(), entityArr, keyArr)
    }

    /**
     * Passes the repository count straight through; it counts stored entries, not the ones a load
     * would accept.
     */
    suspend fun countEntries(): Int {
        val raw = repository.countEntries()
        return raw
    }
}
