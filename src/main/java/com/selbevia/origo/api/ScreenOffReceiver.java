/*
 * Listens for one broadcast action and calls a listener when it arrives, and also reports whether
 * the device is interactive through PowerManager. Every string it needs, the filter actions, the
 * compared action and the system service name, comes from decode, which rebuilds text from
 * encodedTable. decode works by calling helper methods found through reflection and caching them
 * in ReflectionCache.methodCache. buildMethodName builds the names of those helper methods from
 * keyBytes, so the static initializer must set keyBytes and the salts before any method runs.
 * Every method also reads and advances the shared static ticket counters, each kept modulo 128.
 */
package com.selbevia.origo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.decoder.state.DecodeState;
import reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class ScreenOffReceiver extends BroadcastReceiver {

    // Implementation fields
    public final Context context;
    public final ScreenOffListener listener;

    public interface ScreenOffListener {
        void onScreenOff();
    }

    /**
     * Keeps the context for isScreenOn's system service lookup; onReceive uses the context the
     * broadcast supplies instead.
     */
    public ScreenOffReceiver(ScreenOffListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Builds a filter with two actions, each decoded from encodedTable. The caller registers this
     * receiver with it. The arguments mix fixed constants with platform calls made on empty or
     * zero input, so changing either part changes the decoded text.
     */
    public static IntentFilter createScreenOffFilter() {
        IntentFilter result = new IntentFilter();
        Object[] firstAction = new Object[1];
        decode((-1443573779 - Gravity.getAbsoluteGravity(0, 0)), ((short) (15 + KeyEvent.getDeadChar(0, 0))), (1407065562 + View.MeasureSpec.getSize(0)), ((ViewConfiguration.getPressedStateDuration() >> 16) - 15), ((byte) (ViewConfiguration.getWindowTouchSlop() >> 8)), firstAction);
        // decode ends by storing builder.toString() in out[0], so a normal return leaves a
        // non-null string here; intern gives the canonical instance of that text.
        result.addAction(((String) firstAction[0]).intern());
        Object[] secondAction = new Object[1];
        decode((-1443573780 - TextUtils.lastIndexOf("", '0', 0)), ((short) (77 + TextUtils.indexOf("", ""))), (1407065531 - (ViewConfiguration.getScrollDefaultDelay() >> 16)), ((android.os.Process.myPid() >> 22) - 14), ((byte) TextUtils.getCapsMode("", 0, 0)), secondAction);
        result.addAction(((String) secondAction[0]).intern());
        // Advances ticketD from ticketC modulo 128; isScreenOn and onReceive update the same pair
        // in turn.
        int counter = ticketC + 53;
        ticketD = counter % 128;
        int parity = counter % 2;
        return result;
    }

    /**
     * Decodes a service name, fetches the PowerManager from the stored context and returns its
     * isInteractive result. On the way it advances the ticket counters.
     */
    public final boolean isScreenOn() {
        int counter = ticketC + 33;
        ticketD = counter % 128;
        int parity = counter % 2;
        Object[] serviceName = new Object[1];
        decode((-1443573764 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), ((short) (83 - (ViewConfiguration.getFadingEdgeLength() >> 16))), (1407065527 + TextUtils.getOffsetAfter("", 0)), (-42 - MotionEvent.axisFromString("")), ((byte) (ViewConfiguration.getFadingEdgeLength() >> 16)), serviceName);
        // The cast assumes the decoded name resolves to a PowerManager; any other service type
        // would raise a ClassCastException here.
        boolean interactive = ((PowerManager) context.getSystemService(((String) serviceName[0]).intern())).isInteractive();
        int nextCounter = ticketC + 49;
        ticketD = nextCounter % 128;
        if ((nextCounter % 2 != 0 ? 1 : 0) != 1) {
            throw null;
        }
        return interactive;
    }

    /**
     * Decodes an action string and calls the listener only when the incoming intent's action
     * matches it. Every other action is ignored apart from the counter updates.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        int counter = ticketD + 39;
        ticketC = counter % 128;
        int parity = counter % 2;
        String intentAction = intent.getAction();
        float maxVolume = AudioTrack.getMaxVolume();
        Object[] screenOffAction = new Object[1];
        decode(((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1443573780), ((short) (77 + TextUtils.getTrimmedLength(""))), (1407065531 - TextUtils.indexOf("", "", 0, 0)), (TextUtils.getOffsetAfter("", 0) - 14), ((byte) KeyEvent.normalizeMetaState(0)), screenOffAction);
        // The incoming action is the receiver of equals, so the decoded string is compared by
        // content, not by identity.
        if (intentAction.equals(((String) screenOffAction[0]).intern())) {
            int nextCounter = ticketC + 57;
            ticketD = nextCounter % 128;
            int evenFlag = nextCounter % 2 == 0 ? 1 : 0;
            listener.onScreenOff();
            if (evenFlag != 0) {
                throw null;
            }
        }
    }

    /**
     * encodedTable is the source text for decode. saltA, saltB and saltC are fixed inputs to the
     * reflective helpers. keyBytes supplies the steps for buildMethodName. ticketA through ticketD
     * are shared counters kept in 0..127.
     */
    public static final byte[] encodedTable; public static final int saltB; public static final int saltA; public static byte[] keyBytes; public static int ticketA; public static final int saltC; public static int ticketB; public static int ticketD; public static int ticketC;
    /**
     * Rethrows any Throwable without declaring it, because the generic cast is erased at runtime;
     * the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T { throw (T) throwable; }

    static {
        // keyBytes has to exist before any decode call, because each reflective lookup builds its
        // method name from it.
        initKeyBytes();
        int i2 = 0;
        // The counters start as ticketA = ticketC = 0 and ticketB = ticketD = 1.
        ticketA = i2;
        int i3 = 1;
        ticketB = i3;
        ticketC = i2;
        ticketD = i3;
        saltA = 773219576;
        saltB = -2110290273;
        encodedTable = new byte[]{108, 77, 99, 122, 101, 124, 117, 18, 106, 101, 112, 20, 117, 14, -91, 100, 111, 126, 18, 99, 48, -69, 111, 106, 114, 111, 110, 56, -85, 120, 123, 102, 23, 127, 22, 38, 55, -44, 44, 39, 50, -42, 55, -64, 103, 38, 33, 48, -44, 37, -14, 125, 33, 44, 52, 33, 32, -6, 109, 58, 61, 56, 41, 49, 40, -42, -42, -42};
        saltC = 2015188130;
    }

    // Decodes an obfuscated string from encodedTable and stores it in out[0].
    public static void decode(int mixValue, short shift, int indexKey, int lengthKey, byte mask, Object[] out) {
        try {
            // lengthSalt pairs with lengthKey to get the string length from a two-int helper; it
            // is used again below when the length comes from the table.
            int lengthSalt = saltA;
            DecodeState state = new DecodeState();
            StringBuilder builder = new StringBuilder();
            int index;
            int length;
            try {
                Object[] args = new Object[2];
                args[1] = lengthSalt;
                Integer boxedLength = lengthKey;
                index = 0;
                args[0] = boxedLength;
                HashMap cache = ReflectionCache.methodCache;
                // A lookup under key -1118461677 is shared with the tableIndex lookup further
                // down, so whichever call runs first resolves the method and later calls reuse it.
                Object method = cache.get(-1118461677);
                if (method == null) {
                    int classId = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1166;
                    int nameLength = 18 - KeyEvent.getDeadChar(0, 0);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    // On a cache miss, loads the helper class from a char, an id and a length,
                    // then resolves a public static method taking two ints by a name that
                    // buildMethodName builds.
                    Class target = (Class) ReflectionCache.loadClass((char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1), classId, nameLength);
                    byte first = (byte) 0;
                    byte second = (byte) first;
                    Object[] name = new Object[1];
                    buildMethodName(first, second, (byte) (second | 7), name);
                    String methodName = (String) name[0];
                    Class[] parameterTypes = new Class[2];
                    parameterTypes[1] = parameterTypes[0] = int.class;
                    method = target.getMethod(methodName, parameterTypes);
                    cache.put(-1118461677, method);
                }
                length = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
                // Reflective invoke wraps the helper's own exception in a cause, so the cause is
                // rethrown when present; otherwise the reflection failure itself propagates.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }
            int decrypt;
            // A length of -1 asks for the table path. That path runs only when ticketB + 29 is
            // even. For example, ticketB = 1 gives 30, which is even, so decrypt becomes 1;
            // ticketB = 0 gives 29, so decrypt stays 0.
            if (length == -1) {
                int counter = ticketB + 29;
                ticketA = counter % 128;
                if ((counter % 2 != 0 ? 42 : 50) == 50) {
                    decrypt = 1;
                } else {
                    decrypt = 0;
                }
            } else {
                int counter = ticketA + 1;
                ticketB = counter % 128;
                int parity = counter % 2;
                decrypt = 0;
            }
            int indexSalt = saltB;
            byte[] table = encodedTable;
            // Passes each table byte through a one-int helper cached under -297201932 and fills a
            // new array of the same length. The loop keys its branch on the parity of ticketA +
            // 53.
            if (decrypt != 0) {
                byte[] decoded;
                if (table != null) {
                    int tableLength = table.length;
                    decoded = new byte[tableLength];
                    while (index < tableLength) {
                        int counter = ticketA + 53;
                        ticketB = counter % 128;
                        int parity = counter % 2;
                        byte[] key = keyBytes;
                        if (parity == 0) {
                            byte value = table[index];
                            byte converted;
                            try {
                                Object[] args = {(int) value};
                                HashMap cache = ReflectionCache.methodCache;
                                Object method = cache.get(-297201932);
                                if (method == null) {
                                    // The class and method name here are resolved in the same way
                                    // as on the odd-parity branch, and both branches share the
                                    // same cache key, so one resolution serves both.
                                    int classId = (byte) KeyEvent.getModifierMetaStateMask() + 1047;
                                    long cpuTime = android.os.Process.getElapsedCpuTime();
                                    int nameLength = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 19;
                                    Class target = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", "", 0) + 1684), classId, nameLength);
                                    byte first = (byte) 0;
                                    byte keyLength = (byte) key.length;
                                    Object[] name = new Object[1];
                                    buildMethodName(first, (byte) first, keyLength, name);
                                    method = target.getMethod((String) name[0], int.class);
                                    cache.put(-297201932, method);
                                }
                                converted = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decoded[index] = converted;
                            index += 0;
                        } else {
                            byte value = table[index];
                            byte converted;
                            try {
                                Object[] args = {(int) value};
                                HashMap cache = ReflectionCache.methodCache;
                                Object method = cache.get(-297201932);
                                if (method == null) {
                                    int classId = 1046 - (ViewConfiguration.getTapTimeout() >> 16);
                                    int nameLength = 20 - Drawable.resolveOpacity(0, 0);
                                    Class target = (Class) ReflectionCache.loadClass((char) ((android.os.Process.myTid() >> 22) + 1684), classId,
                                            nameLength);
                                    byte first = (byte) 0;
                                    byte keyLength = (byte) key.length;
                                    Object[] name = new Object[1];
                                    buildMethodName(first, (byte) first, keyLength, name);
                                    method = target.getMethod((String) name[0], int.class);
                                    cache.put(-297201932, method);
                                }
                                converted = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            decoded[index] = converted;
                            index++;
                        }
                    }
                } else {
                    decoded = table;
                }
                if ((decoded != null ? 29 : 94) == 94) {
                    throw null;
                }
                int tableIndex;
                try {
                    // Gets a position in encodedTable from indexKey and saltB through the same
                    // two-int helper used for the length.
                    Object[] args = new Object[2];
                    args[1] = indexSalt;
                    args[0] = indexKey;
                    HashMap cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1118461677);
                    if (method == null) {
                        int classId = TextUtils.indexOf("", '0') + 1167;
                        int nameLength = 18 - TextUtils.getOffsetAfter("", 0);
                        Class target = (Class) ReflectionCache.loadClass((char) ((byte) KeyEvent.getModifierMetaStateMask() + 1), classId, nameLength);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        buildMethodName(first, second, (byte) (second | 7), name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = target.getMethod(methodName, parameterTypes);
                        cache.put(-1118461677, method);
                    }
                    tableIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // XOR with the long constant and the casts keep only the low 8 bits of each term,
                // and the sum is cut to a byte again, so the length ends up in -128..127. Only a
                // positive result produces any characters.
                length = (byte) ((byte) (int) (table[tableIndex] ^ 0x81efa1212e1664d6L) + (int) (lengthSalt ^ 0x81efa1212e1664d6L));
            }
            // When length is zero or negative, nothing is appended and out[0] receives the text of
            // an empty builder.
            if (length > 0) {
                int startCounter = ticketB + 43;
                ticketA = startCounter % 128;
                // The start index combines the result of c_2.a, the low 32 bits of saltB XOR the
                // constant, and one more when the decrypt path was taken.
                state.index = androidx.compose.ui.platform.c_2.a(startCounter, 2, indexKey, length, 2) + (int) (indexSalt ^ 0x81efa1212e1664d6L)
                        + ((decrypt != 0 ? 50 : 59) != 50 ? 0 : 1);
                int appendSalt = saltC;
                Object appended;
                try {
                    // The four-argument helper receives state, mixValue, saltC and the builder. It
                    // returns a StringBuilder and leaves the first character in state.current,
                    // which is appended next.
                    Object[] args = new Object[4];
                    args[3] = builder;
                    args[2] = appendSalt;
                    args[1] = mixValue;
                    args[0] = state;
                    HashMap cache = ReflectionCache.methodCache;
                    Object method = cache.get(-26226656);
                    if (method == null) {
                        int classId = 947 - TextUtils.lastIndexOf("", '0', 0, 0);
                        int nameLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19;
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class target = (Class) ReflectionCache.loadClass((char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)
                                + 9441), classId, nameLength);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        buildMethodName(first, second, (byte) second, name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[4];
                        parameterTypes[0] = Object.class;
                        parameterTypes[2] = parameterTypes[1] = int.class;
                        parameterTypes[3] = Object.class;
                        method = target.getMethod(methodName, parameterTypes);
                        cache.put(-26226656, method);
                    }
                    appended = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                ((StringBuilder) appended).append(state.current);
                // Each later character is built from the one before it, so previous must be seeded
                // with the first character before the loop.
                state.previous = state.current;
                byte[] decoded;
                if (table != null) {
                    int tableLength = table.length;
                    decoded = new byte[tableLength];
                    for (int position = 0; position < tableLength; position++) {
                        decoded[position] = (byte) (int) (table[position] ^ 0x81efa1212e1664d6L);
                    }
                } else {
                    decoded = table;
                }
                // hasTable is 1 exactly when encodedTable is non-null, because decoded is only
                // null when table is.
                int hasTable;
                if ((decoded != null ? 0 : 1) != 1) {
                    int tableCounter = ticketA + 31;
                    ticketB = tableCounter % 128;
                    int parity = tableCounter % 2;
                    hasTable = 1;
                } else {
                    hasTable = 0;
                }
                // The counter starts at 1 because the helper already produced the first character.
                // For example, a length of 5 gives one character from the helper and four from
                // this loop.
                state.counter = 1;
                while (state.counter < length) {
                    if (hasTable != 1) {
                        state.index--;
                        throw null;
                    }
                    int stepCounter = ticketB + 9;
                    ticketA = stepCounter % 128;
                    char next;
                    // The branch depends on the parity of ticketB + 9. On the even branch, the
                    // loop reads the table at state.index, moves the index one step down, and adds
                    // ((value + shift) as a byte) XOR mask to the previous character. For example,
                    // previous 97, value 3, shift 15 and mask 0 give 97 + 18 = 115.
                    if (stepCounter % 2 != 0) {
                        int position = state.index;
                        state.index = position % 1;
                        byte value = (byte) (int) (table[position] % -9083864759503788842L);
                        next = (char) (state.previous >> ((byte) (value % shift) & mask));
                    } else {
                        byte value = (byte) (int) (table[state.index--] ^ 0x81efa1212e1664d6L);
                        next = (char) (state.previous + ((byte) (value + shift) ^ mask));
                    }
                    state.current = next;
                    builder.append(state.current);
                    state.previous = state.current;
                    state.counter++;
                }
            }
            // The output goes through the array slot because decode returns void; every caller
            // reads out[0] and casts it to String.
            out[0] = builder.toString();
        } catch (Throwable undeclared) {
            // Any failure, checked or not, leaves decode unchanged through sneakyThrow, so callers
            // see the original exception type.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Sets the four-byte step table that buildMethodName reads after each character it writes.
     */
    public static void initKeyBytes() {
        byte[] bArr = {82, 98, 11, -109};
        keyBytes = bArr;
    }

    // Builds a reflective method name from keyBytes and stores it in out[0].
    public static void buildMethodName(int keyStart, int lengthSeed, int charSeed, Object[] out) {
        // The key is read from 4 - 4 * keyStart onward. With keyStart 0 that index is 4, one past
        // the four key bytes, so the key is read only when more than one character is needed.
        int keyIndex = 4 - keyStart * 4;
        int current = 116 - charSeed;
        // With lengthSeed 0, as in every call here, the name is one character long, and that
        // character is 116 - charSeed.
        int nameLength = 1 - lengthSeed * 2;
        byte[] chars = new byte[nameLength];
        byte[] key = keyBytes;
        int position;
        // When keyBytes is null the starting character and index are shifted, though a
        // multi-character name would still reach key[keyIndex] later.
        if (key == null) {
            keyIndex++;
            position = 0;
            current = -nameLength + current;
        } else {
            position = 0;
        }
        while (true) {
            chars[position] = (byte) current;
            if (++position == nameLength) {
                // The deprecated String(byte[], int) constructor uses 0 as the high byte, so each
                // byte becomes the character with code (b & 0xff).
                out[0] = new String(chars, 0);
                return;
            }
            byte step = key[keyIndex];
            keyIndex++;
            // Each following character is the previous code minus the next key byte, taken in
            // order from keyIndex.
            current = -step + current;
        }
    }
}
