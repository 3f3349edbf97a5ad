/*
 * Wraps one EncryptedSharedPreferences store and one database-backed EntityRepository behind a
 * companion object that also serves as a CoroutineScope. The prefs file name and master key alias
 * are produced by decodeString when the single SecurePrefs instance is built. initialize must run
 * before any prefs or repository call: it creates the AES-256-GCM master key and the store, caches
 * an editor, and wraps the database's entity loader in a repository. The string helpers put and
 * read values, while the suspend helpers run repository work inside coroutineScope and wait for
 * it. decodeString, decodeChars and the two byte-difference helpers rebuild every name and message
 * the class uses.
 */
package app.crypto2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.android.gms.internal.measurement.v_2
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.runtime.decode.DecodeState3
import com.runtime.decode.DecodeState5
import app.sds.query.EntityRepository
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import kotlin.coroutines.CoroutineContext
import kotlin.math.sign
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import model.LoadResult
import org.json.JSONObject
import reflection.ReflectionCache

class SecurePrefs {

    /**
     * File name passed to EncryptedSharedPreferences.create; fixed once init has run.
     */
    private val prefsName: String
    /**
     * Alias handed to MasterKey.Builder, which selects the key entry backing the store.
     */
    private val masterKeyAlias: String
    /**
     * Stays null until initialize succeeds; the prefs getter throws while it is null.
     */
    private var encryptedPrefs: EncryptedSharedPreferences? = null
    /**
     * Cached editor shared by every write, so puts and removes all go through one Editor.
     */
    private var editorInstance: SharedPreferences.Editor? = null

    /**
     * Each decoder writes its result into slot 0 of a one-element array, which is read back and
     * interned; prefsName is decoded before masterKeyAlias.
     */
    init {
        val nameHolder = arrayOfNulls<Any>(1)
        decodeString((55783 - Color.alpha(0)).toChar(), "", "", -1 - TextUtils.indexOf("", '0', 0), nameHolder)
        prefsName = (nameHolder[0] as String).intern()
        val uptimeMillis = SystemClock.uptimeMillis()
        val aliasHolder = arrayOfNulls<Any>(1)
        decodeString((uptimeMillis.sign + 1907).toChar(), "", "", KeyEvent.getMaxKeyCode() shr 16, aliasHolder)
        masterKeyAlias = (aliasHolder[0] as String).intern()
    }

    /**
     * Gate for all reads and writes: it returns the stored prefs, or builds a decoded message and
     * throws IllegalStateException if initialize has not stored them.
     */
    private val prefs: EncryptedSharedPreferences
        get() {
            val current = encryptedPrefs
            if (current != null) {
                return current
            }
            // The decoder's seed comes from the sign of AudioTrack.getMaxVolume(): 1, 0 or -1,
            // then minus one and converted to a Char.
            val maxVolume = AudioTrack.getMaxVolume()
            val seed = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar()
            val holder = arrayOfNulls<Any>(1)
            decodeString(seed, "", "", (ViewConfiguration.getTapTimeout() shr 16) - 522703786, holder)
            // The exception is thrown on every access until encryptedPrefs is set, so no caller
            // ever sees a null store.
            throw IllegalStateException((holder[0] as String).intern())
        }

