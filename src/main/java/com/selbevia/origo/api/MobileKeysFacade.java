/*
 * Acts as a process-wide entry point to the MobileKeysApi: getInstance builds one facade,
 * getOrCreateMobileKeys lazily wraps the API's MobileKeys in an OrigoMobileKeysImpl with its
 * endpoint info, and createReaderConnection wraps the reader controller. Usage and personalization
 * events go to two optional sinks, the StatisticsRecorder in statistics and the MelEventReporter
 * in melTracker, and each method that uses one skips that work when it is null. personalizeKeys
 * opens a MEL session through startSession when the singleton has none, then reports the endpoint
 * id and stores the user id through both sinks. Text for logs, the hash key and a preference name
 * is built at runtime by decodeWithKey, decodeChars and decodeBytes, which share the static key
 * fields and emptyBytes and look up helper methods by reflection, caching them in
 * ReflectionCache.methodCache.
 */
package com.selbevia.origo.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.decoder.state.CounterCursor;
import com.decoder.state.DecodeState5;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.analytics.error.MelEventTrackException;
import com.selbevia.origo.api.dynamicGuard.GuardMonitor;
import com.selbevia.origo.api.sds.internal.SecurePrefs;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsRecorder;
import app.lifecycle2.DigestHelper;
import logbackend.LogProviderImpl;
import logging.LogProvider;
import logging.Logger2;
import app.analytics2.MelEventReporter;
import app.analytics2.PrefsHelper;
import reflection.ReflectionCache;
import app.service.ServiceLocator;
import events2.InvalidDateTimeEvent;
import app.events3.IpKeyIssuedEvent;
import app.events3.PersonalizationEvent;
import app.events3.PersonalizationMelEvent;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class MobileKeysFacade {
    /**
     * Written only by getInstance, inside a lock on the class.
     */
    public static MobileKeysFacade instance;
    /**
     * Starts null and is replaced by initKeys from the static initializer; decodeBytes and the
     * reflective lookups read bytes from it, and decodeBytes takes a separate first step when it
     * is null.
     */
    public static byte[] emptyBytes = null;
    /**
     * Set to 0 and then to 44 by initKeys during class setup; decodeWithKey narrows it to a byte
     * as the last argument of its first method-name lookup.
     */
    public static int keyOffset;
    public static int scratchIndexA;
    public static int scratchIndexB;
    public static int stateFlagA;
    public static int stateFlagB;
    /**
     * Together with charKey and longKeyA, XORed with the same 64-bit mask in decodeWithKey before
     * joining each output char; longKeyB is passed as the mask argument in decodeChars.
     */
    public static final int intKey;
    public static final char charKey;
    public static final long longKeyA;
    public static final char[] emptyChars;
    public static final long longKeyB;
    /**
     * Stays null until getOrCreateMobileKeys gets a MobileKeys from the API; while it is null,
     * each call to that method tries again.
     */
    public OrigoMobileKeysImpl impl;
    public StatisticsRecorder statistics;
    /**
     * Replaced by every startSession call; personalizeKeys decides whether to open a session by
     * reading this field on the singleton.
     */
    public MelEventReporter melTracker;
    public SharedPreferences preferences;
    /**
     * Passed on to MelEventReporter, GuardMonitor and OrigoMobileKeysImpl; no method here assigns
     * it.
     */
    public Context context;
    public boolean enabled;
    public long startTime;
    public long lastTime;
    public boolean pending;
    public final Logger2 logger;
    /**
     * Starts as the empty string in the constructor and is passed to each new MelEventReporter.
     */
    public String sessionId;
    public final MobileKeysApi api;
    /**
     * Decoded once per facade in the constructor and interned; startSession hands it to the
     * MelEventReporter.
     */
    public final String hashKey;

    static {
        keyOffset = 0;
        // initKeys must run here, before any decode helper, because decodeBytes and the reflective
        // lookups index into emptyBytes; it also overwrites the 0 just stored in keyOffset with
        // 44.
        initKeys();
        scratchIndexA = 0;
        scratchIndexB = 1;
        stateFlagA = 0;
        stateFlagB = 1;
        intKey = -405281843;
        charKey = '\uc7c6';
        longKeyA = -8456772567366638643L;
        emptyChars = new char[]{};
        longKeyB = 5168585658544985932L;
    }

    public MobileKeysFacade(MobileKeysApi api) {
        // The cast assumes ServiceLocator returns a LogProviderImpl; any other provider fails here
        // with ClassCastException.
        LogProvider provider = ServiceLocator.getService();
        String simpleName = MobileKeysFacade.class.getSimpleName();
        logger = ((LogProviderImpl) provider).getLogger(simpleName);
        sessionId = "";
        this.api = api;
        // The key char is derived from the touch slop shifted right by 8, so for any slop below
        // 256 it is 32944.
        char tmpCipher = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 32944);
        long tmpTime = SystemClock.elapsedRealtimeNanos();
        // The offset adds the sign of the elapsed nanos plus one: with a positive clock it is
        // 1700499910 + 1 = 1700499911.
        int offset = (tmpTime < 0L ? -1 : tmpTime == 0L ? 0 : 1) + 1700499910;
        Object[] out = new Object[1];
        decodeWithKey(tmpCipher, "",
                "", offset, out);
        // Interning makes equal decoded strings share one instance.
        hashKey = ((String) out[0]).intern();
    }

    /**
     * Joins manufacturer, model, a decoded prefix directly followed by the OS release, and tmpInfo
     * with '|' separators, e.g. "M|X|<prefix>14|info"; a null tmpInfo is replaced by a decoded
     * default before joining.
     */
    public static String buildDeviceInfo(String tmpInfo) {
        if (tmpInfo == null) {
            int i = stateFlagB + 9;
            stateFlagA = i % 128;
            // makeMeasureSpec(0, 0) is 0, so seven chars are decoded.
            int length = View.MeasureSpec.makeMeasureSpec(0, 0) + 7;
            long cpuTime = android.os.Process.getElapsedCpuTime();
            // key is 1 minus the sign of the CPU time, so it is 0 once any CPU time has been used.
            char key = (char) (1 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1));
            long realtime = SystemClock.elapsedRealtime();
            // With a positive uptime the decoded run starts at index 16.
            int start = 17 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1);
            Object[] out = new Object[1];
            decodeChars(length, key, start, out);
            tmpInfo = ((String) out[0]).intern();
            stateFlagA = (stateFlagB + 83) % 128;
        }
        StringBuilder builder = new StringBuilder().append(Build.MANUFACTURER).append('|').append(Build.MODEL)
                .append('|');
        StringBuilder versionBuilder = new StringBuilder();
        // For any tap timeout below 65536 ms the shift yields 0, giving eight chars.
        int length = 8 - (ViewConfiguration.getTapTimeout() >> 16);
        // indexOf on an empty range returns -1, so key is 0; getOffsetBefore on offset 0 returns
        // 0, so start below is 23.
        char key = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
        int start = TextUtils.getOffsetBefore("", 0) + 23;
        Object[] out = new Object[1];
        decodeChars(length, key, start, out);
        String version = versionBuilder.append(((String) out[0]).intern()).append(Build.VERSION.RELEASE).toString();
        int i2 = stateFlagA + 121;
        stateFlagB = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return builder.append(version).append('|').append(tmpInfo).toString();
    }

    /**
     * Only moves the shared counters; no instance or key state changes.
     */
    public static void advanceState() {
        int i = stateFlagA + 77;
        int i1 = i % 128;
        stateFlagB = i1;
        if (i % 2 == 0) {
            throw null;
        }
        i1 += 91;
        stateFlagA = i1 % 128;
    }

    public static MobileKeysFacade getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps two racing threads from each building a
            // facade.
            synchronized (MobileKeysFacade.class) {
                if (instance == null) {
                    instance = new MobileKeysFacade(MobileKeysApi.getInstance());
                }
            }
        }
        return instance;
    }

    public static void initKeys() {
        // Runs once from the static initializer; calling it again would reset emptyBytes and
        // keyOffset to the same values.
        emptyBytes = new byte[]{};
        keyOffset = 44;
    }

    // Decodes an encoded string; the helper methods it needs are resolved reflectively and cached.
    public static void decodeWithKey(char key, String data, String seed, int offset, Object[] out) {
        // Each output char i is built in four reflective steps driven by state: two helpers pick a
        // table slot and a key slot from state, a third mixes the key char at i % 4 with the table
        // char, and a fourth returns the new table value; the key slot then takes state.output and
        // the output char is that value XORed with the input char and three key constants.
        try {
            // seed supplies the working key, copied into keyChars with only its first char XORed
            // with key; the i % 4 index below needs at least four seed chars.
            char[] seedChars = seed.toCharArray();
            char[] dataChars = data.toCharArray();
            char[] tableSource = "".toCharArray();
            scratchIndexB = (scratchIndexA + 115) % 128;
            DecodeState5 state = new DecodeState5();
            int seedLength = seedChars.length;
            char[] keyChars = new char[seedLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            System.arraycopy(seedChars, 0, keyChars, 0, seedLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            keyChars[0] ^= key;
            table[2] += (char) offset;
            int dataLength = dataChars.length;
            char[] result = new char[dataLength];
            state.index = 0;
            while (state.index < dataLength) {
                scratchIndexB = (scratchIndexA + 113) % 128;
                byte[] bytes = emptyBytes;
                HashMap cache;
                int tableIndex;
                try {
                    cache = ReflectionCache.methodCache;
                    // Each helper is resolved once and kept in the shared methodCache under a
                    // fixed int id; later iterations and later decodes reuse the cached Method.
                    Object method = cache.get(868111226);
                    if (method == null) {
                        int classId = 713 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        float zeroLength = PointF.length(0.0F, 0.0F);
                        // PointF.length(0, 0) is 0, so the sign term adds nothing and the name
                        // length is 19.
                        int nameLength = (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 19;
                        float zeroLength2 = PointF.length(0.0F, 0.0F);
                        Class target = (Class) ReflectionCache.loadClass(
                                (char) ((zeroLength2 > 0.0F ? 1 : zeroLength2 == 0.0F ? 0 : -1) + 17964),
                                classId, nameLength);
                        // The method name itself comes from decodeBytes over emptyBytes, starting
                        // at the negated first byte.
                        byte first = (byte) -bytes[0];
                        byte last = (byte) keyOffset;
                        Object[] name = new Object[1];
                        decodeBytes(first, (byte) (first + 1), last, name);
                        method = target.getMethod((String) name[0], Object.class);
                        cache.put(868111226, method);
                    }
                    // Invoked as a static method with state as its only argument; its Integer
                    // result indexes table.
                    tableIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
                } catch (Throwable e) {
                    // Reflection wraps a helper's exception in InvocationTargetException; throwing
                    // the cause passes the helper's own throwable up, and the outer catch sends it
                    // on through rethrow.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int keyIndex;
                try {
                    Object method = cache.get(-1543929734);
                    if (method == null) {
                        int classId = 1106 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                        int nameLength = 20 - View.getDefaultSize(0, 0);
                        Class target = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                classId, nameLength);
                        byte first = (byte) -bytes[0];
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second | 0x2a), name);
                        method = target.getMethod((String) name[0], Object.class);
                        cache.put(-1543929734, method);
                    }
                    keyIndex = (Integer) ((Method) method).invoke(null, new Object[]{state});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The key char is scaled by 32718 and passed as an int, so the product is not cut
                // to 16 bits before the helper sees it.
                int mixed = keyChars[state.index % 4] * 32718;
                char tableChar = table[tableIndex];
                try {
                    Object[] args = new Object[]{state, mixed, (int) tableChar};
                    Object method = cache.get(-706639657);
                    if (method == null) {
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        int classId = 1167 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                        double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int nameLength = 18 - (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1);
                        Class target = (Class) ReflectionCache.loadClass(
                                (char) (ViewConfiguration.getScrollDefaultDelay() >> 16), classId, nameLength);
                        byte first = (byte) -bytes[0];
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second | 0x2d), name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[3];
                        parameterTypes[0] = Object.class;
                        // The chained assignment marks both trailing parameters as int, matching
                        // the state, mixed, tableChar argument order.
                        parameterTypes[2] = parameterTypes[1] = int.class;
                        method = target.getMethod(methodName, parameterTypes);
                        cache.put(-706639657, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int mixed2 = keyChars[keyIndex] * 32718;
                char tableChar2 = table[tableIndex];
                char value;
                try {
                    Object[] args = new Object[]{mixed2, (int) tableChar2};
                    Object method = cache.get(882554922);
                    if (method == null) {
                        int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 287;
                        int nameLength = KeyEvent.getDeadChar(0, 0) + 26;
                        Class target = (Class) ReflectionCache.loadClass(
                                (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 37479), classId, nameLength);
                        byte first = (byte) -bytes[0];
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second | 0x26), name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = target.getMethod(methodName, parameterTypes);
                        cache.put(882554922, method);
                    }
                    // The Character result becomes the new value of the table slot picked by
                    // keyIndex.
                    value = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                table[keyIndex] = value;
                // state.output, as left by the helpers above, replaces the key char at keyIndex,
                // so later positions see the updated key.
                char current = keyChars[keyIndex] = state.output;
                int position = state.index;
                // Each constant is XORed with the same mask first; only the low 16 bits of the
                // combined value survive the char cast.
                result[position] = (char) (int) (current ^ dataChars[position] ^ (longKeyA ^ 0x8aa38227e7d7e3cdL)
                        ^ (int) (intKey ^ 0x8aa38227e7d7e3cdL) ^ (char) (int) (charKey ^ 0x8aa38227e7d7e3cdL));
                // Advancing state.index here is what ends the loop after dataLength chars; an
                // empty data string yields an empty result.
                state.index = position + 1;
            }
            // The result comes back through out[0] rather than a return value, as with the other
            // decode helpers.
            out[0] = new String(result);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a run of characters from emptyChars starting at the given position.
    public static void decodeChars(int length, char key, int start, Object[] out) {
        // Works in two passes sharing one cursor: the first turns each encoded char from
        // emptyChars[start + i] into a long in values through two helpers, the second copies each
        // value into chars; the run from start to start + length must lie within emptyChars.
        try {
            CounterCursor cursor = new CounterCursor();
            long[] values = new long[length];
            cursor.position = 0;
            while (true) {
                int position = cursor.position;
                byte[] bytes = emptyBytes;
                // Both loops end only when cursor.position reaches length, and the only code that
                // moves it is the helper cached under -651387255, so that helper must advance the
                // cursor.
                if (position >= length) {
                    char[] chars = new char[length];
                    // Resetting to 0 starts the copy pass at the first value; a length of 0 skips
                    // both passes and returns an empty string.
                    cursor.position = 0;
                    while (true) {
                        int index = cursor.position;
                        if (index >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        scratchIndexB = (scratchIndexA + 85) % 128;
                        // The cast keeps only the low 16 bits of the mixed long.
                        chars[index] = (char) (int) values[index];
                        try {
                            Object[] args = new Object[]{cursor, cursor};
                            HashMap cache = ReflectionCache.methodCache;
                            Object method = cache.get(-651387255);
                            if (method == null) {
                                // This lookup and the one in the first pass share cache id
                                // -651387255 with different derivations; whichever site runs first
                                // fills the entry and the other reuses it.
                                int classId = ExpandableListView.getPackedPositionGroup(0L) + 86;
                                int packedPositionChild = ExpandableListView.getPackedPositionChild(0L);
                                Class target = (Class) ReflectionCache.loadClass(
                                        (char) View.MeasureSpec.makeMeasureSpec(0, 0), classId,
                                        17 - packedPositionChild);
                                byte first = (byte) -bytes[0];
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                decodeBytes(first, second, (byte) (second + 2), name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                cache.put(-651387255, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                    }
                }
                scratchIndexA = (scratchIndexB + 7) % 128;
                // Reading at start + position means start selects which encoded run is decoded.
                char encoded = emptyChars[start + position];
                HashMap cache;
                long decoded;
                try {
                    Object[] args = {(int) encoded};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1596305679);
                    if (method == null) {
                        int classId = Gravity.getAbsoluteGravity(0, 0) + 1026;
                        int nameLength = (android.os.Process.myPid() >> 22) + 20;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class target = (Class) ReflectionCache.loadClass(
                                (char) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 4204),
                                classId, nameLength);
                        byte first = (byte) -bytes[0];
                        // The final name argument is the length of emptyBytes, narrowed to a byte.
                        byte last = (byte) bytes.length;
                        Object[] name = new Object[1];
                        decodeBytes(first, (byte) (first + 1), last, name);
                        method = target.getMethod((String) name[0], int.class);
                        cache.put(-1596305679, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long cursorPosition = cursor.position;
                long mask = longKeyB;
                long mixed;
                try {
                    // The mix takes the converted value, the current cursor position, longKeyB and
                    // the key char widened to int, in that order, matching the four parameter
                    // types built below.
                    Object[] args = new Object[]{decoded, cursorPosition, mask, (int) key};
                    Object method = cache.get(-748119529);
                    if (method == null) {
                        int classId = View.MeasureSpec.getSize(0) + 713;
                        int nameLength = 19 - TextUtils.indexOf("", "", 0, 0);
                        Class target = (Class) ReflectionCache.loadClass(
                                (char) (17963 - ExpandableListView.getPackedPositionChild(0L)), classId, nameLength);
                        byte first = (byte) -bytes[0];
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) second, name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = target.getMethod(methodName, parameterTypes);
                        cache.put(-748119529, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Stored before the cursor moves, so values[i] pairs with cursor position i.
                values[position] = mixed;
                try {
                    Object[] args = new Object[]{cursor, cursor};
                    Object method = cache.get(-651387255);
                    if (method == null) {
                        int classId = 86 - KeyEvent.getDeadChar(0, 0);
                        int nameLength = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18;
                        Class target = (Class) ReflectionCache.loadClass((char) Color.blue(0), classId, nameLength);
                        byte first = (byte) -bytes[0];
                        byte second = (byte) (first + 1);
                        Object[] name = new Object[1];
                        decodeBytes(first, second, (byte) (second + 2), name);
                        method = target.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(-651387255, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                scratchIndexA = (scratchIndexB + 107) % 128;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a short string from emptyBytes, used for reflective method names.
    public static void decodeBytes(byte start, byte count, int seed, Object[] out) {
        // Emits count * 2 + 1 bytes: the first is 110 minus seed, and each next one subtracts the
        // emptyBytes entry one past the previous read position, starting at start + 5; for example
        // count 1 yields three bytes, reading positions start + 5 and start + 6.
        int index = start + 4;
        int length = count * 2 + 1;
        int current = 110 - seed;
        byte[] result = new byte[length];
        byte[] bytes = emptyBytes;
        int written;
        // When emptyBytes is null the first byte becomes the starting index minus 110 minus seed's
        // complement, that is index - (110 - seed); with count 0 the single byte is written and
        // nothing is read.
        if (bytes == null) {
            current = index + -current;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            result[written] = (byte) current;
            index++;
            if (next == length) {
                // The String(byte[], int) constructor with a high byte of 0 maps each byte to the
                // char with that value in the low 8 bits, without any charset.
                out[0] = new String(result, 0);
                return;
            }
            current += -bytes[index];
            written = next;
        }
    }

    /**
     * The assignment happens before sendDeviceInfo, so even when that call throws
     * MelEventTrackException the new reporter stays in melTracker; the exception is only logged.
     */
    public final void startSession(String merchantId) {
        try {
            (melTracker = new MelEventReporter(this.context, sessionId, getHashKey(), merchantId)).sendDeviceInfo();
        } catch (MelEventTrackException e) {
            logger.error(e.getMessage());
            return;
        }
        int i = stateFlagB + 41;
        stateFlagA = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns the stored id, which is the empty string from the constructor unless reassigned.
     */
    public final String getSessionId() {
        int flag = stateFlagB;
        stateFlagA = (flag + 79) % 128;
        String id = sessionId;
        stateFlagA = (flag + 23) % 128;
        return id;
    }

    public final MelEventReporter getMelTracker() {
        int i = stateFlagB + 25;
        int i1 = i % 128;
        stateFlagA = i1;
        if (i % 2 != 0) {
            throw null;
        }
        MelEventReporter tracker = this.melTracker;
        i1 += 101;
        stateFlagB = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return tracker;
    }

    /**
     * Returns the cached impl if present; otherwise launches a guard check, wraps the API's
     * MobileKeys and attaches its endpoint info.
     */
    public final OrigoMobileKeysImpl getOrCreateMobileKeys() {
        int i = stateFlagA + 103;
        stateFlagB = i % 128;
        if (i % 2 != 0) {
            if (this.impl != null) {
                return this.impl;
            }
        } else {
            OrigoMobileKeysImpl current = this.impl;
            int trap = 13 / 0;
            if (current != null) {
                return this.impl;
            }
        }
        // The guard check is launched on every creation attempt, before the API is asked for
        // MobileKeys, including attempts that end with a null impl.
        new GuardMonitor(this.context).launchGuardCheck();
        MobileKeys mobileKeys = api.getMobileKeys();
        OrigoMobileKeysImpl created;
        if (mobileKeys != null) {
            created = new OrigoMobileKeysImpl(mobileKeys, this.context);
        } else {
            int i1 = stateFlagB + 109;
            stateFlagA = i1 % 128;
            stateFlagB = (stateFlagA + 45) % 128;
            // With no MobileKeys the impl field is set to null and the method returns null; the
            // next call repeats the whole attempt.
            created = null;
        }
        this.impl = created;
        if (created != null) {
            try {
                EndpointInfo endpointInfo = created.getMobileKeys().getEndpointInfo();
                OrigoEndpointInfo wrappedEndpointInfo = new OrigoEndpointInfo(endpointInfo);
                int flag = OrigoEndpointInfo.stateFlagB;
                int sum = flag + 23;
                OrigoEndpointInfo.stateFlagA = sum % 128;
                if (sum % 2 == 0) {
                    int trap = 19 / 0;
                }
                OrigoEndpointInfo.stateFlagA = (flag + 45) % 128;
                // The endpoint info is attached only after the impl field is set; a
                // MobileKeysException from getEndpointInfo is logged with a decoded message and
                // the impl is still returned, without this call having set its endpoint info.
                this.impl.setOrigoEndpointInfo(wrappedEndpointInfo);
            } catch (MobileKeysException e) {
                int length = 26 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                char key = (char) (15507 - ExpandableListView.getPackedPositionChild(0L));
                long uptimeMillis = SystemClock.uptimeMillis();
                int start = 32 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                Object[] out = new Object[1];
                decodeChars(length, key, start, out);
                String text = ((String) out[0]).intern();
                String message = e.getMessage();
                logger.error(text, message);
            }
        }
        return this.impl;
    }

    /**
     * Synchronized on this facade like isInitialized; each call wraps the current controller in a
     * new ReaderScanController, or yields null when the API has none.
     */
    public final synchronized ReaderScanController createReaderConnection() {
        stateFlagA = (stateFlagB + 19) % 128;
        ReaderConnectionController controller = api.getReaderConnectionController();
        if (controller != null) {
            return new ReaderScanController(controller);
        }
        int flag = stateFlagB;
        stateFlagA = (flag + 31) % 128;
        int i = flag + 79;
        stateFlagA = i % 128;
        if (i % 2 == 0) {
            return null;
        }
        int trap = 21 / 0;
        return null;
    }

    /**
     * Unlike getOrCreateMobileKeys, this never creates the impl, so it returns null until a
     * creation attempt succeeds.
     */
    public final OrigoMobileKeysImpl getImpl() {
        int i = stateFlagA + 95;
        int i1 = stateFlagB = i % 128;
        OrigoMobileKeysImpl current = this.impl;
        stateFlagA = (i1 + 1) % 128;
        return current;
    }

    /**
     * hashKey is final and set in the constructor, so every call returns the same interned string.
     */
    public final String getHashKey() {
        int i = stateFlagB + 27;
        stateFlagA = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return hashKey;
    }

    /**
     * Records an InvalidDateTimeEvent carrying id; does nothing when no StatisticsRecorder is set.
     */
    public final void recordEvent(String id) {
        int i = stateFlagB + 43;
        stateFlagA = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        StatisticsRecorder recorder = this.statistics;
        if (recorder != null) {
            recorder.addEvent(new InvalidDateTimeEvent(id));
            stateFlagB = (stateFlagA + 103) % 128;
        }
    }

    /**
     * When a recorder is set, stores a hash of key, not the key itself, in SecurePrefs under a
     * decoded name, then tracks an IpKeyIssuedEvent.
     */
    public final void sendStatisticsEvent(String key) {
        int i = stateFlagA + 13;
        stateFlagB = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        if (statistics != null) {
            int recorderCount = StatisticsRecorder.stateFlagB + 111;
            StatisticsRecorder.stateFlagA = recorderCount % 128;
            int recorderBranch = recorderCount % 2 != 0 ? 80 : 42;
            PrefsHelper.stateFlagA = (PrefsHelper.stateFlagB + 41) % 128;
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int length = 16 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            Object[] out = new Object[1];
            PrefsHelper.decodeString("",
                    length, out);
            // DigestHelper.hashString turns the key into its digest before storage; the preference
            // name comes from PrefsHelper.decodeString.
            SecurePrefs.put(((String) out[0]).intern(), DigestHelper.hashString(key));
            int helperCount = PrefsHelper.stateFlagA + 121;
            PrefsHelper.stateFlagB = helperCount % 128;
            if (helperCount % 2 != 0) {
                int trap = 62 / 0;
            }
            if (recorderBranch != 42) {
                throw null;
            }
            StatisticsRecorder.stateFlagB = (StatisticsRecorder.stateFlagA + 7) % 128;
            statistics.trackEvent(new IpKeyIssuedEvent());
        }
        int i1 = stateFlagB + 31;
        stateFlagA = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Steps run in a fixed order: open a MEL session if the singleton has no tracker, report the
     * endpoint id to both sinks, then store the user id in each sink's context and track a
     * personalization event there.
     */
    public final void personalizeKeys(OrigoMobileKeysImpl impl, String userId) {
        // The check reads the singleton's tracker, while the session and later events use this
        // facade's field; the two match only when this facade is the singleton.
        if (getInstance().getMelTracker() == null) {
            // The hashed user id is passed as startSession's merchantId argument, so the raw id
            // does not reach the reporter here.
            startSession(DigestHelper.hashString(userId));
            MelEventReporter tracker = this.melTracker;
            if (tracker != null) {
                int i = stateFlagB + 31;
                stateFlagA = i % 128;
                // PERSONALIZATION and PERSONALIZATION_FAILED are both sent, in that order, right
                // after a new session opens.
                tracker.sendEvent(StatisticsMelEvent.EventType.PERSONALIZATION);
                this.melTracker.sendEvent(StatisticsMelEvent.EventType.PERSONALIZATION_FAILED);
                if (i % 2 != 0) {
                    int trap = 7 / 0;
                }
            }
        }
        try {
            if (this.statistics != null) {
                // getEndpointInfo is called once per sink; an OrigoMobileKeysException from either
                // call skips the rest of this block, is logged with a decoded message, and the
                // method goes on.
                this.statistics.setEndpointId(impl.getEndpointInfo().getEndpointId());
            }
            MelEventReporter tracker = this.melTracker;
            if (tracker != null) {
                int i = stateFlagB + 77;
                stateFlagA = i % 128;
                tracker.sendCustomEvent(impl.getEndpointInfo().getEndpointId());
                if (i % 2 != 0) {
                    int trap = 43 / 0;
                }
            }
        } catch (OrigoMobileKeysException e) {
            char tmpCipher = (char) Color.argb(0, 0, 0, 0);
            int tmpTime = 1624301290 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
            Object[] out = new Object[1];
            decodeWithKey(tmpCipher, "",
                    "", tmpTime, out);
            String text = ((String) out[0]).intern();
            String message = e.getMessage();
            logger.error(text, message);
        }
        StatisticsRecorder recorder = this.statistics;
        if (recorder != null) {
            StatisticsRecorder.stateFlagA = (StatisticsRecorder.stateFlagB + 107) % 128;
            Context recorderContext = recorder.context;
            // The raw user id goes through both storeUserId and updateUserId, first for the
            // recorder's context and below for the reporter's.
            PrefsHelper.storeUserId(recorderContext, userId);
            PrefsHelper.updateUserId(recorderContext, userId);
            StatisticsRecorder.stateFlagB = (StatisticsRecorder.stateFlagA + 115) % 128;
            this.statistics.trackEvent(new PersonalizationEvent());
        }
        // Read again through the getter because startSession above may have replaced the field.
        MelEventReporter melTracker = getMelTracker();
        if (melTracker != null) {
            MelEventReporter.stateFlagA = (MelEventReporter.stateFlagB + 49) % 128;
            Context trackerContext = melTracker.context;
            PrefsHelper.storeUserId(trackerContext, userId);
            PrefsHelper.updateUserId(trackerContext, userId);
            MelEventReporter.stateFlagA = (MelEventReporter.stateFlagB + 105) % 128;
            melTracker.trackEvent(new PersonalizationMelEvent());
        }
    }

    /**
     * Passes type to the recorder's logEvent; nothing is recorded when statistics is null.
     */
    public final void logEvent(StatisticsEvent.EventType type) {
        int i = stateFlagB + 117;
        stateFlagA = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        StatisticsRecorder recorder = this.statistics;
        if (recorder != null) {
            recorder.logEvent(type);
        }
        int i2 = stateFlagB + 111;
        stateFlagA = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }

    /**
     * Synchronized on this facade like createReaderConnection, and reports api.isInitialized().
     */
    public final synchronized boolean isInitialized() {
        int i = stateFlagA + 87;
        stateFlagB = i % 128;
        boolean isInitialized = api.isInitialized();
        if (i % 2 == 0) {
            int trap = 42 / 0;
        }
        stateFlagA = (stateFlagB + 31) % 128;
        return isInitialized;
    }

    public final void setPending(boolean pending) {
        int i = stateFlagB + 57;
        int i1 = stateFlagA = i % 128;
        this.pending = pending;
        int i3 = i1 + 107;
        stateFlagB = i3 % 128;
        if (i3 % 2 != 0) {
            return;
        }
        int trap = 97 / 0;
    }

    public final void setLastTime(long lastTime) {
        int i = stateFlagB + 93;
        int i1 = i % 128;
        stateFlagA = i1;
        boolean odd = i % 2 != 0;
        this.lastTime = lastTime;
        if (odd) {
            throw null;
        }
        i1++;
        stateFlagB = i1 % 128;
    }

    public final void setStartTime(long startTime) {
        int i = stateFlagB + 33;
        int i1 = stateFlagA = i % 128;
        this.startTime = startTime;
        int i3 = i1 + 69;
        stateFlagB = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
    }

    public final void setEnabled(boolean enabled) {
        int i = stateFlagA + 7;
        stateFlagB = i % 128;
        boolean even = i % 2 == 0;
        this.enabled = enabled;
        if (even) {
            int trap = 66 / 0;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased, so the throwable leaves unchanged whether checked or
        // not; the RuntimeException return type lets callers write throw rethrow(t) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
