/*
 * Builds the database object behind MelSdsDatabase: an invalidation tracker over a single table
 * name, an open helper whose delegate creates, drops, opens, migrates and validates the schema,
 * and a DAO that is created lazily and then reused. Every table name, schema string and string
 * handed to db.l is produced at run time by one of three private decoders in the companion object
 * (decodePairs, decodeXor, decodeTable), which call helper methods found through reflection and
 * keep the Method objects in ReflectionCache.methodCache. Many methods also advance shared
 * companion counters modulo 128 and pick a branch by their parity, so those counters are mutable
 * state shared by every call. The RoomDatabase callbacks in mCallbacks are forwarded from the
 * delegate on create, on open and when tables are dropped.
 */
package com.selbevia.origo.analytics.data.sds.roomdb

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.room.RoomDatabase
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase
import com.decode.cipher.PairCipherState
import com.decode.cipher.TableCipherState
import com.decode.cipher.XorCipherState
import com.google.android.gms.internal.measurement.v_2
import dao.MelSdsDao
import app.sds.query.MelSdsDaoImpl
import reflection.ReflectionCache
import room.DatabaseConfiguration
import room.InvalidationTracker
import room.RoomOpenHelper
import roommigration.Migration
import roomutil.DBUtil
import roomutil.TableInfo
import sqlite.SupportSQLiteOpenHelper
import java.lang.reflect.Method
import java.util.Arrays
import java.util.Collections

/**
 * Overrides the factory hooks of MelSdsDatabase; all its shared counters and decoders live in the
 * companion object, so every instance shares them.
 */
class MelSdsDatabase_Impl : MelSdsDatabase() {
    /**
     * Holds the DAO once analyticsDao has built it and is null before that. It is volatile so that
     * the unlocked first read in analyticsDao sees either null or a fully constructed instance.
     */
    @Volatile
    @JvmField
    var _analyticsDao: MelSdsDaoImpl? = null

