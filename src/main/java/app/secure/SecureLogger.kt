/*
 * Routes formatted messages through writeLog, which picks a tag, builds one timestamped line and
 * hands it with a message id to SecureLogger2 for file output, but only while both the
 * preference-backed enabled flag and the configuration's logToFile are set. writeLog calls
 * applyStoredFlag at most every two seconds to re-read that flag. Turning it off deletes log files
 * and starts DelayedCleanupTask; turning it on loads or generates a stored key and installs an
 * encrypt-mode Cipher. Preference names, paths and algorithm names are built at run time by
 * decodeString, decodeCipherString and decodeName, which find helper methods by reflection and
 * cache them. client must be set before logging.
 */
package app.secure

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import app.codec.StringHelpers
import com.cipher.state.BlockCipher
import com.cipher.state.CounterCursor
import com.selbevia.origo.api.sds.SdsStrings
import com.selbevia.origo.api.sds.internal.SecurePrefs
import org.java_websocket.exceptions.InvalidDataException
import reflection.ReflectionCache
import java.io.File
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.util.Calendar
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

object SecureLogger {

    // runtime-controlled enable flag, read from shared preferences
    @Volatile
    @JvmField
    var enabled: Boolean = false

    // time of the last preference check
    @JvmField
    var lastCheckMillis: Long = 0

    /**
     * Supplies the configuration: tag default, file flag, formats and context. writeLog throws
     * IllegalStateException while it is null, and applyStoredFlag reaches the files directory
     * through it.
     */
    @Volatile
    @JvmField
    var client: StringVault? = null

    /**
     * Character source for decodeString, indexed at base + position; initArrays sets it to an
     * empty array.
     */
    @JvmField
    var keyFragments: CharArray? = null

    /**
     * Passed as the third long argument to the combining reflective call in decodeString, the same
     * value for every character.
     */
    @JvmField
    var sessionId: Long = 0

    /**
     * Input to decodeCipherString: each entry is mapped through a reflected int-to-int method, and
     * the mapped copy becomes the round-key schedule.
     */
    @JvmField
    var packedB: IntArray? = null

    /**
     * Read by decodeName as a table of deltas and by decodeString for its size; after initKeys it
     * is an empty array, so keyBytes!!.size converts to seed 0.
     */
    @JvmField
    var keyBytes: ByteArray? = null

    // branch counters
    @JvmField
    var rotorC: Int = 0

    @JvmField
    var rotorD: Int = 0

    /**
     * seqC and seqD are stepped from each other modulo 128 by the logging methods, so both stay in
     * 0..127, and their parity decides which branch several checks take.
     */
    @JvmField
    var seqC: Int = 0

    @JvmField
    var seqD: Int = 0

    /**
     * Runs once on first access to SecureLogger. Afterwards rotorC is 0, rotorD is 1, seqC is 0
     * and seqD is (0 + 41) % 128 = 41, and keyBytes, keyFragments and packedB are empty arrays.
     * The elapsedRealtime result is discarded.
     */
    init {
        initKeys()
        rotorC = 0
        rotorD = 1
        seqC = 0
        seqD = 1
        initArrays()
        SystemClock.elapsedRealtime()
        seqD = (seqC + 41) % 128
    }

    /**
     * Leaves keyBytes non-null but empty, so decodeName takes its table path and the size reads in
     * decodeString see 0.
     */
    @JvmStatic
    fun initKeys() {
        keyBytes = ByteArray(0)
    }

    /**
     * Assigns the inputs of decodeString and decodeCipherString: keyFragments and packedB start
     * empty, and sessionId is the fixed long fed to decodeString's combining step.
     */
    @JvmStatic
    fun initArrays() {
        keyFragments = CharArray(0)
        sessionId = 4246638737712015774L
        packedB = IntArray(0)
    }