    /**
     * coroutineContext is Dispatchers.IO, but the suspend helpers below call coroutineScope, which
     * takes the caller's context, so their work runs wherever the caller runs.
     */
    companion object Store : CoroutineScope {
        // Bit pattern 0x8aa38227e7d7e3cd, mixed into every decoded character
        private const val KEY_MASK = -0x755c7dd818281c33L

        /**
         * Read only by decodeLiteral as its difference table; its size also sets the name length
         * in decodeString's second lookup.
         */
        private val stringBytes: ByteArray? = byteArrayOf()
        /**
         * xorInt, xorChar and xorKey are each XORed with KEY_MASK and then narrowed before being
         * folded into every output character of decodeString.
         */
        private val xorInt: Int = -405281843
        private val xorChar: Char = '\u3f82'
        private val xorKey: Long = -8456772567366638643L

        /**
         * Difference table read by decodeBytes, which decodeChars uses to build its reflective
         * method names.
         */
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Only the low two bits (offset and 3) are used, to derive the arguments of decodeBytes.
         */
        private val nameOffset: Int = 125
        /**
         * Character grid for decodeChars; each entry is passed through a reflective method before
         * use, and a null grid skips that step.
         */
        private val alphabet: CharArray? = charArrayOf()
        /**
         * Passed through the same reflective method as the grid cells to give the grid width.
         */
        private val alphabetKey: Char = '\u2aad'

        /**
         * Readable from outside but set only by initialize, which replaces it on every call, even
         * when the prefs were already built.
         */
        var repository: EntityRepository? = null
            private set

        /**
         * Created when the companion is initialised, so the init decoding runs once for the whole
         * process.
         */
        private val instance = SecurePrefs()

        /**
         * Lazily takes an editor from prefs, so writing before initialize throws the prefs
         * getter's IllegalStateException.
         */
        private val editor: SharedPreferences.Editor
            get() {
                if (instance.editorInstance == null) {
                    instance.editorInstance = instance.prefs.edit()
                }
                return instance.editorInstance!!
            }

        /**
         * The store is built only while encryptedPrefs is null, so later calls keep the first
         * store but still swap in a new repository for the given database.
         */
        fun initialize(context: Context, database: MelSdsDatabase) {
            if (instance.encryptedPrefs == null) {
                val preferences: EncryptedSharedPreferences
                try {
                    val name = instance.prefsName
                    val alias = instance.masterKeyAlias
                    // The master key is looked up or created under the decoded alias; AES256_GCM
                    // is the key scheme that EncryptedSharedPreferences expects for its master
                    // key.
                    val builder = MasterKey.Builder(context, alias)
                    builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    // Key names are encrypted with deterministic AES256_SIV so the same plain key
                    // always maps to the same stored entry; values use AES256_GCM.
                    preferences = EncryptedSharedPreferences.create(
                        context,
                        name,
                        builder.build(),
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    ) as EncryptedSharedPreferences
                    // The editor is cached before the store is assigned; if create throws, this
                    // line is never reached.
                    instance.editorInstance = preferences.edit()
                } catch (ex: GeneralSecurityException) {
                    val holder = arrayOfNulls<Any>(1)
                    // A crypto failure is rethrown as RuntimeException carrying a decoded prefix
                    // plus the original message, with the exception kept as cause.
                    decodeString(
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        "",
                        "",
                        -1 - MotionEvent.axisFromString(""),
                        holder
                    )
                    throw RuntimeException((holder[0] as String).intern() + ex.message, ex)
                } catch (ex: IOException) {
                    // convertQuartSecToDecDegrees(0) has sign 0, so the seed is derived the same
                    // sign-to-Char way as in the prefs getter.
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val seed = (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1).toChar()
                    val holder = arrayOfNulls<Any>(1)
                    decodeString(seed, "", "", View.MeasureSpec.makeMeasureSpec(0, 0), holder)
                    throw RuntimeException((holder[0] as String).intern() + ex.message, ex)
                }
                // Assigned only after create succeeded, so a failed initialize leaves the store
                // null and a later call tries again.
                instance.encryptedPrefs = preferences
            }
            // The repository wraps database.entityJsonLoader(); the suspend helpers use ?. on it,
            // except readEntry and countEntries.
            repository = EntityRepository(database.entityJsonLoader())
        }

        /**
         * A null value removes the key instead of storing null, so getString never meets a stored
         * null; apply updates memory at once and writes to disk in the background.
         */
        fun putValue(key: String, value: String?) {
            value?.also {
                editor.putString(key, it).apply()
            } ?:
            editor.remove(key).apply()
        }

        /**
         * For a missing key getString returns the default given here, so callers receive that
         * default rather than null.
         */
        fun getValue(key: String): String? {
            return getValueOrDefault(key, "")
        }

        fun getValueOrDefault(key: String, default: String): String? {
            return instance.prefs.getString(key, default)
        }

        /**
         * Removes every entry whose decrypted key starts with a decoded prefix; the match is
         * case-sensitive because ignoreCase is false.
         */
        fun removeMatching() {
            // The map from getAll is iterated while removals go through the editor, so the loop
            // never changes the map it is walking.
            val all = instance.prefs.all
            for (entry in all.entries) {
                val key = entry.key
                val holder = arrayOfNulls<Any>(1)
                // The prefix is decoded again for each entry, with a shift byte and a fixed length
                // from platform calls that give zero.
                decodeChars(
                    (TextUtils.indexOf("", '0', 0, 0) + 32).toByte(),
                    View.combineMeasuredStates(0, 0) + 16,
                    "",
                    holder
                )
                // Each matching key gets its own remove and apply instead of one batched commit.
                if (key.startsWith((holder[0] as String).intern(), false)) {
                    editor.remove(key).apply()
                }
            }
        }

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        /**
         * Deletes repository entries older than timestamp; coroutineScope waits for the launched
         * job before it returns, so the join after it finds the job already done.
         */
        suspend fun run(timestamp: Long) {
            coroutineScope {
                launch {
                    repository?.deleteOlderThan(timestamp)
                }
            }.join()
        }

        /**
         * Deletes one entry by id and waits in the same way; with no repository the launched block
         * does nothing.
         */
        suspend fun runAndJoin(id: String) {
            coroutineScope {
                launch {
                    repository?.delete(id)
                }
            }.join()
        }

        /**
         * async yields a Deferred that coroutineScope returns once complete, so await only takes
         * the value; repository!! throws NullPointerException if initialize has not run.
         */
        suspend fun readEntry(id: Int): LoadResult {
            return coroutineScope {
                async {
                    repository!!.load(id)
                }
            }.await()
        }

        /**
         * Inserts a JSON entry under a category with its version and mapping version, and suspends
         * until the insert job finishes.
         */
        suspend fun handleResponse(
            category: String,
            entry: JSONObject,
            version: Long,
            mappingVersion: String
        ) {
            coroutineScope {
                launch {
                    repository?.insert(category, entry, version, mappingVersion)
                }
            }.join()
        }

        /**
         * Deletes all listed ids in one repository call; an empty list is passed through
         * unchanged.
         */
        suspend fun flushList(list: List<String>) {
            coroutineScope {
                launch {
                    repository?.delete(list)
                }
            }.join()
        }

        /**
         * Returns the repository count and throws NullPointerException, like readEntry, when no
         * repository is set.
         */
        suspend fun countEntries(): Int {
            return coroutineScope {
                async {
                    repository!!.count()
                }
            }.await()
        }

        // Decodes an obfuscated string; the table operations are looked up reflectively and cached
        private fun decodeString(seed: Char, encoded: String, key: String, shift: Int, out: Array<Any?>) {
            // The key and table are copied before key[0] is XORed with seed and table[2] is
            // shifted, so each call works on fresh arrays; state carries the running index and
            // value across reflective calls.
            val keyChars = key.toCharArray()
            val input = encoded.toCharArray()
            val table = "".toCharArray()
            val state = DecodeState5()
            val keyCopy = CharArray(keyChars.size)
            val tableCopy = CharArray(table.size)
            System.arraycopy(keyChars, 0, keyCopy, 0, keyChars.size)
            System.arraycopy(table, 0, tableCopy, 0, table.size)
            keyCopy[0] = (keyCopy[0].code xor seed.code).toChar()
            tableCopy[2] = (tableCopy[2].code + shift).toChar()
            val output = CharArray(input.size)
            state.index = 0
            while (state.index < input.size) {
                // Four methods are resolved by reflection and stored in ReflectionCache.cache
                // under fixed int keys, so class loading and name decoding happen only on the
                // first lookup of each key.
                val cache = ReflectionCache.cache
                val tableIndex = try {
                    var method = cache[868111226]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ExpandableListView.getPackedPositionGroup(0L) + 17964).toChar(),
                            713 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            ViewConfiguration.getZoomControlsTimeout().sign + 18
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeLiteral(0, 0, 6, nameHolder)
                        method = type.getMethod(nameHolder[0] as String, Any::class.java)
                        cache[868111226] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val keyIndex = try {
                    var method = cache[-1543929734]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            1105 - TextUtils.lastIndexOf("", '0'),
                            19 - ExpandableListView.getPackedPositionForChild(0, 0).sign
                        ) as Class<*>
                        // The method name's length comes from the size of stringBytes, and the
                        // start offset sits four below it.
                        val lengthByte = stringBytes!!.size.toByte()
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeLiteral(0, (lengthByte - 4).toByte(), lengthByte.toInt(), nameHolder)
                        method = type.getMethod(nameHolder[0] as String, Any::class.java)
                        cache[-1543929734] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Each key char is scaled by 32718 before being passed with a table char to the
                // third method, whose return value is ignored, so only its effect on state
                // matters.
                val product = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                try {
                    var method = cache[-706639657]
                    if (method == null) {
                        val friction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.loadClass(
                            KeyEvent.normalizeMetaState(0).toChar(),
                            KeyEvent.normalizeMetaState(0) + 1166,
                            (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1) + 17
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeLiteral(0, 0, 7, nameHolder)
                        method = type.getMethod(
                            nameHolder[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[-706639657] = method
                    }
                    (method as Method).invoke(null, state, product, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The fourth method combines the scaled key char at keyIndex with the table char
                // and returns the Char written back into the table at keyIndex.
                val keyProduct = keyCopy[keyIndex].code * 32718
                val mixChar = tableCopy[tableIndex]
                val mixed = try {
                    var method = cache[882554922]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (android.os.Process.getElapsedCpuTime().sign + 37478).toChar(),
                            287 - (android.os.Process.myTid() shr 22),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 26
                        ) as Class<*>
                        val nameHolder = arrayOfNulls<Any>(1)
                        decodeLiteral(0, 0, 0, nameHolder)
                        method = type.getMethod(
                            nameHolder[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        cache[882554922] = method
                    }
                    (method as Method).invoke(null, keyProduct, mixChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                tableCopy[keyIndex] = mixed
                // The key slot takes state.value, and that new key char is what the input char at
                // the same position is XORed with.
                keyCopy[keyIndex] = state.value
                val current = keyCopy[keyIndex]
                val position = state.index
                // Each constant is XORed with KEY_MASK and narrowed (the Long kept whole, the Int
                // to 32 bits, the Char to 16), then the XOR of all terms is cut to 16 bits by
                // toInt().toChar().
                output[position] = (current.code.toLong() xor input[position].code.toLong()
                        xor (xorKey xor KEY_MASK)
                        xor (xorInt.toLong() xor KEY_MASK).toInt().toLong()
                        xor (xorChar.code.toLong() xor KEY_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                // The index advances only here, so every reflective call in one pass sees the same
                // state.index.
                state.index = position + 1
            }
            out[0] = String(output)
        }

        // Builds a short name from running differences over stringBytes
        private fun decodeLiteral(lengthSeed: Byte, indexSeed: Byte, valueSeed: Int, out: Array<Any?>) {
            // Length is 1 - lengthSeed * 4, so lengthSeed 0 gives one char and lengthSeed -2 gives
            // nine; each later char is the previous value minus the next source byte.
            var value = 72 - valueSeed
            val length = 1 - lengthSeed * 4
            // index is incremented before the loop reads it, so the first source byte used is at 4
            // - indexSeed * 4.
            var index = 3 - indexSeed * 4
            val bytes = ByteArray(length)
            val last = length - 1
            val source = stringBytes
            var position = 0
            // Without a table the start value is moved by -index; the loop then reads the table
            // only if more than one char is needed.
            if (source == null) {
                value = -index + value
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    // Bytes are masked with 0xff before becoming chars, so negative bytes map to
                    // codes 128 to 255 instead of sign-extending.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value = -source!![index] + value
            }
        }

        // Decodes an obfuscated string pairwise against a character grid
        private fun decodeChars(shift: Byte, length: Int, encoded: String, out: Array<Any?>) {
            // Input is handled in pairs against a grid whose width is itself decoded; an odd
            // trailing char and equal pairs only have shift subtracted.
            val input = encoded.toCharArray()
            val state = DecodeState3()
            val offset = nameOffset
            var table = alphabet
            if (table != null) {
                val decoded = CharArray(table.size)
                for (position in table.indices) {
                    val raw = table[position]
                    decoded[position] = try {
                        val cache = ReflectionCache.cache
                        // The grid cells and the width share cache key 888871159, so whichever
                        // path loads it first stores the one-int method both use.
                        var method = cache[888871159]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                1087 - android.os.Process.getElapsedCpuTime().sign,
                                20 - View.combineMeasuredStates(0, 0)
                            ) as Class<*>
                            // With low bits 2, negated is -2 and decodeBytes gets lengthSeed -1,
                            // giving a four-char name whose reads start at index 2.
                            val low = (offset and 3).toByte()
                            val negated = (-low).toByte()
                            val nameHolder = arrayOfNulls<Any>(1)
                            decodeBytes(low, negated.toShort(), (negated + 1).toByte().toShort(), nameHolder)
                            method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                            cache[888871159] = method
                        }
                        (method as Method).invoke(null, raw.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = decoded
            }
            val width = try {
                val cache = ReflectionCache.cache
                var method = cache[888871159]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                        ExpandableListView.getPackedPositionForChild(0, 0).sign + 1087,
                        20 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                    ) as Class<*>
                    val low = (offset and 3).toByte()
                    val negated = (-low).toByte()
                    val nameHolder = arrayOfNulls<Any>(1)
                    decodeBytes(low, negated.toShort(), (negated + 1).toByte().toShort(), nameHolder)
                    method = type.getMethod(nameHolder[0] as String, Int::class.javaPrimitiveType)
                    cache[888871159] = method
                }
                (method as Method).invoke(null, alphabetKey.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val output = CharArray(length)
            val pairedLength: Int
            // For odd lengths the last char is decoded alone, so the pair loop covers only the
            // even prefix; with length 7, chars 0 to 5 are paired and char 6 gets only the shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - shift).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                var position = 0
                while (true) {
                    state.index = position
                    val index = state.index
                    if (index >= pairedLength) {
                        break
                    }
                    val first = input[index]
                    state.first = first
                    val next = index + 1
                    val second = input[next]
                    state.second = second
                    // Identical chars skip the grid and just have shift subtracted, the same as
                    // the odd trailing char.
                    if (first == second) {
                        output[index] = (first.code - shift).toChar()
                        output[next] = (second.code - shift).toChar()
                    } else {
                        val cache = ReflectionCache.cache
                        // The thirteen-argument method receives state and width and returns a
                        // column; the row and column fields read from state after it are compared
                        // against that result.
                        val pairColumn = try {
                            val args = arrayOf<Any?>(
                                state, state, width.code, state, state, width.code,
                                state, state, width.code, state, state, width.code, state
                            )
                            var method = cache[-64870448]
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                    1006 - (android.os.Process.myPid() shr 22),
                                    View.MeasureSpec.getMode(0) + 20
                                ) as Class<*>
                                val nameHolder = arrayOfNulls<Any>(1)
                                decodeBytes(2, -1, 0, nameHolder)
                                val intType = Int::class.javaPrimitiveType
                                method = type.getMethod(
                                    nameHolder[0] as String,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java, Any::class.java, intType,
                                    Any::class.java
                                )
                                cache[-64870448] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // When the returned column equals firstColumn, a second reflective method
                        // gives the first grid index and the second is taken from secondRow at
                        // firstColumn.
                        val firstColumn = state.firstColumn
                        if (pairColumn == firstColumn) {
                            val gridIndex = try {
                                val args = arrayOf<Any?>(
                                    state, state, width.code, width.code, state, state,
                                    width.code, width.code, state, width.code, state
                                )
                                var method = cache[-330103791]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        Gravity.getAbsoluteGravity(0, 0).toChar(),
                                        733 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                                        ExpandableListView.getPackedPositionType(0L) + 19
                                    ) as Class<*>
                                    val nameHolder = arrayOfNulls<Any>(1)
                                    decodeBytes(0, -1, 0, nameHolder)
                                    val intType = Int::class.javaPrimitiveType
                                    method = type.getMethod(
                                        nameHolder[0] as String,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, Any::class.java, intType, intType,
                                        Any::class.java, intType, Any::class.java
                                    )
                                    cache[-330103791] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Grid cells are addressed row-major as row * width + column, so with
                            // width 5, row 2 and column 3 give index 13.
                            val secondPosition = state.secondRow * width.code + state.firstColumn
                            val target = state.index
                            output[target] = table!![gridIndex]
                            output[target + 1] = table[secondPosition]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // Pairs on different rows read each char at its own row and column as
                            // held in state.
                            if (firstRow != secondRow) {
                                val secondPosition = secondRow * width.code + state.secondColumn
                                val target = state.index
                                output[target] = table!![firstRow * width.code + firstColumn]
                                output[target + 1] = table[secondPosition]
                            } else {
                                // On a shared row both columns are replaced by v_2.a results and
                                // stored back into state before being used as indexes.
                                val secondColumn = v_2.a(state.secondColumn, width.code, 1, width.code)
                                state.secondColumn = secondColumn
                                val shiftedFirst = v_2.a(firstColumn, width.code, 1, width.code)
                                state.firstColumn = shiftedFirst
                                val target = state.index
                                output[target] = table!![firstRow * width.code + secondColumn]
                                output[target + 1] = table[secondRow * width.code + shiftedFirst]
                            }
                        }
                    }
                    // The loop moves by two from state.index and stops once the index reaches
                    // pairedLength.
                    position = state.index + 2
                }
            }
            for (i in 0 until length) {
                // Every char, including the unpaired tail, is XORed with 0x359a at the end, a step
                // that undoes itself if applied twice.
                output[i] = (output[i].code xor 0x359a).toChar()
            }
            out[0] = String(output)
        }

        // Builds a short name from running differences over nameBytes
        private fun decodeBytes(valueSeed: Byte, indexSeed: Short, lengthSeed: Short, out: Array<Any?>) {
            // Length is 1 - lengthSeed * 3 and the start value is 71 - valueSeed; index begins at
            // indexSeed + 4 and is incremented before each read, so lengthSeed -2 builds seven
            // chars starting from nameBytes[indexSeed + 5].
            var index = indexSeed + 4
            val length = 1 - lengthSeed * 3
            var value = 71 - valueSeed
            val bytes = ByteArray(length)
            val last = length - 1
            val source = nameBytes
            var position = 0
            // A null table only moves the start value; a one-char result returns before any table
            // read.
            if (source == null) {
                value = -value + index
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (position == last) {
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                position++
                value = -source!![index] + value
            }
        }
    }
}