    /**
     * Passes empty shadow-table and view maps, so the tracker watches only the one decoded table
     * name. The counter step that follows runs after the tracker is built, so the tracker exists
     * even when the method throws.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap = HashMap<String, String>(0)
        val viewTables = HashMap<String, Set<String>>(0)
        // This value becomes the length argument of decodePairs, which cuts its output to exactly
        // this many characters.
        val nameLength = 6 - TextUtils.getCapsMode("", 0, 0)
        val nameOut = arrayOfNulls<Any>(1)
        decodePairs("", nameLength, nameOut)
        // decodePairs always stores a String in slot 0 before it returns, so the cast holds;
        // intern makes equal names share one instance.
        val tableNames = arrayOf((nameOut[0] as String).intern())
        val tracker = InvalidationTracker(this, shadowTablesMap, viewTables, *tableNames)
        // Worked example: with branchToggle at its starting value 1, step is 28, branchCounter
        // becomes 28, and 28 is even, so the tracker is returned.
        val step = branchToggle + 27
        branchCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return tracker
    }

    /**
     * Decodes two strings, wraps them with the delegate in a RoomOpenHelper, and then asks the
     * factory in config to build the real helper from the context and database name in config.
     */
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // An anonymous delegate that reaches the enclosing database through
        // this@MelSdsDatabase_Impl and shares the companion counters with the rest of the class.
        val delegate = object : RoomOpenHelper.Delegate() {
            // Decodes three strings (xor, then table, then xor) and passes each one to db.l in
            // that fixed order. Each decode finishes before its string is passed on.
            override fun createAllTables(db: FrameworkSQLiteDatabase) {
                val entry = callbackCounter + 49
                callbackToggle = entry % 128
                val firstKey = TextUtils.indexOf("", '0', 0) + 19374
                val firstOut = arrayOfNulls<Any>(1)
                decodeXor("", firstKey, firstOut)
                db.l((firstOut[0] as String).intern())
                // The seed is 119 adjusted by the sign of the minimum volume, and the length is 89
                // adjusted by the sign of the timeout. signOf keeps each adjustment within minus
                // one to plus one.
                val seed = (119 - signOf(AudioTrack.getMinVolume())).toByte()
                val length = 89 - signOf(ViewConfiguration.getGlobalActionKeyTimeout())
                val secondOut = arrayOfNulls<Any>(1)
                decodeTable(seed, length, "", secondOut)
                db.l((secondOut[0] as String).intern())
                val thirdKey = View.MeasureSpec.getSize(0) + 32467
                val thirdOut = arrayOfNulls<Any>(1)
                decodeXor("", thirdKey, thirdOut)
                db.l((thirdOut[0] as String).intern())
                // Advances callbackCounter from callbackToggle, and the parity of the sum decides
                // whether the method ends normally.
                val exit = callbackToggle + 61
                callbackCounter = exit % 128
                if (exit % 2 != 0) {
                    throw NullPointerException()
                }
            }

            // Runs one decoded statement through db.l and then calls onDestructiveMigration on
            // each registered callback in list order. If mCallbacks is null, only the statement
            // runs.
            override fun dropAllTables(db: FrameworkSQLiteDatabase) {
                val entry = callbackToggle + 7
                callbackCounter = entry % 128
                val impl = this@MelSdsDatabase_Impl
                val seed: Byte
                val length: Int
                // The parity of entry picks one of two seed and length formulas. Example: with
                // callbackToggle at 1, entry is 8, which is even, so the first formulas are used.
                if (entry % 2 == 0) {
                    seed = (60 - (ViewConfiguration.getTapTimeout() shr 16)).toByte()
                    length = (ViewConfiguration.getEdgeSlop() shr 16) + 29
                } else {
                    seed = (61 % (ViewConfiguration.getTapTimeout() ushr 40)).toByte()
                    length = 74 ushr (ViewConfiguration.getEdgeSlop() ushr 118)
                }
                val statementOut = arrayOfNulls<Any>(1)
                decodeTable(seed, length, "", statementOut)
                db.l((statementOut[0] as String).intern())
                // Moves the branch counters forward before the callback list is read; these sums
                // only change counter state.
                val first = branchCounter + 15
                val firstState = first % 128
                branchToggle = firstState
                val callbacks = impl.mCallbacks
                val second = firstState + 121
                branchCounter = second % 128
                // A null callback list ends the drop right after the statement has run, so no
                // callback is told about the destructive migration.
                if (callbacks == null) {
                    return
                }
                val sizeStep = callbackToggle + 63
                callbackCounter = sizeStep % 128
                // The size is read once here, but the loop reads impl.mCallbacks again on every
                // pass. The list must therefore keep at least this many entries while the
                // callbacks run, or indexing fails.
                val size = callbacksOnDrop(impl)!!.size
                val loopEntry = callbackToggle + 103
                callbackCounter = loopEntry % 128
                var index = 0
                // Visits the callbacks by index from 0 up to the size read above, and advances the
                // branch counters on every pass.
                while (index < size) {
                    var toggle = branchToggle
                    val check = toggle + 61
                    branchCounter = check % 128
                    val odd = check % 2 != 0
                    val current = impl.mCallbacks
                    if (odd) {
                        throw NullPointerException()
                    }
                    toggle += 53
                    branchCounter = toggle % 128
                    if (toggle % 2 != 0) {
                        32 / 0
                    }
                    current!![index].onDestructiveMigration(db)
                    index++
                    val next = callbackToggle + 71
                    callbackCounter = next % 128
                }
            }

            // The parity of entry decides the path: an even entry reads the callbacks and then
            // throws, and an odd entry forwards onCreate. Example: with callbackCounter at 0,
            // entry is 117, which is odd, so the callbacks are notified.
            override fun onCreate(db: FrameworkSQLiteDatabase) {
                val entry = callbackCounter + 117
                callbackToggle = entry % 128
                val impl = this@MelSdsDatabase_Impl
                if (entry % 2 == 0) {
                    callbacksOnCreate(impl)
                    throw NullPointerException()
                }
                // A null list skips the loop, so creation with no registered callbacks only
                // updates the counters.
                if (callbacksOnCreate(impl) != null) {
                    val sizeStep = callbackCounter + 49
                    callbackToggle = sizeStep % 128
                    // The size comes from callbacksOnCreateLoop, while each pass reads mCallbacks
                    // directly, so both reads must see the same list.
                    val size = callbacksOnCreateLoop(impl)!!.size
                    for (index in 0 until size) {
                        val check = branchToggle + 105
                        branchCounter = check % 128
                        val odd = check % 2 != 0
                        val current = impl.mCallbacks
                        if (odd) {
                            throw NullPointerException()
                        }
                        current!![index].onCreate(db)
                    }
                }
                val exit = callbackToggle + 55
                callbackCounter = exit % 128
            }

            // Stores the open database and starts the invalidation tracker before any callback's
            // onOpen runs, so callbacks observe a database that is already set. Only the odd-entry
            // path returns normally; the even path does the same setup and then throws.
            override fun onOpen(db: FrameworkSQLiteDatabase) {
                val entry = callbackCounter + 35
                callbackToggle = entry % 128
                var index = 0
                val impl = this@MelSdsDatabase_Impl
                if (entry % 2 != 0) {
                    val first = branchToggle + 53
                    branchCounter = first % 128
                    // Assigned before initInvalidationTrackerOf and before the callbacks run,
                    // because both work with the database object that has just been opened.
                    impl.mDatabase = db
                    val second = branchToggle + 11
                    branchCounter = second % 128
                    initInvalidationTrackerOf(impl, db)
                    // Callbacks are forwarded only when the list is non-null; otherwise the odd
                    // path returns right after the tracker is set up.
                    if (callbacksOnOpen(impl) != null) {
                        val third = branchToggle + 75
                        val thirdState = third % 128
                        branchCounter = thirdState
                        val callbacks = impl.mCallbacks
                        val fourth = thirdState + 7
                        branchToggle = fourth % 128
                        if (fourth % 2 == 0) {
                            throw NullPointerException()
                        }
                        // The size is taken from the list read just above, and each pass reads
                        // mCallbacks again to fetch the callback it calls.
                        val size = callbacks!!.size
                        val loopEntry = callbackCounter + 47
                        callbackToggle = loopEntry % 128
                        // Calls onOpen on each callback while advancing callbackToggle and
                        // branchCounter; loopStep parity controls how index moves forward.
                        while (index < size) {
                            val loopStep = callbackCounter + 81
                            callbackToggle = loopStep % 128
                            val toggle = branchToggle
                            val before = toggle + 91
                            branchCounter = before % 128
                            val current = impl.mCallbacks
                            val after = toggle + 113
                            branchCounter = after % 128
                            current!![index].onOpen(db)
                            if (loopStep % 2 == 0) {
                                index += 30
                            } else {
                                index++
                            }
                        }
                    }
                    return
                }
                val first = branchToggle + 53
                branchCounter = first % 128
                impl.mDatabase = db
                val second = branchToggle + 11
                branchCounter = second % 128
                initInvalidationTrackerOf(impl, db)
                callbacksOnOpen(impl)
                throw NullPointerException()
            }

            // Only advances callbackCounter. No schema work happens before a migration.
            override fun onPreMigrate() {
                val step = callbackToggle + 119
                callbackCounter = step % 128
            }

            // Calls DBUtil.dropFtsSyncTriggers on the migrated database first, and only then
            // checks the counter parity, so the triggers are dropped on either branch.
            override fun onPostMigrate(db: FrameworkSQLiteDatabase) {
                val step = callbackToggle + 119
                callbackCounter = step % 128
                DBUtil.dropFtsSyncTriggers(db)
                if (step % 2 != 0) {
                    throw NullPointerException()
                }
            }

            // Builds the expected table description from decoded strings, reads the actual one
            // from db, and reports whether they match. On a mismatch the message holds both
            // descriptions.
            override fun onValidateSchema(db: FrameworkSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // Sized for the four columns added below, each under its own decoded key.
                val columns = HashMap<String, TableInfo.Column>(4)
                // Each column needs three decoded strings: the map key, the column name and the
                // type. The key and the name come from separate decode calls.
                val firstKeyA = 13709 - ExpandableListView.getPackedPositionGroup(0L)
                val firstOutA = arrayOfNulls<Any>(1)
                decodeXor("", firstKeyA, firstOutA)
                val firstKey = (firstOutA[0] as String).intern()
                val firstKeyB = View.getDefaultSize(0, 0) + 13709
                val firstOutB = arrayOfNulls<Any>(1)
                decodeXor("", firstKeyB, firstOutB)
                val firstName = (firstOutB[0] as String).intern()
                val firstSeed = (109 - signOf(ExpandableListView.getPackedPositionForChild(0, 0))).toByte()
                val firstLength = 3 - ExpandableListView.getPackedPositionChild(0L)
                val firstOutC = arrayOfNulls<Any>(1)
                decodeTable(firstSeed, firstLength, "", firstOutC)
                val firstType = (firstOutC[0] as String).intern()
                // The same argument pattern is used for all four columns apart from the first
                // argument, which is 1 only for the third column.
                columns[firstKey] = TableInfo.Column(0, 1, firstName, firstType, null, true)

                // The second column's key, name and type all come from decodeTable, each with its
                // own seed and length.
                val secondSeedA = (7 - signOf(ViewConfiguration.getZoomControlsTimeout())).toByte()
                val secondLengthA = signOf(PointF.length(0.0f, 0.0f)) + 16
                val secondOutA = arrayOfNulls<Any>(1)
                decodeTable(secondSeedA, secondLengthA, "", secondOutA)
                val secondKey = (secondOutA[0] as String).intern()
                val secondSeedB = (signOf(ViewConfiguration.getGlobalActionKeyTimeout()) + 5).toByte()
                val secondLengthB = (Process.myTid() shr 22) + 16
                val secondOutB = arrayOfNulls<Any>(1)
                decodeTable(secondSeedB, secondLengthB, "", secondOutB)
                val secondName = (secondOutB[0] as String).intern()
                val secondSeedC = (Gravity.getAbsoluteGravity(0, 0) + 110).toByte()
                val secondLengthC = signOf(ExpandableListView.getPackedPositionForChild(0, 0)) + 5
                val secondOutC = arrayOfNulls<Any>(1)
                decodeTable(secondSeedC, secondLengthC, "", secondOutC)
                val secondType = (secondOutC[0] as String).intern()
                columns[secondKey] = TableInfo.Column(0, 1, secondName, secondType, null, true)

                // The third column's key and name come from decodeTable, and its type comes from
                // decodeXor.
                val thirdSeedA = ((ViewConfiguration.getTouchSlop() shr 8) + 35).toByte()
                val thirdLengthA = ExpandableListView.getPackedPositionGroup(0L) + 23
                val thirdOutA = arrayOfNulls<Any>(1)
                decodeTable(thirdSeedA, thirdLengthA, "", thirdOutA)
                val thirdKey = (thirdOutA[0] as String).intern()
                val thirdSeedB = (35 - View.MeasureSpec.getSize(0)).toByte()
                val thirdLengthB = 23 - (Process.myTid() shr 22)
                val thirdOutB = arrayOfNulls<Any>(1)
                decodeTable(thirdSeedB, thirdLengthB, "", thirdOutB)
                val thirdName = (thirdOutB[0] as String).intern()
                val thirdKeyC = 21268 - TextUtils.indexOf("", '0', 0)
                val thirdOutC = arrayOfNulls<Any>(1)
                decodeXor("", thirdKeyC, thirdOutC)
                val thirdType = (thirdOutC[0] as String).intern()
                columns[thirdKey] = TableInfo.Column(1, 1, thirdName, thirdType, null, true)

                // The fourth column's three strings all come from decodeTable.
                val fourthSeedA = (TextUtils.getTrimmedLength("") + 103).toByte()
                val fourthLengthA = 8 - View.MeasureSpec.getMode(0)
                val fourthOutA = arrayOfNulls<Any>(1)
                decodeTable(fourthSeedA, fourthLengthA, "", fourthOutA)
                val fourthKey = (fourthOutA[0] as String).intern()
                val fourthSeedB = (signOf(AudioTrack.getMaxVolume()) + 102).toByte()
                val fourthLengthB = KeyEvent.keyCodeFromString("") + 8
                val fourthOutB = arrayOfNulls<Any>(1)
                decodeTable(fourthSeedB, fourthLengthB, "", fourthOutB)
                val fourthName = (fourthOutB[0] as String).intern()
                val fourthSeedC = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 110).toByte()
                val fourthLengthC = (ViewConfiguration.getWindowTouchSlop() shr 8) + 4
                val fourthOutC = arrayOfNulls<Any>(1)
                decodeTable(fourthSeedC, fourthLengthC, "", fourthOutC)
                val fourthType = (fourthOutC[0] as String).intern()
                columns[fourthKey] = TableInfo.Column(0, 1, fourthName, fourthType, null, true)

                // The expected description has no foreign keys and no indices; both sets are
                // empty.
                val foreignKeys = HashSet<TableInfo.ForeignKey>(0)
                val indices = HashSet<TableInfo.Index>(0)
                val tableSeed = (TextUtils.indexOf("", '0') + 22).toByte()
                val tableLength = 6 - TextUtils.getCapsMode("", 0, 0)
                val tableOut = arrayOfNulls<Any>(1)
                decodeTable(tableSeed, tableLength, "", tableOut)
                val tableName = (tableOut[0] as String).intern()
                // The table name for the expected description and the name passed to
                // TableInfo.read come from two separate decodeTable calls.
                val expected = TableInfo(tableName, columns, foreignKeys, indices)
                val readSeed = (MotionEvent.axisFromString("") + 22).toByte()
                val readLength = 6 - signOf(TypedValue.complexToFraction(0, 0.0f, 0.0f))
                val readOut = arrayOfNulls<Any>(1)
                decodeTable(readSeed, readLength, "", readOut)
                // Reads the table as it currently exists in db so it can be compared with the
                // expected description.
                val existing = TableInfo.read(db, (readOut[0] as String).intern())
                // Compares with equals. On a mismatch the message is a decoded prefix, the
                // expected description, a decoded separator and the found description, joined by
                // StringBuilder with each object's toString.
                if (expected != existing) {
                    val builder = StringBuilder()
                    val expectedKey = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 50119
                    val expectedOut = arrayOfNulls<Any>(1)
                    decodeXor("", expectedKey, expectedOut)
                    builder.append((expectedOut[0] as String).intern()).append(expected)
                    val foundKey = Color.alpha(0) + 46439
                    val foundOut = arrayOfNulls<Any>(1)
                    decodeXor("", foundKey, foundOut)
                    val message = builder.append((foundOut[0] as String).intern()).append(existing).toString()
                    val result = RoomOpenHelper.ValidationResult(false, message)
                    val exit = callbackToggle + 23
                    callbackCounter = exit % 128
                    // The counter parity check runs after the failing result is built, so on the
                    // odd branch the validation failure surfaces as an exception instead of a
                    // returned result.
                    if (exit % 2 != 0) {
                        throw NullPointerException()
                    }
                    return result
                }
                // A match returns success with a null message.
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }
        // Decodes two strings that RoomOpenHelper takes along with config and the delegate; their
        // lengths come from the arithmetic on this line and on the legacyLength line.
        val identityLength = TextUtils.lastIndexOf("", '0', 0, 0) + 33
        val identityOut = arrayOfNulls<Any>(1)
        decodePairs("", identityLength, identityOut)
        val identityHash = (identityOut[0] as String).intern()
        val legacyLength = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 32
        val legacyOut = arrayOfNulls<Any>(1)
        decodePairs("", legacyLength, legacyOut)
        val legacyHash = (legacyOut[0] as String).intern()
        val openHelper = RoomOpenHelper(config, delegate, identityHash, legacyHash)
        val context: Context = config.context
        val name = config.name
        // The context and name come straight from config, so the helper opens the database file
        // that config names.
        val helperConfiguration = SupportSQLiteOpenHelper.Configuration(context, name, openHelper)
        val helper = config.sqliteOpenHelperFactory.create(helperConfiguration)
        // Worked example: with branchToggle at 1, step is 82 and even, so the helper is returned.
        val step = branchToggle + 81
        branchCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return helper
    }

    /**
     * Returns a list with one null entry when step is even and an empty list when it is odd.
     * Example: with branchCounter at 0, step is 101, which is odd, so the list is empty.
     */
    override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<Migration?> {
        val step = branchCounter + 101
        branchToggle = step % 128
        return if (step % 2 == 0) {
            Arrays.asList(*arrayOfNulls<Migration>(1))
        } else {
            Arrays.asList(*arrayOfNulls<Migration>(0))
        }
    }

    /**
     * Always returns a new empty set; the counter update does not affect the result.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
        val specs = HashSet<Class<Any>>()
        val step = branchCounter + 75
        branchToggle = step % 128
        return specs
    }

    /**
     * Maps the MelSdsDao class to an empty converter list and also advances the converter counters
     * on MelSdsDaoImpl. The parity check runs before the map entry is added.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val converters = HashMap<Class<*>, List<Class<*>>>()
        val first = MelSdsDaoImpl.converterCounter + 89
        MelSdsDaoImpl.converterToggle = first % 128
        val daoConverters: List<Class<*>> = Collections.emptyList()
        val second = MelSdsDaoImpl.converterToggle + 123
        MelSdsDaoImpl.converterCounter = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        converters[MelSdsDao::class.java] = daoConverters
        val third = branchCounter + 29
        branchToggle = third % 128
        return converters
    }

    /**
     * Double-checked locking: a fast unlocked read returns an existing DAO, and otherwise the
     * check is repeated inside the lock, so at most one MelSdsDaoImpl is built per database
     * instance.
     */
    override fun analyticsDao(): MelSdsDao {
        _analyticsDao?.let { return it }
        // The lock is the database object itself, so two threads that call this at the same time
        // cannot both build a DAO.
        synchronized(this) {
            if (_analyticsDao == null) {
                _analyticsDao = MelSdsDaoImpl(this)
            }
            return _analyticsDao!!
        }
    }

    /**
     * Property initializers and init blocks run in the order they are written, so each byte source
     * is filled before any decoder can read it.
     */
    companion object {
        /**
         * Byte source that decodeMethodName reads from; it stays null until the init block below
         * runs.
         */
        @JvmField
        var methodNameBytes: ByteArray? = null

        init {
            initMethodNameBytes()
        }

        // Opaque branch counters shared by the accessors below
        @JvmField
        var branchCounter = 0

        /**
         * Starts at 1 while branchCounter starts at 0; the two values are updated in turns from
         * each other's sums.
         */
        @JvmField
        var branchToggle = 1

        /**
         * The two round keys and two mix keys are used only inside decodePairs: the round keys are
         * combined into the shifted terms, and the mix keys are passed to the reflective method.
         */
        @JvmField
        val firstRoundKey = '\u47e6'

        @JvmField
        val secondRoundMixKey = '\u680f'

        @JvmField
        val secondRoundKey = '\u6a2f'

        @JvmField
        val firstRoundMixKey = '\u36e5'

        // State of the open-helper delegate's string decoders
        private var nameBytes: ByteArray? = null

        /**
         * Fills nameBytes, which decodeName reads, before any decodeTable or decodeXor call can
         * need it.
         */
        init {
            initNameBytes()
        }

        /**
         * Counter pair used by decodeXor and decodeTable, updated in the same modulo-128 way as
         * the branch counters.
         */
        private var decodeCounter = 0
        private var decodeToggle = 1
        /**
         * Counter pair used by the open-helper delegate's methods.
         */
        private var callbackCounter = 0
        private var callbackToggle = 1
        /**
         * decodeXor combines this with a second constant and xors every value from its key stream
         * with the result.
         */
        private val xorKey = -7807854830298082794L
        /**
         * Character table that decodeTable maps one character at a time into the table it actually
         * indexes on each call.
         */
        private val alphabet: CharArray? = charArrayOf()
        /**
         * decodeTable decodes this into keyChar, whose code is used as the table's row width.
         */
        private val alphabetKey = '\u2aac'

        /**
         * Returns mCallbacks unchanged; the two sums only move branchCounter forward.
         */
        @JvmStatic
        fun callbacksOnDrop(impl: MelSdsDatabase_Impl): List<RoomDatabase.Callback>? {
            val toggle = branchToggle
            val first = toggle + 11
            branchCounter = first % 128
            val callbacks = impl.mCallbacks
            val second = toggle + 47
            branchCounter = second % 128
            return callbacks
        }

        @JvmStatic
        fun callbacksOnCreateLoop(impl: MelSdsDatabase_Impl): List<RoomDatabase.Callback>? {
            val first = branchCounter + 109
            val firstState = first % 128
            branchToggle = firstState
            val callbacks = impl.mCallbacks
            val second = firstState + 23
            branchCounter = second % 128
            if (second % 2 != 0) {
                throw NullPointerException()
            }
            return callbacks
        }

        @JvmStatic
        fun callbacksOnCreate(impl: MelSdsDatabase_Impl): List<RoomDatabase.Callback>? {
            var toggle = branchToggle
            val first = toggle + 39
            branchCounter = first % 128
            val odd = first % 2 != 0
            val callbacks = impl.mCallbacks
            if (odd) {
                90 / 0
            }
            toggle += 21
            branchCounter = toggle % 128
            if (toggle % 2 != 0) {
                11 / 0
            }
            return callbacks
        }

        @JvmStatic
        fun initInvalidationTrackerOf(impl: MelSdsDatabase_Impl, db: FrameworkSQLiteDatabase) {
            val first = branchToggle + 27
            branchCounter = first % 128
            val odd = first % 2 != 0
            impl.internalInitInvalidationTracker(db)
            if (odd) {
                throw NullPointerException()
            }
            val second = branchToggle + 109
            branchCounter = second % 128
            if (second % 2 == 0) {
                return
            }
            90 / 0
        }

        @JvmStatic
        fun callbacksOnOpen(impl: MelSdsDatabase_Impl): List<RoomDatabase.Callback>? {
            var counter = branchCounter
            val first = counter + 7
            branchToggle = first % 128
            val even = first % 2 == 0
            val callbacks = impl.mCallbacks
            if (even) {
                throw NullPointerException()
            }
            counter += 73
            branchToggle = counter % 128
            if (counter % 2 == 0) {
                throw NullPointerException()
            }
            return callbacks
        }

        @JvmStatic
        fun initMethodNameBytes() {
            methodNameBytes = byteArrayOf()
        }

        // Decodes a string by running sixteen cipher rounds on each character pair
        @JvmStatic
        fun decodePairs(encoded: String, length: Int, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = PairCipherState()
            val decoded = CharArray(chars.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                var position = state.index
                pair[0] = chars[position]
                position++
                pair[1] = chars[position]
                // sum drops by 40503 on each of the sixteen rounds, starting from 58224. Example:
                // after the first round it is 17721, and after the second it is -22782.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val right = pair[1]
                    val left = pair[0]
                    // Each half-round adds sum to the character code and xors the result with its
                    // shifted-left term, which is offset by a masked key; a right-shifted copy is
                    // passed as a separate argument.
                    val mixedLeft = (left.code + sum) xor
                            ((left.code shl 4) + ((firstRoundKey.code.toLong() xor 0x2c78b07c27c0edfaL).toInt() and 0xFFFF))
                    val shiftedLeft = left.code ushr 5
                    val methods = ReflectionCache.methodCache
                    val newRight: Char
                    try {
                        val args = arrayOf<Any?>(right.code, mixedLeft, shiftedLeft, firstRoundMixKey.code)
                        // The Method is looked up once by class and decoded name. When the cache
                        // slot already holds it, both the class resolution and the name decode are
                        // skipped.
                        var method = methods[759755869]
                        if (method == null) {
                            val start = 874 - signOf(Process.getElapsedCpuTime())
                            val count = 19 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val holder = ReflectionCache.resolveClass(
                                (signOf(AudioTrack.getMaxVolume()) - 1).toChar(), start, count
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, 0, nameOut)
                            val intType = Int::class.javaPrimitiveType
                            method = holder.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            methods[759755869] = method
                        }
                        // The helper returns a boxed Char that becomes the pair's new right
                        // character.
                        newRight = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Rethrows the cause when reflection wraps an exception, so callers see
                        // the helper's own error and not the wrapper.
                        throw e.cause ?: e
                    }
                    // The right character is updated first, and the left update then uses the new
                    // right character, so the two half-rounds cannot be swapped.
                    pair[1] = newRight
                    val currentLeft = pair[0]
                    val mixedRight = (newRight.code + sum) xor
                            ((newRight.code shl 4) + ((secondRoundKey.code.toLong() xor 0x2c78b07c27c0edfaL).toInt() and 0xFFFF))
                    val shiftedRight = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        val args = arrayOf<Any?>(currentLeft.code, mixedRight, shiftedRight, secondRoundMixKey.code)
                        var method = methods[759755869]
                        if (method == null) {
                            val start = View.resolveSize(0, 0) + 873
                            val count = signOf(PointF.length(0.0f, 0.0f)) + 19
                            val holder = ReflectionCache.resolveClass(
                                ExpandableListView.getPackedPositionType(0L).toChar(), start, count
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(0, 1, 0, nameOut)
                            val intType = Int::class.javaPrimitiveType
                            method = holder.getMethod(nameOut[0] as String, intType, intType, intType, intType)
                            methods[759755869] = method
                        }
                        newLeft = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLeft
                    sum -= 40503
                    round++
                }
                // After all sixteen rounds the pair is written back to the same two positions it
                // was read from.
                val index = state.index
                decoded[index] = pair[0]
                decoded[index + 1] = pair[1]
                try {
                    // Called with the state as both arguments; this is the step that moves
                    // state.index to the next pair.
                    val args = arrayOf<Any?>(state, state)
                    val methods = ReflectionCache.methodCache
                    var method = methods[-470179232]
                    if (method == null) {
                        val start = 1165 - TextUtils.indexOf("", '0', 0, 0)
                        val count = ((Process.getThreadPriority(0) + 20) shr 6) + 18
                        val holder = ReflectionCache.resolveClass(
                            (Color.rgb(0, 0, 0) + 16777216).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(0, 0, 0, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods[-470179232] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length characters; length must not exceed the decoded size, or
            // the String constructor throws.
            out[0] = String(decoded, 0, length)
        }

        @JvmStatic
        fun decodeMethodName(seed: Byte, offset: Int, start: Short, out: Array<Any?>) {
            var position = 3 - start * 4
            // size is 1 - seed * 4, so seed 0 gives one byte and the loop returns on its first
            // pass without reading source.
            val size = 1 - seed * 4
            var value = 122 - offset * 55
            val bytes = ByteArray(size)
            val last = size - 1
            val source = methodNameBytes
            var index = 0
            // A null source only changes the starting value by last. If more than one byte is
            // asked for, the !! read throws.
            if (source == null) {
                value += last
            }
            while (true) {
                bytes[index] = value.toByte()
                position++
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += source!![position]
            }
        }

        // Decodes a string by xor-ing each character with a reflectively computed key stream
        private fun decodeXor(encoded: String, key: Int, out: Array<Any?>) {
            val entry = decodeCounter + 109
            decodeToggle = entry % 128
            // The parity check runs before any work, so the odd branch throws before state is
            // created.
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            val chars = encoded.toCharArray()
            val state = XorCipherState()
            // Seeds the cipher state with the caller's key, so the same encoded text with a
            // different key gives different output.
            state.key = key
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                val step = decodeCounter + 119
                decodeToggle = step % 128
                val encodedChar = chars[index]
                val methods = ReflectionCache.methodCache
                val mixed: Long
                try {
                    val args = arrayOf<Any?>(encodedChar.code, state, state)
                    var method = methods[-1118805687]
                    if (method == null) {
                        val start = 1276 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        val count = 17 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        method = (ReflectionCache.resolveClass(
                            (52868 - View.MeasureSpec.getSize(0)).toChar(), start, count
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        methods[-1118805687] = method
                    }
                    // The helper gets the character code and the state twice and returns a boxed
                    // Long.
                    mixed = (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Every value is xored with the same combined constant, so the first pass depends
                // only on the helper's output and this constant.
                values[index] = mixed xor (xorKey xor 0x9968523b407fe684UL.toLong())
                // The advance call is what moves state.index forward; without it the loop would
                // never end.
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = methods[-1001046297]
                    if (method == null) {
                        val start = TextUtils.lastIndexOf("", '0', 0) + 653
                        val count = signOf(SystemClock.uptimeMillis()) + 16
                        val holder = ReflectionCache.resolveClass(
                            (KeyEvent.getDeadChar(0, 0) + 17075).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(8, 0, 0, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // state.index is reset so the second pass walks the same positions as the first.
            val decoded = CharArray(length)
            state.index = 0
            val step = decodeToggle + 9
            decodeCounter = step % 128
            while (state.index < chars.size) {
                val index = state.index
                // toInt then toChar keeps the low 16 bits of each long as the output character.
                decoded[index] = values[index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    val methods = ReflectionCache.methodCache
                    var method = methods[-1001046297]
                    if (method == null) {
                        val start = 700 - AndroidCharacter.getMirror('0').code
                        val count = View.combineMeasuredStates(0, 0) + 17
                        val holder = ReflectionCache.resolveClass(
                            (Gravity.getAbsoluteGravity(0, 0) + 17075).toChar(), start, count
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(8, 0, 0, nameOut)
                        method = holder.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                        methods[-1001046297] = method
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(decoded)
        }

        // Decodes a string through a character table, two characters at a time
        private fun decodeTable(seed: Byte, length: Int, encoded: String, out: Array<Any?>) {
            val chars = encoded.toCharArray()
            val state = TableCipherState()
            var table = alphabet
            // A null alphabet skips the mapping, and table stays null; the pair branches below
            // then need table through the !! reads.
            if (table != null) {
                val tableSize = table.size
                val decodedTable = CharArray(tableSize)
                for (position in 0 until tableSize) {
                    val encodedChar = table[position]
                    val decodedChar: Char
                    try {
                        val args = arrayOf<Any?>(encodedChar.code)
                        val methods = ReflectionCache.methodCache
                        var method = methods[888871159]
                        if (method == null) {
                            val start = Gravity.getAbsoluteGravity(0, 0) + 1086
                            val count = 20 - KeyEvent.getDeadChar(0, 0)
                            val holder = ReflectionCache.resolveClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(), start, count
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(1, 0, 0, nameOut)
                            method = holder.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                            methods[888871159] = method
                        }
                        decodedChar = (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decodedTable[position] = decodedChar
                }
                table = decodedTable
            }
            // keyChar is decoded through the same cached method as the table characters, so it
            // shares cache slot 888871159.
            val encodedKey = alphabetKey
            val keyChar: Char
            try {
                val args = arrayOf<Any?>(encodedKey.code)
                val methods = ReflectionCache.methodCache
                var method = methods[888871159]
                if (method == null) {
                    val start = (ViewConfiguration.getWindowTouchSlop() shr 8) + 1086
                    val count = TextUtils.getCapsMode("", 0, 0) + 20
                    val holder = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(), start, count
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(1, 0, 0, nameOut)
                    method = holder.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    methods[888871159] = method
                }
                keyChar = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The output has exactly length characters, and length must not exceed the encoded
            // text's size, because each output slot reads its matching input slot.
            val result = CharArray(length)
            val pairEnd: Int
            // An odd length leaves one character without a partner; it is decoded by subtracting
            // seed, and pairEnd then marks where pair processing stops.
            if (length % 2 != 0) {
                val step = decodeToggle + 125
                decodeCounter = step % 128
                if (step % 2 == 0) {
                    pairEnd = length - 1
                    result[pairEnd] = (chars[pairEnd].code - seed).toChar()
                } else {
                    pairEnd = length + 55
                    result[pairEnd] = (chars[pairEnd].code - seed).toChar()
                }
            } else {
                pairEnd = length
            }
            // Pairs are processed only when pairEnd leaves room for at least one whole pair.
            if (pairEnd > 1) {
                state.index = 0
                while (state.index < pairEnd) {
                    val index = state.index
                    val first = chars[index]
                    state.firstChar = first
                    val next = index + 1
                    val second = chars[next]
                    state.secondChar = second
                    // Equal characters skip the table and are each decoded by subtracting seed.
                    if (first == second) {
                        val step = decodeCounter + 113
                        decodeToggle = step % 128
                        result[index] = (first.code - seed).toChar()
                        result[next] = (second.code - seed).toChar()
                    } else {
                        // key is the row width used in every row * key + column index. Example:
                        // with key 5, row 2 and column 3 give index 13.
                        val key = keyChar.code
                        val objectType = Any::class.java
                        val intType = Int::class.javaPrimitiveType
                        val methods = ReflectionCache.methodCache
                        val lookedUpColumn: Int
                        try {
                            val args = arrayOf<Any?>(
                                state, state, key, state, state, key, state, state, key, state, state, key, state
                            )
                            var method = methods[-64870448]
                            if (method == null) {
                                val start = (ViewConfiguration.getPressedStateDuration() shr 16) + 1006
                                val count = 19 - TextUtils.indexOf("", '0')
                                val holder = ReflectionCache.resolveClass(
                                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(), start, count
                                ) as Class<*>
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeName(0, 0, 0, nameOut)
                                method = holder.getMethod(
                                    nameOut[0] as String,
                                    objectType, objectType, intType, objectType, objectType, intType,
                                    objectType, objectType, intType, objectType, objectType, intType, objectType
                                )
                                methods[-64870448] = method
                            }
                            lookedUpColumn = (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        val secondColumn = state.secondColumn
                        // When the looked-up column equals the second column, the first output
                        // comes from the index returned by the helper, and the second from the
                        // second character's own cell.
                        if (lookedUpColumn == secondColumn) {
                            val shiftedIndex: Int
                            try {
                                val args = arrayOf<Any?>(
                                    state, state, key, key, state, state, key, key, state, key, state
                                )
                                var method = methods[-330103791]
                                if (method == null) {
                                    val start = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 732
                                    val count = Color.rgb(0, 0, 0) + 16777235
                                    val holder = ReflectionCache.resolveClass(
                                        signOf(AudioTrack.getMinVolume()).toChar(), start, count
                                    ) as Class<*>
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(2, 0, 0, nameOut)
                                    method = holder.getMethod(
                                        nameOut[0] as String,
                                        objectType, objectType, intType, intType, objectType, objectType,
                                        intType, intType, objectType, intType, objectType
                                    )
                                    methods[-330103791] = method
                                }
                                shiftedIndex = (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = state.secondRow * key + state.secondColumn
                            val position = state.index
                            result[position] = table!![shiftedIndex]
                            result[position + 1] = table[secondIndex]
                        } else {
                            val firstRow = state.firstRow
                            val secondRow = state.secondRow
                            // When both characters are in the same row, v_2.a recomputes both
                            // columns with key as an argument, and the outputs are read from the
                            // recomputed cells in that row.
                            if (firstRow == secondRow) {
                                state.firstColumn = v_2.a(state.firstColumn, key, 1, key)
                                val firstColumn = state.firstColumn
                                state.secondColumn = v_2.a(secondColumn, key, 1, key)
                                val newSecondColumn = state.secondColumn
                                val position = state.index
                                result[position] = table!![firstRow * key + firstColumn]
                                result[position + 1] = table[secondRow * key + newSecondColumn]
                            } else {
                                val secondIndex = secondRow * key + state.firstColumn
                                val position = state.index
                                result[position] = table!![firstRow * key + secondColumn]
                                result[position + 1] = table[secondIndex]
                            }
                        }
                    }
                    // Moves to the next pair; the helpers read the pair characters from state, so
                    // the index and characters must match.
                    state.index += 2
                }
            }
            // The parity of each counter sum picks which constant is xored into the current output
            // character.
            var position = 0
            while (position < length) {
                val step = decodeToggle + 115
                decodeCounter = step % 128
                if (step % 2 != 0) {
                    result[position] = (result[position].code xor 0x73ea).toChar()
                    position += 94
                    continue
                }
                result[position] = (result[position].code xor 0x359a).toChar()
                position++
            }
            out[0] = String(result)
        }

        /**
         * Works like decodeMethodName, but the first byte is seed + 69 and size is 1 - start * 2.
         * A null source also moves position forward by one.
         */
        private fun decodeName(seed: Byte, offset: Short, start: Short, out: Array<Any?>) {
            var position = 4 - offset * 4
            var value = seed + 69
            val size = 1 - start * 2
            val bytes = ByteArray(size)
            val last = size - 1
            val source = nameBytes
            var index = 0
            if (source == null) {
                value += last
                position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    out[0] = String(bytes, Charsets.ISO_8859_1)
                    return
                }
                index++
                value += source!![position]
                position++
            }
        }

        /**
         * Sets nameBytes, which decodeName reads; the companion's second init block calls it.
         */
        private fun initNameBytes() {
            nameBytes = byteArrayOf()
        }

        /**
         * NaN fails both comparisons and so gives -1, like a negative value.
         */
        private fun signOf(value: Float): Int = if (value > 0.0f) 1 else if (value == 0.0f) 0 else -1

        /**
         * Returns -1, 0 or 1, so results used in seed or length arithmetic change them by at most
         * one.
         */
        private fun signOf(value: Long): Int = if (value < 0L) -1 else if (value == 0L) 0 else 1
    }
}
