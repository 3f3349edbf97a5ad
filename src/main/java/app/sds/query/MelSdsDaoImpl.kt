/*
 * Backs a repository of entity rows with a Room database, offering a bulk insert, a lookup by id,
 * deletes by deadline, by one name or by a list of names, and a row count. Each operation wraps
 * its work in a Callable. Writes hand that Callable with the database to e_2.b. Reads hand it to
 * e_2.a together with a fresh CancellationSignal. Writes call c, run the statement, call o only on
 * success and call k in finally; statements taken from an adapter go back to it afterwards.
 * Statement text for the reads and the list delete is built at runtime by decodeString or by the
 * callable's decodeBlocks, which reach helper methods by reflection and memoise each Method in
 * ReflectionCache.methodCache under an int key. Alongside this, per-callable guard/toggle pairs
 * and the shared companion counters stateA to stateD are stepped modulo 128.
 */
package app.sds.query

import android.database.Cursor
import android.graphics.Color
import android.media.AudioTrack
import android.os.CancellationSignal
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.room.RoomDatabase
import app.codec.StringHelpers
import com.decode.cipher.BlockCipher
import com.decode.cipher.DecodeState2
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsEntity
import d6.e_2
import d6.t_2
import d6.w_2
import f6.b_2
import reflection.ReflectionCache
import java.lang.reflect.Method
import java.util.concurrent.Callable

/**
 * Every public operation has one shape: build a Callable, pass it with database to e_2.a or e_2.b,
 * step one companion counter from the other by a fixed amount modulo 128, then return what the
 * call produced.
 */