    /**
     * Builds a string of index characters into out[0] in two passes over a CounterCursor. The
     * first pass turns each keyFragments entry into a long through two reflected static methods;
     * the second truncates each long to a char. Neither loop increments s.position itself. Each
     * relies on the reflected call made with (s, s) at its end to move the cursor, so a loop ends
     * only once that call has brought position to index.
     */
    @JvmStatic
    fun decodeString(index: Int, xorKey: Char, base: Int, out: Array<Any?>) {
        val s = CounterCursor()
        val ret = LongArray(index)
        s.position = 0
        while (s.position < index) {
            rotorC = (rotorD + 49) % 128
            val pos = s.position
            val packed = keyFragments!![base + pos]
            // Each reflected method is looked up once per cache key. On a miss, the class is
            // loaded, the method name comes from decodeName and the Method is stored, so later
            // characters and later calls reuse it.
            val cache = ReflectionCache.methodCache
            // Widens the fragment: its UTF-16 code is passed as the single int argument and the
            // result is cast to Long.
            val widened: Long = try {
                var method = cache.get(-1596305679)
                if (method == null) {
                    val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val cls = ReflectionCache.loadClass(
                        ((if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1) + 4204).toChar(),
                        TextUtils.indexOf("", '0') + 1027,
                        20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 0, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                    cache.put(-1596305679, method)
                }
                (method as Method).invoke(null, packed.code) as Long
            } catch (e: Throwable) {
                // Method.invoke wraps the invoked method's own exception in
                // InvocationTargetException, so its cause is rethrown to surface the original;
                // failures without a cause, such as a missing method, are rethrown unchanged.
                throw e.cause ?: e
            }
            val l = s.position.toLong()
            val e = sessionId
            // Combines the widened value with the position as a long, sessionId and xorKey's char
            // code; the result lands in ret[pos] for the second pass.
            val decoded: Long = try {
                var method = cache.get(-748119529)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 17965).toChar(),
                        KeyEvent.getDeadChar(0, 0) + 713,
                        18 - MotionEvent.axisFromString("")
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    // With keyBytes empty, the size converts to seed 0 for this name lookup.
                    decodeName(0, 0, keyBytes!!.size.toByte().toShort(), nameOut)
                    val longType = Long::class.javaPrimitiveType
                    method = cls.getMethod(nameOut[0] as String, longType, longType, longType, Int::class.javaPrimitiveType)
                    cache.put(-748119529, method)
                }
                (method as Method).invoke(null, widened, l, e, xorKey.code) as Long
            } catch (e1: Throwable) {
                throw e1.cause ?: e1
            }
            ret[pos] = decoded
            // advances the cursor
            try {
                var method = cache.get(-651387255)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val cls = ReflectionCache.loadClass(
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        86 - View.MeasureSpec.makeMeasureSpec(0, 0),
                        java.lang.Long.signum(elapsedRealtime) + 17
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 2, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(-651387255, method)
                }
                (method as Method).invoke(null, s, s)
            } catch (e1: Throwable) {
                throw e1.cause ?: e1
            }
        }
        // Second pass: toInt().toChar() keeps only the low 16 bits, so a long of 65601 (0x10041)
        // becomes the char with code 65 (0x41).
        val chars = CharArray(index)
        s.position = 0
        rotorD = (rotorC + 35) % 128
        while (s.position < index) {
            val pos = s.position
            chars[pos] = ret[pos].toInt().toChar()
            try {
                val cache = ReflectionCache.methodCache
                // Uses the same cache key as the cursor step of the first pass, so after that pass
                // this lookup is normally a hit and the loading branch is skipped.
                var method = cache.get(-651387255)
                if (method == null) {
                    val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    val cls = ReflectionCache.loadClass(
                        (android.os.Process.myPid() shr 22).toChar(),
                        (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 86,
                        18 - Color.green(0)
                    ) as Class<*>
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(0, 0, 2, nameOut)
                    method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                    cache.put(-651387255, method)
                }
                (method as Method).invoke(null, s, s)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // out is an output slot: callers pass a one-element array and read out[0] back as a
        // String.
        out[0] = String(chars)
    }

    /**
     * Formats rawMsg with args through AppUtils.logger, then writes at level 5 when the new seqD
     * is even and at level 4 when it is odd. With seqC at 0, seqD becomes 29, so the message goes
     * out at level 4.
     */
    @JvmStatic
    fun logDebug(cfg: DeviceSupportContainer?, rawMsg: String?, vararg args: Any?) {
        seqD = (seqC + 29) % 128
        val finalMsg = AppUtils.logger.format(rawMsg, *args)
        if ((seqD % 2) == 0) {
            writeLog(5, cfg, finalMsg)
        } else {
            writeLog(4, cfg, finalMsg)
        }
    }

    /**
     * Formats and writes at level 0. seqC is stepped from seqD both before and after the write, so
     * whatever writeLog left in seqC is overwritten on return.
     */
    @JvmStatic
    fun logVerbose(cfg: DeviceSupportContainer?, rawMsg: String?, vararg args: Any?) {
        seqC = (seqD + 117) % 128
        val finalMsg = AppUtils.logger.format(rawMsg, *args)
        writeLog(0, cfg, finalMsg)
        seqC = (seqD + 47) % 128
    }

    /**
     * Central write path. It resolves the tag (cfg.tag, or config.defaultTag when that is empty),
     * needs a non-null client, drops negative levels, refreshes the enabled flag at most every
     * 2000 ms, and writes only when config.logToFile and enabled are both true. The file date and
     * the line are formatted from one captured time, and the line goes with a message id to
     * SecureLogger2.log2.
     */
    @JvmStatic
    fun writeLog(level: Int, cfg: DeviceSupportContainer?, msg: String?) {
        seqD = (seqC + 81) % 128
        var msgContent: String?
        if (cfg != null) {
            seqC = (seqD + 105) % 128
            msgContent = cfg.tag
        } else {
            msgContent = null
        }
        // Trace right after init via logVerbose: seqC is (41 + 117) % 128 = 30, seqD above became
        // (30 + 81) % 128 = 111, and a non-null cfg set seqC = (111 + 105) % 128 = 88. Here seqD =
        // (88 + 13) % 128 = 101, which is odd, so the check below does not throw.
        seqD = (seqC + 13) % 128
        if ((seqD % 2) == 0) {
            throw ArithmeticException("/ by zero")
        }

        // The volatile client is read once into c, so the rest of the call uses one instance even
        // if client is reassigned meanwhile. A null client raises IllegalStateException carrying a
        // message from decodeCipherString.
        val c = client
        if (c == null) {
            val minVolume = AudioTrack.getMinVolume()
            val out = arrayOfNulls<Any>(1)
            decodeCipherString(IntArray(0), 59 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1), out)
            throw IllegalStateException((out[0] as String).intern())
        }

        // Continuing the trace, seqD = (88 + 111) % 128 = 71, odd again, so this check passes too.
        seqD = (seqC + 111) % 128
        if ((seqD % 2) == 0) {
            throw ArithmeticException("/ by zero")
        }
        c.config()
        StringVault.Config.branchCounter = (StringVault.Config.branchShadow + 59) % 128
        StringVault.Config.branchShadow = (StringVault.Config.branchCounter + 39) % 128
        // Negative levels are dropped only after the client check, so a missing client still
        // throws for them.
        if (level < 0) {
            return
        }

        // without a tag from cfg, use the configured default tag
        if (TextUtils.isEmpty(msgContent)) {
            val config = c.config()
            StringVault.Config.branchShadow = (StringVault.Config.branchCounter + 33) % 128
            // TextUtils.isEmpty treats null and "" alike, so both a null cfg and a cfg with an
            // empty tag fall back to defaultTag.
            msgContent = config.defaultTag
            StringVault.Config.branchCounter = (StringVault.Config.branchShadow + 93) % 128
            if ((StringVault.Config.branchCounter % 2) != 0) {
                throw NullPointerException()
            }
        }
        c.config()
        val shadow = StringVault.Config.branchShadow
        StringVault.Config.branchCounter = (shadow + 75) % 128
        StringVault.Config.branchCounter = (shadow + 13) % 128
        if ((StringVault.Config.branchCounter % 2) != 0) {
            throw NullPointerException()
        }

        // refresh runtime flag at most every 2s
        if (Calendar.getInstance().timeInMillis - lastCheckMillis > 2000L) {
            // lastCheckMillis starts at 0, so the first writeLog always re-reads the flag. A later
            // write within 2000 ms of the last check, for example 1500 ms later, keeps the cached
            // enabled value.
            lastCheckMillis = Calendar.getInstance().timeInMillis
            applyStoredFlag(c.config().context())
        }

        val config = c.config()
        StringVault.Config.branchShadow = (StringVault.Config.branchCounter + 111) % 128
        if ((StringVault.Config.branchShadow % 2) == 0) {
            throw NullPointerException()
        }
        // Both conditions gate file output: logToFile comes from the configuration, and enabled
        // comes from the preference refresh above. When either is false, the method ends after a
        // counter step.
        if (config.logToFile) {
            seqD = (seqC + 41) % 128
            if (enabled) {
                seqC = (seqD + 11) % 128
                // capture time once so file name and line use the same timestamp
                val capturedTime = System.currentTimeMillis()
                // The date in formats.date is changed in place before each format call, so its
                // value only holds right after the assignment that follows it.
                val fileFormats = c.config().formats()!!
                val dateLocal = fileFormats.date
                dateLocal.get()!!.time = capturedTime
                val fileDate = fileFormats.fileDateFormat.get()!!.format(dateLocal.get())
                // The capacity of 20 is only an initial size; a longer formatted date still fits.
                val idBuilder = StringBuilder(20).append(fileDate)
                val suffixOut = arrayOfNulls<Any>(1)
                StringVault.Formats.decode(
                    intArrayOf(-1066358625, -1555579981),
                    4 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                    suffixOut
                )
                // messageId is derived from the file date and the decoded string, not from the
                // message text, and it goes to log2 alongside the formatted line.
                val messageId = StringHelpers.concat(suffixOut[0] as String, idBuilder)
                StringVault.Formats.branchShadow = (StringVault.Formats.branchCounter + 3) % 128
                if ((StringVault.Formats.branchShadow % 2) == 0) {
                    throw NullPointerException()
                }

                val lineFormats = c.config().formats()!!
                // byLevel turns the numeric level into the label written in the line; the methods
                // in this object pass levels 0, 1, 4 and 5.
                val levelName = LogLevel.Labels.byLevel.get(level)
                StringVault.Formats.branchCounter = (StringVault.Formats.branchShadow + 15) % 128
                val lineDateLocal = lineFormats.date
                lineDateLocal.get()!!.time = capturedTime
                val lineDate = lineFormats.lineDateFormat.get()!!.format(lineDateLocal.get())
                val myPid = android.os.Process.myPid()
                val myTid = android.os.Process.myTid()
                // Locale.ENGLISH keeps the digits of pid and tid independent of the device locale.
                // lineFormat receives six arguments in this order: line date, pid, tid, level
                // label, tag, message.
                val label = String.format(
                    Locale.ENGLISH,
                    lineFormats.lineFormat,
                    lineDate,
                    myPid,
                    myTid,
                    levelName,
                    msgContent,
                    msg
                )
                StringVault.Formats.branchShadow = (StringVault.Formats.branchCounter + 87) % 128
                if (level == 4) {
                    seqC = (seqD + 39) % 128
                }
                try {
                    // On GeneralSecurityException or IOException the trace is printed and the
                    // method returns, so a failed write reaches neither the caller nor later
                    // calls.
                    SecureLogger2.Holder.getInstance().log2(c.config().context(), messageId, label, c)
                } catch (e: GeneralSecurityException) {
                    e.printStackTrace()
                    return
                } catch (e: IOException) {
                    e.printStackTrace()
                    seqC = (seqD + 71) % 128
                    return
                }
                seqC = (seqD + 47) % 128
                return
            }
        }
        seqC = (seqD + 71) % 128
    }

    /**
     * Formats with AppUtils.logger and writes at level 1.
     */
    @JvmStatic
    fun logWarning(cfg: DeviceSupportContainer?, rawMsg: String?, vararg args: Any?) {
        seqC = (seqD + 95) % 128
        val finalMsg = AppUtils.logger.format(rawMsg, *args)
        writeLog(1, cfg, finalMsg)
    }

    // logs the message followed by the stack trace
    @JvmStatic
    fun logException(cfg: DeviceSupportContainer?, msg: String?, throwable: InvalidDataException?) {
        // The stack trace is appended directly after the message, with no separator added.
        // Log.getStackTraceString returns an empty string for a null throwable, so the message is
        // then logged alone. The result is written at level 0.
        val message = StringBuilder(AppUtils.defaultString(msg))
        seqD = (seqC + 115) % 128
        message.append(Log.getStackTraceString(throwable))
        if ((seqD % 2) == 0) {
            throw ArithmeticException("/ by zero")
        }
        writeLog(0, cfg, message.toString())
    }

    /**
     * Reads the logging flag from shared preferences. When it turns off, the log files are deleted;
     * when it turns on, the file key is loaded or created and the cipher is prepared.
     */
    @JvmStatic
    fun applyStoredFlag(ctx: Context) {
        seqC = (seqD + 21) % 128
        val prefsNameOut = arrayOfNulls<Any>(1)
        decodeCipherString(IntArray(0), 8 - java.lang.Long.signum(SystemClock.elapsedRealtimeNanos()), prefsNameOut)
        // Mode 0 is Context.MODE_PRIVATE. A missing flag key reads as false, so logging stays off
        // until the preference holds true.
        val prefs: SharedPreferences = ctx.getSharedPreferences((prefsNameOut[0] as String).intern(), 0)
        val flagKeyOut = arrayOfNulls<Any>(1)
        decodeCipherString(IntArray(0), TextUtils.indexOf("", "") + 27, flagKeyOut)
        val v = prefs.getBoolean((flagKeyOut[0] as String).intern(), false)
        // Work runs only when the stored value differs from enabled, so repeated calls with an
        // unchanged preference just step counters. enabled is updated before the branch, so
        // writers see the new state while files are deleted or the cipher is built.
        if (enabled != v) {
            enabled = v
            KeyEvent.getMaxKeyCode()
            SystemClock.uptimeMillis()
            SystemClock.currentThreadTimeMillis()
            if (!enabled) {
                // logging turned off: delete the log files and start the cleanup task
                TextUtils.indexOf("", '0', 0, 0)
                // The path is the app's files directory with a segment from decodeString appended
                // through StringHelpers.concat, and that directory is handed to
                // AppUtils.deleteFilesIn.
                val absolutePath = client?.config()?.context()?.filesDir?.absolutePath
                val builder = StringBuilder(34).append(absolutePath)
                val dirOut = arrayOfNulls<Any>(1)
                decodeString(
                    18 - Color.alpha(0),
                    (-1 - TextUtils.indexOf("", '0')).toChar(),
                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 7,
                    dirOut
                )
                AppUtils.deleteFilesIn(File(StringHelpers.concat(dirOut[0] as String, builder)))
                // The cleanup runs on a new thread, so applyStoredFlag, and the writeLog that
                // triggered it, return without waiting for it.
                Thread(DelayedCleanupTask).start()
            } else {
                // logging turned on: load or create the file key and prepare the cipher
                val prefKeyOut = arrayOfNulls<Any>(1)
                decodeCipherString(IntArray(0), 10 - TextUtils.getOffsetAfter("", 0), prefKeyOut)
                // storedKey starts as an empty array, so a missing or empty preference leads to
                // the generation branch below.
                val prefKey = (prefKeyOut[0] as String).intern()
                SecurePrefs.Store.branchShadow = (SecurePrefs.Store.branchCounter + 103) % 128
                var storedKey: ByteArray? = ByteArray(0)
                SecurePrefs.Store.branchShadow = (SecurePrefs.Store.branchCounter + 113) % 128
                if ((SecurePrefs.Store.branchShadow % 2) != 0) {
                    TextUtils.isEmpty(SecurePrefs.Store.getString(prefKey))
                    throw NullPointerException()
                }
                if (!TextUtils.isEmpty(SecurePrefs.Store.getString(prefKey))) {
                    SecurePrefs.Store.branchCounter = (SecurePrefs.Store.branchShadow + 37) % 128
                    if ((SecurePrefs.Store.branchCounter % 2) == 0) {
                        // Base64 flag 2 is NO_WRAP and flag 3 is NO_WRAP plus NO_PADDING; which
                        // one is used follows the parity of SecurePrefs.Store.branchCounter.
                        storedKey = Base64.decode(SecurePrefs.Store.getString(prefKey), 3)
                    } else {
                        storedKey = Base64.decode(SecurePrefs.Store.getString(prefKey), 2)
                    }
                }
                SecurePrefs.Store.branchShadow = (SecurePrefs.Store.branchCounter + 71) % 128
                if (storedKey == null || storedKey.isEmpty()) {
                    // no stored key yet: generate a 256-bit key and store it
                    SdsStrings.branchCounter = (SdsStrings.branchShadow + 55) % 128
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val algorithmOut = arrayOfNulls<Any>(1)
                    SdsStrings.decode(
                        4 - java.lang.Long.signum(elapsedRealtime),
                        (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                        ViewConfiguration.getKeyRepeatDelay() shr 16,
                        algorithmOut
                    )
                    val generator = KeyGenerator.getInstance((algorithmOut[0] as String).intern())
                    generator.init(256)
                    storedKey = generator.generateKey().encoded
                    SdsStrings.branchShadow = (SdsStrings.branchCounter + 105) % 128
                    val storeKeyOut = arrayOfNulls<Any>(1)
                    decodeCipherString(IntArray(0), 11 - java.lang.Long.signum(SystemClock.uptimeMillis()), storeKeyOut)
                    val storeKey = (storeKeyOut[0] as String).intern()
                    SecurePrefs.Store.branchCounter = (SecurePrefs.Store.branchShadow + 65) % 128
                    // The new key is written back as NO_WRAP Base64, so the next enable reads it
                    // instead of generating another.
                    SecurePrefs.Store.putString(storeKey, Base64.encodeToString(storedKey, 2))
                }
                if (storedKey == null) {
                    val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                    val errorOut = arrayOfNulls<Any>(1)
                    decodeString(
                        (ViewConfiguration.getFadingEdgeLength() shr 16) + 29,
                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                        24 - java.lang.Long.signum(packedPosition),
                        errorOut
                    )
                    throw IllegalStateException((errorOut[0] as String).intern())
                }
                val logger2 = SecureLogger2.Holder.getInstance()
                SecureLogger2.branchShadow = (SecureLogger2.branchCounter + 7) % 128
                if ((SecureLogger2.branchShadow % 2) == 0) {
                    throw ArithmeticException("/ by zero")
                }
                // The cipher is built only while SecureLogger2 has none, so a later off/on cycle
                // reuses the existing cipher and its keyBytes.
                if (logger2.cipher == null) {
                    val length = storedKey.size
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val keyAlgorithmOut = arrayOfNulls<Any>(1)
                    SecureLogger2.decode(
                        -1075457190 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toShort(),
                        TextUtils.getOffsetBefore("", 0) - 1240105285,
                        TextUtils.indexOf("", '0', 0, 0) - 23,
                        View.resolveSizeAndState(0, 0, 0).toByte(),
                        keyAlgorithmOut
                    )
                    // The key spec covers the whole stored key (offset 0, length equal to its
                    // size) and takes its algorithm name from SecureLogger2.decode; the
                    // transformation comes from a second decode call with different arguments.
                    val spec = SecretKeySpec(storedKey, 0, length, (keyAlgorithmOut[0] as String).intern())
                    val transformationOut = arrayOfNulls<Any>(1)
                    SecureLogger2.decode(
                        KeyEvent.getModifierMetaStateMask().toByte() - 1075457189,
                        Color.alpha(0).toShort(),
                        ((android.os.Process.getThreadPriority(0) + 20) shr 6) - 1240105282,
                        (KeyEvent.getMaxKeyCode() shr 16) - 24,
                        View.resolveSizeAndState(0, 0, 0).toByte(),
                        transformationOut
                    )
                    val cipher = Cipher.getInstance((transformationOut[0] as String).intern())
                    logger2.cipher = cipher
                    // The Cipher is initialised in ENCRYPT_MODE, so SecureLogger2 can only encrypt
                    // with it; the raw key is kept in logger2.keyBytes beside it.
                    cipher.init(Cipher.ENCRYPT_MODE, spec)
                    logger2.keyBytes = storedKey
                }
                // On enabling, a second directory, built from the files directory and a segment
                // from decodeCipherString, is cleared through AppUtils.deleteFilesIn.
                val absolutePath = client?.config()?.context()?.filesDir?.absolutePath
                val builder = StringBuilder(36).append(absolutePath)
                val dirOut = arrayOfNulls<Any>(1)
                decodeCipherString(IntArray(0), 21 - java.lang.Long.signum(android.os.Process.getElapsedCpuTime()), dirOut)
                AppUtils.deleteFilesIn(File(StringHelpers.concat(dirOut[0] as String, builder)))
            }
            enabled = v
        }
        seqD = (seqC + 31) % 128
        if ((seqD % 2) == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Runs a 16-round Feistel network over data, two ints per block, and puts the first length
     * chars of the output into out[0]. The round keys are packedB entries mapped through a
     * reflected int-to-int method. Rounds use schedule[0..15] and the final step uses schedule[16]
     * and schedule[17], so packedB needs at least 18 entries. data needs an even size, since each
     * block reads data[pos] and data[pos + 1].
     */
    @JvmStatic
    fun decodeCipherString(data: IntArray, length: Int, out: Array<Any?>) {
        val state = BlockCipher()
        val block = CharArray(4)
        val chars = CharArray(data.size * 2)
        var table = packedB
        if (table != null) {
            val size = table.size
            val converted = IntArray(size)
            for (idx in 0 until size) {
                rotorC = (rotorD + 101) % 128
                val value = table[idx]
                val mapped: Int = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-1377888255)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (ExpandableListView.getPackedPositionType(0L) + 26243).toChar(),
                            Color.argb(0, 0, 0, 0) + 892,
                            19 - (ViewConfiguration.getTapTimeout() shr 16)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 12, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache.put(-1377888255, method)
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                converted[idx] = mapped
            }
            rotorD = (rotorC + 121) % 128
            table = converted
        }
        // The mapping runs twice over packedB with the same method: table only supplies the
        // schedule length, and the mapped copy in source is what gets copied into schedule.
        val scheduleSize = table!!.size
        val schedule = IntArray(scheduleSize)
        var source = packedB
        if (source != null) {
            rotorD = (rotorC + 73) % 128
            val size = source.size
            val converted = IntArray(size)
            for (idx in 0 until size) {
                val value = source[idx]
                val mapped: Int = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-1377888255)
                    if (method == null) {
                        val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                        val cls = ReflectionCache.loadClass(
                            ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 26243).toChar(),
                            892 - TextUtils.getTrimmedLength(""),
                            20 - java.lang.Long.signum(elapsedCpuTime)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 12, nameOut)
                        method = cls.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType)
                        cache.put(-1377888255, method)
                    }
                    (method as Method).invoke(null, value) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                converted[idx] = mapped
            }
            source = converted
        }
        System.arraycopy(source, 0, schedule, 0, scheduleSize)
        state.position = 0
        // Each pass handles one block starting at state.position. The loop ends only when the
        // reflected call after a block has moved position to or past data.size, and the output
        // offsets line up only if that call steps by 2 ints per block.
        blocks@ while (true) {
            var pos = state.position
            if (pos >= data.size) {
                break
            }
            // Each int is split into its high and low 16 bits and then reassembled, so left equals
            // the first int: 0x00050003 gives chars 5 and 3, and left = 5 * 65536 + 3 = 327683.
            val first = data[pos]
            block[0] = (first shr 16).toChar()
            block[1] = first.toChar()
            pos++
            val second = data[pos]
            block[2] = (second shr 16).toChar()
            block[3] = second.toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            BlockCipher.prepare(schedule)
            var round = 0
            while (true) {
                if (round >= 16) {
                    // final swap and whitening, then store the block
                    val left = state.left
                    val right = state.right
                    // right takes left xor schedule[16] and left takes right xor schedule[17],
                    // which exchanges the halves once more before output.
                    val newRight = left xor schedule[16]
                    state.right = newRight
                    val newLeft = right xor schedule[17]
                    state.left = newLeft
                    block[0] = (newLeft ushr 16).toChar()
                    block[1] = newLeft.toChar()
                    block[2] = (newRight ushr 16).toChar()
                    block[3] = newRight.toChar()
                    BlockCipher.prepare(schedule)
                    // The offset is state.position * 2 because each int of data yields two chars;
                    // the block fills chars offset..offset + 3, matching the two ints it read.
                    val offset = state.position * 2
                    chars[offset] = block[0]
                    chars[offset + 1] = block[1]
                    chars[offset + 2] = block[2]
                    chars[offset + 3] = block[3]
                    try {
                        val cache = ReflectionCache.methodCache
                        var method = cache.get(1576711864)
                        if (method == null) {
                            val pressedStateDuration = (ViewConfiguration.getPressedStateDuration() shr 16) + 751
                            val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                            val cls = ReflectionCache.loadClass(
                                (47902 - Color.red(0)).toChar(),
                                pressedStateDuration,
                                20 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)
                            ) as Class<*>
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeName(0, 0, keyBytes!![3].toShort(), nameOut)
                            method = cls.getMethod(nameOut[0] as String, Any::class.java, Any::class.java)
                            cache.put(1576711864, method)
                        }
                        (method as Method).invoke(null, state, state)
                    } catch (e1: Throwable) {
                        throw e1.cause ?: e1
                    }
                    continue@blocks
                }
                // One round: left is keyed with schedule[round] and passed through
                // BlockCipher.roundFunction, the reflected call derives the new right half from
                // that value and the state, and the old right half becomes the new left.
                state.left = state.left xor schedule[round]
                val mixed = BlockCipher.roundFunction(state.left)
                val swapped: Int = try {
                    val cache = ReflectionCache.methodCache
                    var method = cache.get(-2061445437)
                    if (method == null) {
                        val cls = ReflectionCache.loadClass(
                            (39812 - AndroidCharacter.getMirror('0').code).toChar(),
                            211 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                            25 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeName(0, 0, 11, nameOut)
                        method = cls.getMethod(
                            nameOut[0] as String,
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        )
                        cache.put(-2061445437, method)
                    }
                    (method as Method).invoke(null, state, mixed, state, state) as Int
                } catch (e1: Throwable) {
                    throw e1.cause ?: e1
                }
                state.left = state.right
                state.right = swapped
                round++
            }
        }
        // Only the first length chars are kept, so trailing chars of the last block are dropped
        // when length is below twice data.size.
        out[0] = String(chars, 0, length)
    }

    /**
     * Builds an ISO-8859-1 string of 1 - 3 * count bytes, starting from seed + 106 and subtracting
     * keyBytes entries read from index 4 - 3 * start onward. Every call in this object passes
     * count 0, so size is 1 and last is 0: the loop writes the single byte seed + 106 and returns
     * before it reads keyBytes.
     */
    @JvmStatic
    fun decodeName(count: Byte, start: Int, seed: Short, out: Array<Any?>) {
        val size = 1 - count * 3
        var value = seed + 106
        var src = 4 - start * 3
        val bytes = ByteArray(size)
        var pos = -1
        val last = size - 1
        val table = keyBytes
        // With a null table, src and value are adjusted by -last; when last is 0, value is
        // unchanged.
        if (table == null) {
            src++
            pos = -1
            value = -last + value
        }
        while (true) {
            pos++
            bytes[pos] = value.toByte()
            if (pos == last) {
                // ISO-8859-1 maps each byte to the char with the same unsigned code, so a value of
                // 200, stored as byte -56 by toByte, comes back as char code 200.
                out[0] = String(bytes, Charsets.ISO_8859_1)
                return
            }
            val delta = table!![src]
            src++
            value = -delta + value
        }
    }
}