class MelSdsDaoImpl(
    database: MelSdsDatabase
) : EntityRepository {

    /**
     * Kept as a plain RoomDatabase so every callable reaches the same instance through
     * this@MelSdsDaoImpl; the constructor parameter itself is only read while the object is built.
     */
    @JvmField
    val database: RoomDatabase = database

    /**
     * Built from the database during construction; insertAll passes it the whole entity array
     * inside the c/o/k bracket.
     */
    @JvmField
    val insertAdapter = FetchContext(database)

    init {
        BaseKeyFragment(database)
    }

    /**
     * Supplies the statement that deleteByName fills with its single name; that statement is given
     * back to this same adapter through c in finally.
     */
    @JvmField
    val deleteAdapter = NameDeleteStatement(database)

    /**
     * Supplies the statement used by deleteBefore, obtained through a and handed back through c
     * once the bracket has closed.
     */
    @JvmField
    val statementAdapter = CharStreamDecoder(database)

    init {
        SdsDatabaseAdapter(database)
    }

    /**
     * Runs the insert as one bracket on the database: c first, o only after insertAdapter.e
     * returns, k in finally. An insert that throws therefore skips o but still reaches k.
     */
    override suspend fun insertAll(entities: Array<MelSdsEntity>) {
        val callable = object : Callable<Unit> {
            var guard = 0
            var toggle = 1

            override fun call() {
                // guard and toggle belong to this callable alone and are kept modulo 128; neither
                // value feeds the insert itself.
                val start = guard
                val first = start + 107
                toggle = first % 128
                val second = start + 44 - 1
                toggle = second % 128
                val dao = this@MelSdsDaoImpl
                val db = dao.database
                db.c()
                val unit = try {
                    dao.insertAdapter.e(entities)
                    db.o()
                    Unit
                } finally {
                    db.k()
                }
                // The lines down to sum rebuild plain addition from bit operations. distinct is
                // current xor 0x61 and doubled is the shared bits shifted left, so sum equals
                // current + 97. With toggle 10, sum is 107 and guard becomes 107.
                val current = toggle
                val shared = current and 0x61
                val distinct = (current or 0x61) and shared.inv()
                val one = 1
                val doubled = -(-(shared shl 1))
                val sum = ((distinct or doubled) shl 1) - (distinct xor doubled)
                var next = sum % 128
                guard = next
                if ((if (sum % 2 != 0) 19 else 57) == 19) {
                    throw NullPointerException()
                }
                next += 45
                toggle = next % 128
                if ((if (next % 2 != 0) 0 else one) != 0) {
                    val trap = 53 / 0
                }
                return unit
            }
        }
        // The Callable is only built above; whatever e_2.b returns for it becomes the result of
        // this call.
        val result = e_2.b(this.database, callable)
        // stateC and stateD live in the companion, so every instance and every thread shares them;
        // each method reads one of them and writes the other modulo 128.
        val step = stateC + 25
        stateD = step % 128
        if ((if (step % 2 == 0) 68 else 71) != 68) {
            return result
        }
        val trap = 47 / 0
        return result
    }

    /**
     * Reads one entity by id through a prepared query whose text is produced at runtime by
     * decodeString; the entity or null comes back from SdsQueryCallable through e_2.a.
     */
    override suspend fun queryById(id: Int): MelSdsEntity? {
        TextUtils.indexOf("", "")
        // Only the sign of the friction enters the seed: a positive value subtracts 1, zero
        // subtracts nothing and a negative value adds 1.
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val seed = 41622 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
        val sqlOut = arrayOfNulls<Any>(1)
        decodeString("", seed, sqlOut)
        // The first argument of t_2.R matches the single value set below, and intern() returns the
        // canonical instance of the decoded text.
        val statement = t_2.R(1, (sqlOut[0] as String).intern())
        // The id is widened to Long and passed with index 1, the query's only argument slot.
        statement.B(1, id.toLong())
        // A new signal on every call, passed to e_2.a together with the callable that holds the
        // prepared statement.
        val signal = CancellationSignal()
        val callable = SdsQueryCallable(this, statement)
        val result = e_2.a(database, signal, callable)
        val step = stateD + 31
        stateC = step % 128
        if ((if (step % 2 != 0) 30 else 63) != 63) {
            val trap = 66 / 0
        }
        return result
    }

    /**
     * Runs the deadline-based delete inside the same c/o/k bracket as insertAll, on a statement
     * borrowed from statementAdapter.
     */
    override suspend fun deleteBefore(deadline: Long) {
        val callable = object : Callable<Unit> {
            var guard = 0
            var toggle = 1

            fun runStatement(): Unit {
                // The next lines compute start + 93 with bit operations. (mixed and carry) +
                // (carry or mixed) equals mixed + carry, which equals start + 0x5d. From guard 0,
                // toggle becomes 93.
                val start = guard
                val mixed = start xor 0x5d
                val carry = (start and 0x5d) shl 1
                val sum = (mixed and carry) + (carry or mixed)
                toggle = sum % 128
                val dao = this@MelSdsDaoImpl
                // holder and releaseHolder are both statementAdapter, so the statement is handed
                // back to the adapter it came from.
                val holder: w_2 = dao.statementAdapter
                val releaseHolder: w_2 = dao.statementAdapter
                val statement = holder.a()
                // The deadline is passed with index 1 before c is called, so the value is set once
                // for this run.
                statement.B(1, deadline)
                val db = dao.database
                db.c()
                val unit = try {
                    statement.o()
                    db.o()
                    Unit
                } finally {
                    // k runs before the statement is handed back, and both run whether the
                    // statement succeeded or threw.
                    db.k()
                    releaseHolder.c(statement)
                }
                val end = guard
                // Equals end + 119, because (end xor 0x78) + ((end and 0x78) shl 1) is end + 120,
                // minus the trailing 1.
                val next = (end xor 0x78) + ((end and 0x78) shl 1) + 0 - 1
                toggle = next % 128
                return unit
            }

            // runStatement is called exactly once on either branch; the parity of guard + 83 only
            // picks the branch.
            override fun call() {
                val step = guard + 83
                toggle = step % 128
                val parity = step % 2
                val zero = 0
                val unit: Unit
                if ((if (parity == 0) 54 else 0) != 0) {
                    unit = runStatement()
                    val trap = 65 / 0
                } else {
                    unit = runStatement()
                }
                val current = toggle
                // (current and 0x79) + (current or 0x79) equals current + 121, so toggle 93 gives
                // 214 and guard becomes 86.
                val next = (current and 0x79) + (current or 0x79)
                guard = next % 128
                if ((if (next % 2 != 0) 1 else zero) != 0) {
                    throw NullPointerException()
                }
                return unit
            }
        }
        val result = e_2.b(this.database, callable)
        val step = stateD + 99
        stateC = step % 128
        if ((if (step % 2 != 0) 90 else 18) != 90) {
            return result
        }
        val trap = 27 / 0
        return result
    }

    /**
     * Deletes rows matching one nullable name. A null name goes to S(1) rather than m(1, value),
     * so m is only ever given a non-null string.
     */
    override suspend fun deleteByName(name: String?) {
        val callable = object : Callable<Unit> {
            var guard = 0
            var toggle = 1

            override fun call() {
                val start = guard
                val shared = start and 0x55
                // first equals start + 85. The masked term is start xor 0x55, and subtracting the
                // inverse of the doubled shared bits, then 1, adds those bits back. From guard 0
                // this gives 85.
                val first = ((start or 0x55) and shared.inv()) - (shared shl 1).inv() - 1
                val firstNext = first % 128
                toggle = firstNext
                // (masked and merged) + (masked or merged) is masked + merged, which equals
                // firstNext + 85. From 85 this is 170, so guard becomes 42.
                val masked = firstNext and 0x55
                val merged = (firstNext xor 0x55) or masked
                val second = (masked and merged) + (masked or merged)
                guard = second % 128
                val dao = this@MelSdsDaoImpl
                // The statement comes from deleteAdapter before the name is set and goes back to
                // the same adapter in finally, after k.
                val holder: w_2 = dao.deleteAdapter
                val statement = holder.a()
                val value = name
                // The 52/36 select reduces to value == null. The null branch sets slot 1 through
                // S, and the other branch sets it through m with the string.
                if ((if (value == null) 52 else 36) != 36) {
                    val nullStep = toggle + 111
                    guard = nullStep % 128
                    statement.S(1)
                    val current = toggle
                    val next = ((((current xor 0x15) or (current and 0x15)) shl 1)
                            - (-((current.inv() and 0x15) or (current and 0x15.inv()))).inv() - 1)
                    guard = next % 128
                } else {
                    statement.m(1, value)
                    val current = toggle
                    val doubled = ((current xor 0x59) or (current and 0x59)) shl 1
                    val negated = -((current.inv() and 0x59) or (current and 0x59.inv()))
                    val next = (doubled and negated) + (negated or doubled)
                    guard = next % 128
                }
                // The same bracket as the other writes: o only after the statement ran, then k and
                // the release in finally on every outcome.
                val db = dao.database
                db.c()
                val unit = try {
                    statement.o()
                    db.o()
                    Unit
                } finally {
                    db.k()
                    holder.c(statement)
                }
                // third equals end + 123, by the same xor-plus-doubled-and identity. fourth then
                // adds 55, because low + ((thirdNext xor 0x37) or low) is (thirdNext and 0x37) +
                // (thirdNext or 0x37).
                val end = guard
                val endShared = end and 0x7b
                val third = ((end or 0x7b) and endShared.inv()) + (endShared shl 1)
                val thirdNext = third % 128
                toggle = thirdNext
                val low = thirdNext and 0x37
                val fourth = low + ((thirdNext xor 0x37) or low)
                guard = fourth % 128
                if ((if (fourth % 2 != 0) 0 else 26) == 0) {
                    throw NullPointerException()
                }
                return unit
            }
        }
        val result = e_2.b(this.database, callable)
        val step = stateC + 23
        stateD = step % 128
        if ((if (step % 2 == 0) 24 else 76) != 76) {
            throw NullPointerException()
        }
        return result
    }

    /**
     * Deletes every row matching any entry of names. It builds the statement text at runtime and
     * gives each name its own 1-based slot in list order.
     */
    override suspend fun deleteAllIn(names: List<String>) {
        val callable = object : Callable<Unit> {
            // Filled by initTable from the init block below. decodeName reads it, and decodeBlocks
            // reads it with !! when resolving its last reflected method, so it must be set before
            // either runs.
            var table: ByteArray? = null

            // Declared after table and before the counters, so initTable runs after table has been
            // set to null and before keySchedule is assigned.
            init {
                initTable()
            }

            var cipherGuard = 0
            var cipherToggle = 1
            var guard = 0
            var toggle = 1
            // The source of the round keys; decodeBlocks passes each entry through a reflected
            // int-to-int method before using it.
            val keySchedule: IntArray? = intArrayOf()

            /** Decodes packed 32-bit blocks into out[0], keeping the first [length] chars. */
            fun decodeBlocks(input: IntArray, length: Int, out: Array<Any?>) {
                // A new BlockCipher on every call holds index, left and right, so block state is
                // never carried from one decode into the next.
                val cipher = BlockCipher()
                val block = CharArray(4)
                // Each input int yields two chars, so result has room for input.size * 2 chars,
                // and the final String can take at most that many.
                val result = CharArray(input.size * 2)
                // The key under which the reflected key-unpacking Method is memoised in
                // ReflectionCache.methodCache. Both unpacking loops share it, so only the first
                // cache miss loads the class.
                val methodKey: Int = -1377888255
                var keys: IntArray? = keySchedule
                val unpacked: IntArray?
                if (keys != null) {
                    val step = cipherToggle + 71
                    cipherGuard = step % 128
                    val count = keys.size
                    unpacked = IntArray(count)
                    for (k in 0 until count) {
                        val packed = keys[k]
                        val value: Int = try {
                            val args = arrayOf<Any?>(packed)
                            // On a cache miss, the class is loaded through
                            // ReflectionCache.loadClass, a method taking one primitive int is
                            // looked up, and the result is stored so later keys reuse it.
                            val cache = ReflectionCache.methodCache
                            var method: Any? = cache.get(methodKey)
                            if (method == null) {
                                val classIndex = KeyEvent.getDeadChar(0, 0) + 892
                                val classLength = ExpandableListView.getPackedPositionChild(0L) + 20
                                val cls = ReflectionCache.loadClass(
                                    (26243 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                    classIndex, classLength
                                ) as Class<*>
                                val lengthBase: Byte = 1
                                val offsetBase = (lengthBase - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(lengthBase.toShort(), offsetBase.toShort(), offsetBase, nameOut)
                                // getMethod finds only public methods. invoke is then called with
                                // a null receiver, which Method.invoke accepts only for a static
                                // method.
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache.put(methodKey, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            // Method.invoke wraps anything the target throws in
                            // InvocationTargetException; rethrowing the cause passes the original
                            // exception to the caller.
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        unpacked[k] = value
                    }
                } else {
                    unpacked = keys
                }
                // roundKeys takes its length from unpacked, which has one entry per key.
                val count = unpacked!!.size
                val roundKeys = IntArray(count)
                // A second pass over the same keys with the same cached method; its results
                // replace keys and are what roundKeys is filled from.
                if ((if (keys != null) 22 else 93) == 22) {
                    val source = keys!!
                    val sourceCount = source.size
                    val copy = IntArray(sourceCount)
                    for (k in 0 until sourceCount) {
                        val packed = source[k]
                        val value: Int = try {
                            val args = arrayOf<Any?>(packed)
                            val cache = ReflectionCache.methodCache
                            var method: Any? = cache.get(methodKey)
                            if (method == null) {
                                val classIndex = 892 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                val classLength = TextUtils.lastIndexOf("", '0', 0) + 20
                                val cls = ReflectionCache.loadClass(
                                    (26243 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                                    classIndex, classLength
                                ) as Class<*>
                                val lengthBase: Byte = 1
                                val offsetBase = (lengthBase - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(lengthBase.toShort(), offsetBase.toShort(), offsetBase, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                                cache.put(methodKey, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        copy[k] = value
                    }
                    keys = copy
                }
                // Copies count entries. copy and unpacked both have one slot per key, so the copy
                // stays within bounds.
                System.arraycopy(keys, 0, roundKeys, 0, count)
                // Each pass of this loop consumes the ints at cipher.index and cipher.index + 1
                // and ends once cipher.index reaches input.size. This method never increments
                // cipher.index itself, so progress depends on the reflected call made after each
                // block.
                cipher.index = 0
                while (true) {
                    var pos = cipher.index
                    if ((if (pos < input.size) 0 else 1) != 1) {
                        // pos + 1 is read without a bounds check, so input must hold an even
                        // number of ints.
                        val firstWord = input[pos]
                        // shr 16 followed by toChar keeps the high 16 bits, and plain toChar keeps
                        // the low 16. For 0x00410042 this gives 0x0041 and then 0x0042.
                        block[0] = (firstWord shr 16).toChar()
                        val high0 = block[0]
                        block[1] = firstWord.toChar()
                        val low0 = block[1]
                        pos++
                        val secondWord = input[pos]
                        block[2] = (secondWord shr 16).toChar()
                        val high1 = block[2]
                        block[3] = secondWord.toChar()
                        val low1 = block[3]
                        // Reassembles the halves, so left equals firstWord and right equals
                        // secondWord; the trip through chars leaves the values unchanged.
                        cipher.left = (high0.code shl 16) + low0.code
                        cipher.right = (high1.code shl 16) + low1.code
                        // transformKeys is applied to roundKeys before and after every block, so
                        // each block sees keys changed by all the blocks before it.
                        BlockCipher.transformKeys(roundKeys)
                        var round = 0
                        // Sixteen rounds: xor left with roundKeys[round], pass it through
                        // roundFunction, combine it through the reflected four-argument method,
                        // then move right into left and the result into right.
                        while (round < 16) {
                            cipher.left = cipher.left xor roundKeys[round]
                            val mixed = BlockCipher.roundFunction(cipher.left)
                            val value: Int = try {
                                val args = arrayOfNulls<Any>(4)
                                args[3] = cipher
                                args[2] = cipher
                                args[1] = mixed
                                args[0] = cipher
                                val cache = ReflectionCache.methodCache
                                var method: Any? = cache.get(-2061445437)
                                if (method == null) {
                                    val minVolume = AudioTrack.getMinVolume()
                                    val classIndex = 211 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                                    val classLength = 24 - ExpandableListView.getPackedPositionChild(0L)
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val cls = ReflectionCache.loadClass(
                                        ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 39763).toChar(),
                                        classIndex, classLength
                                    ) as Class<*>
                                    val lengthBase: Byte = 0
                                    val offsetBase: Byte = lengthBase
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(lengthBase.toShort(), offsetBase.toShort(), offsetBase, nameOut)
                                    method = cls.getMethod(
                                        nameOut[0] as String, Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java
                                    )
                                    cache.put(-2061445437, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            // This swap makes each round's output the right half seen by the next
                            // round.
                            cipher.left = cipher.right
                            cipher.right = value
                            round++
                            val step = cipherGuard + 29
                            cipherToggle = step % 128
                        }
                        // After the rounds, roundKeys[16] and roundKeys[17] are xored in with the
                        // halves exchanged, so roundKeys must hold at least 18 entries.
                        val left = cipher.left
                        val right = cipher.right
                        val newRight = left xor roundKeys[16]
                        cipher.right = newRight
                        val newLeft = right xor roundKeys[17]
                        cipher.left = newLeft
                        // ushr 16 and toChar split each half back into two chars, in the order
                        // left-high, left-low, right-high, right-low.
                        block[0] = (newLeft ushr 16).toChar()
                        block[1] = newLeft.toChar()
                        block[2] = (newRight ushr 16).toChar()
                        block[3] = newRight.toChar()
                        BlockCipher.transformKeys(roundKeys)
                        // The output position is twice the block's int index: index 0 fills
                        // result[0..3] and index 2 fills result[4..7].
                        val base = cipher.index * 2
                        result[base] = block[0]
                        result[base + 1] = block[1]
                        result[base + 2] = block[2]
                        result[base + 3] = block[3]
                        try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = cipher
                            args[0] = cipher
                            val cache = ReflectionCache.methodCache
                            var method: Any? = cache.get(1576711864)
                            if (method == null) {
                                val classIndex = (ViewConfiguration.getJumpTapTimeout() shr 16) + 751
                                val classLength = 19 - Color.blue(0)
                                val cls = ReflectionCache.loadClass(
                                    (TextUtils.indexOf("", '0', 0) + 47903).toChar(),
                                    classIndex, classLength
                                ) as Class<*>
                                // This name is built from table's size, which is why table must
                                // already be set; the rest follows the same decodeName formula.
                                val lengthBase = table!!.size.toByte()
                                val offsetBase = (lengthBase - 4).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(lengthBase.toShort(), offsetBase.toShort(), offsetBase, nameOut)
                                method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                cache.put(1576711864, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        val step = cipherToggle + 125
                        cipherGuard = step % 128
                        continue
                    }
                    // Reached once cipher.index is at or past input.size; length must not exceed
                    // result.size.
                    out[0] = String(result, 0, length)
                    return
                }
            }

            /** Decodes a short name from the byte table into out[0]. */
            fun decodeName(valueBase: Short, lengthBase: Short, offsetBase: Byte, out: Array<Any?>) {
                // count is 1 - lengthBase * 4, so lengthBase 0 yields a single byte, and each step
                // down by 1 adds four more bytes.
                val count = 1 - lengthBase * 4
                var tableIndex = 3 - offsetBase * 3
                // The first byte is valueBase + 117. Each later byte subtracts the next table
                // entry from the running value, starting at table index 4 - 3 * offsetBase.
                var value = valueBase + 117
                val bytes = ByteArray(count)
                val last = count - 1
                val data = table
                var pos: Int
                // A null table only changes the starting value. With count 1 the loop returns
                // before the table is read.
                if (data == null) {
                    value = -value + tableIndex
                    pos = 0
                } else {
                    pos = 0
                }
                while (true) {
                    bytes[pos] = value.toByte()
                    tableIndex++
                    val next = pos + 1
                    if (pos == last) {
                        // The String(byte[], int) constructor with high byte 0 maps each byte to
                        // the char with the same low 8 bits, so negative bytes become chars 128 to
                        // 255.
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    value = -data!![tableIndex] + value
                    pos = next
                }
            }

            fun initTable() {
                table = byteArrayOf()
            }

            // Builds the delete text from a decoded prefix, the builder contents and a decoded
            // suffix. It then prepares the statement, sets the names in list order and runs it in
            // the c/o/k bracket.
            fun runDelete(): Unit {
                val sb = StringBuilder()
                val prefix = intArrayOf()
                val prefixLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 39
                val prefixOut = arrayOfNulls<Any>(1)
                // prefixLength chars are kept from the decoded prefix, which must not exceed twice
                // the prefix's int count.
                decodeBlocks(prefix, prefixLength, prefixOut)
                sb.append((prefixOut[0] as String).intern())
                val list = names
                val size = list.size
                for (c4 in 0 until size) {
                    sb.append("")
                    if (c4 < size - 1) {
                        sb.append("")
                    }
                }
                // Two ints form one block, so the decoded suffix has room for four chars, of which
                // suffixLength are kept.
                val suffix = intArrayOf(1769600124, -588344257)
                val suffixLength = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1
                val suffixOut = arrayOfNulls<Any>(1)
                decodeBlocks(suffix, suffixLength, suffixOut)
                // StringHelpers.appendAndBuild joins the decoded suffix and the accumulated
                // builder into the final statement text.
                val query = StringHelpers.appendAndBuild(suffixOut[0] as String, sb)
                val dao = this@MelSdsDaoImpl
                val db = dao.database
                // a and then b are called on the database before the statement is compiled from
                // the text through g().H().p.
                db.a()
                db.b()
                val statement = db.g().H().p(query)
                val iterator = list.iterator()
                // Slots are 1-based and advance once per element, null or not, so the nth name
                // always lands in slot n.
                var argIndex = 1
                while (iterator.hasNext()) {
                    val step = toggle + 81
                    guard = step % 128
                    val name: String? = iterator.next()
                    // A null element is passed through S and any other through m, which keeps the
                    // slot numbers aligned with list order.
                    if ((if (name == null) 0 else 1) != 0) {
                        statement.m(argIndex, name)
                    } else {
                        val nullStep = toggle + 27
                        guard = nullStep % 128
                        statement.S(argIndex)
                    }
                    argIndex++
                }
                // The same database, bracketed like the other writes: o only after the statement
                // ran, k in finally.
                val transactionDb = dao.database
                transactionDb.c()
                try {
                    statement.o()
                    transactionDb.o()
                } finally {
                    transactionDb.k()
                }
            }

            // runDelete runs exactly once on either branch.
            override fun call() {
                val step = guard + 29
                toggle = step % 128
                val unit: Unit
                if ((if (step % 2 == 0) 0 else 1) != 0) {
                    unit = runDelete()
                } else {
                    unit = runDelete()
                    val trap = 75 / 0
                }
                return unit
            }
        }
        val result = e_2.b(this.database, callable)
        val step = stateC + 83
        stateD = step % 128
        if ((if (step % 2 == 0) 0 else 1) != 1) {
            val trap = 83 / 0
        }
        return result
    }

    /**
     * Reads one nullable Int from the first column of the first row of a query with no arguments;
     * no row and a null column both yield null.
     */
    override suspend fun countRows(): Int? {
        ViewConfiguration.getMaximumFlingVelocity()
        val seed = 57527 - View.resolveSize(0, 0)
        val sqlOut = arrayOfNulls<Any>(1)
        decodeString("", seed, sqlOut)
        // 0 is passed as the argument count because nothing is set on this query.
        val query = t_2.R(0, (sqlOut[0] as String).intern())
        val signal = CancellationSignal()
        val callable = object : Callable<Int?> {
            var guard = 0
            var toggle = 1

            // The parity of guard + 29 only picks the boolean passed to b_2.b; both branches then
            // ask the cursor for its first row.
            fun readCount(): Int? {
                val step = guard + 29
                toggle = step % 128
                val variant = if (step % 2 == 0) 33 else 74
                val dao = this@MelSdsDaoImpl
                val statement = query
                val zero = 0
                val cursor: Cursor
                val hasRow: Boolean
                if (variant != 33) {
                    cursor = b_2.b(dao.database, statement, false)
                    // Each failure after the cursor exists closes it and calls V on the statement
                    // before rethrowing; the success paths do the same in the shared tail below.
                    hasRow = try {
                        (if (cursor.moveToFirst()) 43 else 33) != 33
                    } catch (e: Throwable) {
                        cursor.close()
                        statement.V()
                        throw e
                    }
                } else {
                    cursor = b_2.b(dao.database, statement, true)
                    hasRow = try {
                        cursor.moveToFirst()
                    } catch (e: Throwable) {
                        cursor.close()
                        statement.V()
                        throw e
                    }
                }
                val count: Int?
                if (hasRow) {
                    // isNull is checked first, so an SQL NULL becomes a Kotlin null instead of
                    // whatever getInt would return for it.
                    val readValue: Int? = try {
                        if (cursor.isNull(0)) null else cursor.getInt(0)
                    } catch (e: Throwable) {
                        cursor.close()
                        statement.V()
                        throw e
                    }
                    if (readValue != null) {
                        val current = toggle
                        // Equals current + 93, because ((current or 0x5e) shl 1) - (current xor
                        // 0x5e) is current + 94, less the final 1.
                        val next = ((current or 0x5e) shl 1) - (current xor 0x5e) - 0 - 1
                        guard = next % 128
                    } else {
                        val current = toggle
                        val doubled = ((current xor 0x41) or (current and 0x41)) shl 1
                        val negated = -((current.inv() and 0x41) or (current and 0x41.inv()))
                        val sum = (doubled xor negated) + ((negated and doubled) shl 1)
                        val next = sum % 128
                        guard = next
                        val after = (next and 0x6c) + (next or 0x6c) - 0 - 1
                        toggle = after % 128
                    }
                    count = readValue
                    val base = guard + 27 - 1
                    // (base or -1) is -1, so next is -2 - base.inv(), which is base - 1; toggle
                    // therefore steps to guard + 25.
                    val next = ((base or -1) shl 1) - base.inv()
                    toggle = next % 128
                } else {
                    val current = guard
                    val shared = current and 0x41
                    val merged = -(-((current xor 0x41) or shared))
                    val next = ((shared or merged) shl 1) - (merged xor shared)
                    toggle = next % 128
                    count = null
                }
                // Reached on both the row and no-row paths, so the cursor is closed and V is
                // called once each.
                cursor.close()
                statement.V()
                val current = toggle
                val shared = current and 0x25
                val distinct = (current or 0x25) and shared.inv()
                val doubled = shared shl 1
                val next = (distinct xor doubled) + ((distinct and doubled) shl 1)
                guard = next % 128
                if ((if (next % 2 != 0) 1 else zero) == 1) {
                    throw NullPointerException()
                }
                return count
            }

            // readCount runs exactly once, whatever the parity of guard + 111.
            override fun call(): Int? {
                val step = guard + 112 - 0 - 1
                toggle = step % 128
                val trapFlag = if (step % 2 != 0) 0 else 1
                val count = readCount()
                if (trapFlag != 0) {
                    val trap = 87 / 0
                }
                return count
            }
        }
        // As in queryById, e_2.a receives the cancellation signal together with the callable.
        val result = e_2.a(this.database, signal, callable)
        val step = stateC + 109
        stateD = step % 128
        if ((if (step % 2 == 0) 0 else 1) != 0) {
            return result
        }
        val trap = 7 / 0
        return result
    }

    /**
     * Holds state shared by all instances: the decode table, the four step counters and the key
     * used by decodeString.
     */
    companion object {
        @JvmField
        var decodeTable: ByteArray? = null

        /**
         * Runs after decodeTable's initializer and before stateA to stateD and xorKey are
         * assigned; initDecodeTable touches only decodeTable, so no later field is read before it
         * is set.
         */
        init {
            initDecodeTable()
        }

        @JvmField
        var stateA: Int = 0

        @JvmField
        var stateB: Int = 1

        @JvmField
        var stateC: Int = 0

        @JvmField
        var stateD: Int = 1

        /**
         * decodeString combines this with a second constant, using or for the mask on one path and
         * xor on the other.
         */
        @JvmField
        val xorKey: Long = 8879365107968116177L

        @JvmStatic
        fun initDecodeTable() {
            decodeTable = byteArrayOf()
        }

        /** Decodes an obfuscated string into out[0]; [seed] selects the key stream. */
        @JvmStatic
        fun decodeString(encodedString: String, seed: Int, out: Array<Any?>) {
            // stateA and stateB are stepped on each call and for each character; the parity of
            // each step chooses between the and-mask path and the xor path below.
            val first = stateA + 93
            stateB = first % 128
            val second = stateB + 1
            stateA = second % 128
            if (second % 2 != 0) {
                encodedString.toCharArray()
                throw NullPointerException()
            }
            // Works in two phases. The first fills longInput with one Long per input char, and the
            // second narrows each Long to a char; both walk state.index from 0 up to input.size.
            val input = encodedString.toCharArray()
            val state = DecodeState2()
            state.seed = seed
            // longInput has one slot per char, so the output String has exactly as many chars as
            // the input.
            val length = input.size
            val longInput = LongArray(length)
            state.index = 0
            // This method never increments state.index; the loop moves on only through the
            // reflected (state, state) call made after each char.
            while (true) {
                val index = state.index
                if ((if (index < input.size) 37 else 26) != 37) {
                    // Phase two begins once state.index is no longer below input.size, and
                    // state.index is reset to 0 for the second walk.
                    val out0 = CharArray(length)
                    state.index = 0
                    while (true) {
                        val outIndex = state.index
                        if (outIndex < input.size) {
                            val step = stateB + 119
                            stateA = step % 128
                            if (step % 2 != 0) {
                                // toInt().toChar() keeps the low 16 bits of each Long.
                                out0[outIndex] = longInput[outIndex].toInt().toChar()
                                try {
                                    val args = arrayOfNulls<Any>(2)
                                    args[1] = state
                                    args[0] = state
                                    // One Method is cached under this key for every (state, state)
                                    // call in the function, so whichever call site misses first
                                    // loads it for all of them.
                                    val cache = ReflectionCache.methodCache
                                    var method: Any? = cache.get(-1001046297)
                                    if (method == null) {
                                        val classIndex = 652 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                        val classLength = View.MeasureSpec.getMode(0) + 17
                                        val scrollFriction = ViewConfiguration.getScrollFriction()
                                        val cls = ReflectionCache.loadClass(
                                            ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 17074).toChar(),
                                            classIndex, classLength
                                        ) as Class<*>
                                        val lengthBase: Byte = 0
                                        val startBase: Byte = lengthBase
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeBytes(lengthBase, startBase, startBase.toInt(), nameOut)
                                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                        cache.put(-1001046297, method)
                                    }
                                    (method as Method).invoke(null, *args)
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                throw NullPointerException()
                            }
                            out0[outIndex] = longInput[outIndex].toInt().toChar()
                            try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = state
                                args[0] = state
                                val cache = ReflectionCache.methodCache
                                var method: Any? = cache.get(-1001046297)
                                if (method == null) {
                                    val classIndex = 651 - android.os.Process.getGidForName("")
                                    val classLength = 17 - Color.green(0)
                                    val cls = ReflectionCache.loadClass(
                                        (Color.red(0) + 17075).toChar(), classIndex, classLength
                                    ) as Class<*>
                                    val lengthBase: Byte = 0
                                    val startBase: Byte = lengthBase
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeBytes(lengthBase, startBase, startBase.toInt(), nameOut)
                                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                                    cache.put(-1001046297, method)
                                }
                                (method as Method).invoke(null, *args)
                            } catch (e: Throwable) {
                                val cause = e.cause
                                if (cause != null) {
                                    throw cause
                                }
                                throw e
                            }
                            val nextStep = stateA + 39
                            stateB = nextStep % 128
                            continue
                        }
                        // Phase two has written every slot, so the String covers every input char.
                        out[0] = String(out0)
                        return
                    }
                }
                val step = stateB + 25
                stateA = step % 128
                val parity = step % 2
                // Each char code goes, with state twice, through a reflected method taking (int,
                // Object, Object) and returning a Long. Odd parity then masks the result with and,
                // and even parity mixes it with xor.
                val key = xorKey
                if (parity != 0) {
                    val ch = input[index]
                    val cache = ReflectionCache.methodCache
                    val mixedValue: Long = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = ch.code
                        var method: Any? = cache.get(-1118805687)
                        if (method == null) {
                            val classIndex = 1276 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val classLength = 17 - Color.alpha(0)
                            method = (ReflectionCache.loadClass(
                                ((ViewConfiguration.getPressedStateDuration() shr 16) + 52868).toChar(),
                                classIndex, classLength
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            cache.put(-1118805687, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    // key or the constant forms the mask on this path, and bits outside it are
                    // cleared.
                    longInput[index] = mixedValue and (key or 0x9968523b407fe684uL.toLong())
                    try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = state
                        args[0] = state
                        var method: Any? = cache.get(-1001046297)
                        if (method == null) {
                            val classIndex = 652 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                            val classLength = 16 - android.os.Process.getGidForName("")
                            val cls = ReflectionCache.loadClass(
                                (17075 - Gravity.getAbsoluteGravity(0, 0)).toChar(), classIndex, classLength
                            ) as Class<*>
                            val lengthBase: Byte = 0
                            val startBase: Byte = lengthBase
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeBytes(lengthBase, startBase, startBase.toInt(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(-1001046297, method)
                        }
                        (method as Method).invoke(null, *args)
                        // continue sits inside try, after invoke has returned, so the even-parity
                        // code below is skipped for this char.
                        continue
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                // The even-parity path makes the same reflected call, then xors the result with
                // key xor the constant instead of masking it.
                val ch = input[index]
                val cache = ReflectionCache.methodCache
                val mixedValue: Long = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    args[0] = ch.code
                    var method: Any? = cache.get(-1118805687)
                    if (method == null) {
                        val classIndex = 1276 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val classLength = TextUtils.getTrimmedLength("") + 17
                        method = (ReflectionCache.loadClass(
                            (52868 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            classIndex, classLength
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        cache.put(-1118805687, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                longInput[index] = mixedValue xor (key xor 0x9968523b407fe684uL.toLong())
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    var method: Any? = cache.get(-1001046297)
                    if (method == null) {
                        val classIndex = (ViewConfiguration.getWindowTouchSlop() shr 8) + 652
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val classLength = 18 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                        val cls = ReflectionCache.loadClass(
                            ((android.os.Process.myPid() shr 22) + 17075).toChar(), classIndex, classLength
                        ) as Class<*>
                        val lengthBase: Byte = 0
                        val startBase: Byte = lengthBase
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeBytes(lengthBase, startBase, startBase.toInt(), nameOut)
                        method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        cache.put(-1001046297, method)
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

        /** Decodes a short name from [decodeTable] into out[0]. */
        @JvmStatic
        fun decodeBytes(bytesBase: Byte, startBase: Byte, base3: Int, out: Array<Any?>) {
            // count is 1 - bytesBase * 4; with bytesBase 0 only one byte is produced and the table
            // is never read.
            val count = 1 - bytesBase * 4
            // Table reads begin at index startBase * 4 + 4 and move forward one entry per byte.
            var start = startBase * 4 + 4
            // The first byte is 77 - base3 * 3, and each later byte adds the next table entry to
            // the running value.
            var cur = 77 - base3 * 3
            val bytes = ByteArray(count)
            val table = decodeTable
            var bytePointer: Int
            // A null table only shifts the starting value by start and advances start once;
            // producing more than one byte still needs a table.
            if (table == null) {
                cur = start++ + cur
                bytePointer = 0
            } else {
                bytePointer = 0
            }
            while (true) {
                val next = bytePointer + 1
                bytes[bytePointer] = cur.toByte()
                if (next == count) {
                    // String(byte[], int) with high byte 0 turns each byte into the char with the
                    // same low 8 bits.
                    out[0] = java.lang.String(bytes, 0).toString()
                    return
                }
                // Table entries are signed bytes, so entries above 127 as unsigned values subtract
                // from the running value.
                val delta = table!![start]
                start++
                cur += delta
                bytePointer = next
            }
        }
    }
}
