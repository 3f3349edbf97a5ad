/*
 * Turns encoded char data back into text through three entry points, each looping over its input
 * and handing per-character or per-pair arithmetic to static methods found by reflection.
 * decodeChars runs 16 rounds over each pair of chars using the four char key fields.
 * decodeLongString masks each char after a four-char header and combines it with its position and
 * the long key. Each reflective target is looked up once: its class is resolved through
 * ReflectionCache.resolveClass, its name is built by decodeString, and the method is stored in the
 * shared ReflectionCache.methods map under a fixed int key, so later calls skip the lookup.
 * Results are handed back through out[0].
 */
package com.selbevia.origo.analytics.decode;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.runtime.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;

import kotlin.Lazy;
import reflection.ReflectionCache;

/**
 * Holds only static members; the counter and state fields are plain statics with no
 * synchronization, shared by every caller.
 */
public final class CharDecoder {

    /**
     * Round keys for decodeChars: keyC and keyA are XORed with a 64-bit constant and cut to their
     * low 16 bits inside the mix terms, while keyD and keyB go unchanged as the fourth argument of
     * each half-round call.
     */
    public static final char keyC = 0x949E;
    public static final char keyB = 0xB80E;
    public static final char keyA = 0xE37C;
    public static final char keyD = 0xCD5F;

    /**
     * Set once in the static block; decodeLongString XORs it with a constant to seed prepare and
     * also passes it unchanged to each per-char call.
     */
    public static final long key;
    /**
     * counterA and counterB are stepped in the decode methods, and stateA and stateB in the two
     * resolveLazy methods; each update takes a non-negative sum modulo 128, so they stay in
     * 0..127.
     */
    public static int counterA;
    public static int counterB;
    public static int stateA;
    public static int stateB;

    /**
     * Delta table read by decodeString; initTable replaces the null default with an empty array.
     */
    public static byte[] table = null;

    static {
        // Runs before the counters are set, so the table is non-null before any decode call can
        // reach decodeString.
        initTable();
        counterA = 0;
        counterB = 1;
        stateA = 0;
        stateB = 1;
        key = -5350696731709432827L;
    }

    /**
     * Returns the lazy's value, stepping stateA from stateB + 83 and then stateB from stateA + 57,
     * both modulo 128; with stateB at 1, stateA becomes 84 and stateB becomes 141 % 128 = 13.
     */
    public static final Object resolveLazy(Lazy<Object> lazy) {
        int step = stateB + 83;
        stateA = step % 128;
        int parity = step % 2;
        Object value = lazy.getValue();
        int next = stateA + 57;
        stateB = next % 128;
        if ((next % 2 == 0 ? 1 : 0) == 1) {
            throw null;
        }
        return value;
    }

    /**
     * Like resolveLazy, but it steps only stateA, from stateB + 81 modulo 128.
     */
    public static final Object resolveLazyChecked(Lazy<Object> lazy) {
        int step = stateB + 81;
        stateA = step % 128;
        int odd = step % 2 != 0 ? 1 : 0;
        final Object value = lazy.getValue();
        if (odd == 1) {
            int trap = 77 / 0;
        }
        return value;
    }

    /**
     * Called from the static initializer.
     */
    public static void initTable() {
        CharDecoder.table = new byte[]{};
    }

    // Decodes two-char blocks, 16 rounds per block
    public static void decodeChars(String charString, int k, Object[] out) {
        // Works in place on c2. In each of the 16 rounds, c2[1] is first rewritten from c2[0],
        // then c2[0] from the new c2[1], each through the cached four-int method. After the rounds
        // the pair is stored at charDecoder.index. The input length must be even, since each block
        // reads the char after pos, and k, the number of chars kept in the result, must not exceed
        // that length.
        try {
            int firstStep = counterA + 89;
            counterB = firstStep % 128;
            if (firstStep % 2 == 0) {
                charString.toCharArray();
                throw null;
            }
            char[] charArray = charString.toCharArray();
            // Its index field is the block cursor; the loop reads it but relies on the cached
            // two-argument method to move it on.
            com.decoder.runtime.CharDecoder charDecoder = new com.decoder.runtime.CharDecoder();
            char[] cArr = new char[charArray.length];
            charDecoder.index = 0;
            char[] c2 = new char[2];
            blocks:
            while (true) {
                // The outer loop ends once the cursor reaches the input length, and the first k
                // decoded chars are then returned.
                int pos = charDecoder.index;
                if ((pos < charArray.length ? 1 : 0) != 0) {
                    int blockStep = counterA + 23;
                    counterB = blockStep % 128;
                    int blockParity = blockStep % 2;
                    c2[0] = charArray[pos];
                    pos++;
                    c2[1] = charArray[pos];
                    // Each block restarts sum at 58224; it falls by 40503 per round, reaching
                    // 58224 - 16 * 40503 = -589824 after the last round, all in int arithmetic.
                    int sum = 58224;
                    int round = 0;
                    while (true) {
                        // After 16 rounds the pair is written to cArr at the cursor and the cursor
                        // method is called; the continue then restarts the outer loop for the next
                        // block.
                        if ((round < 16 ? 11 : 76) != 11) {
                            int start = charDecoder.index;
                            cArr[start] = c2[0];
                            cArr[start + 1] = c2[1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = charDecoder;
                                args[0] = charDecoder;
                                // Lookups are cached in the shared ReflectionCache.methods map
                                // under fixed int keys. Class resolution and name building through
                                // decodeString therefore happen only on the first call for each
                                // key, and this class and StringDecoder fill and reuse the same
                                // entries.
                                HashMap methods = ReflectionCache.methods;
                                Object method = methods.get(-470179232);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int classOffset = 1167
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                    int classLength = MotionEvent.axisFromString("") + 19;
                                    Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                            classOffset, classLength);
                                    byte base = (byte) 0;
                                    Object[] name = new Object[1];
                                    decodeString((byte) 55, (byte) (base - 1), base, name);
                                    // The target takes two Object parameters and is called
                                    // statically with the cursor as both arguments.
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    methods.put(-470179232, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue blocks;
                            } catch (Throwable e) {
                                // Reflective failures arrive wrapped, so the cause is rethrown
                                // when present to surface the target's own exception; otherwise
                                // the wrapper itself is rethrown.
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        int roundStep = counterA + 45;
                        counterB = roundStep % 128;
                        int roundParity = roundStep % 2;
                        char right = c2[1];
                        char left = c2[0];
                        // Because + binds tighter than ^, this computes (left + sum) XOR ((left <<
                        // 4) + the low 16 bits of keyC ^ constant).
                        int mix = left + sum ^ (left << 4) + (char) (int) (keyC ^ 0x2c78b07c27c0edfaL);
                        // Unsigned shift of a char, so the result lies in 0..2047.
                        int shifted = left >>> 5;
                        char roundKey = keyD;
                        HashMap methods;
                        char charValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey;
                            args[2] = shifted;
                            args[1] = mix;
                            args[0] = (int) right;
                            methods = ReflectionCache.methods;
                            // Both half-rounds use key 759755869, so the second half reuses the
                            // method found here.
                            Object method = methods.get(759755869);
                            if (method == null) {
                                int classOffset = (ViewConfiguration.getJumpTapTimeout() >> 16) + 873;
                                int classLength = KeyEvent.getDeadChar(0, 0) + 19;
                                Class type = (Class) ReflectionCache.resolveClass((char) (android.os.Process.myTid() >> 22), classOffset, classLength);
                                byte base = (byte) 0;
                                byte step = (byte) base;
                                Object[] name = new Object[1];
                                decodeString(base, (byte) (step - 1), step, name);
                                String methodName = (String) name[0];
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = type.getMethod(methodName, parameterTypes);
                                methods.put(759755869, method);
                            }
                            // The cast unboxes the result, so the target must return a non-null
                            // Character; null or any other type throws.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // Right is replaced before the left update, so the second half mixes with
                        // the new right value.
                        c2[1] = charValue;
                        char other = c2[0];
                        // Mirrors the first half, with the new right value in place of left and
                        // with keyA and keyB in place of keyC and keyD.
                        int otherMix = charValue + sum ^ (charValue << 4) + (char) (int) (keyA ^ 0x2c78b07c27c0edfaL);
                        int otherShifted = charValue >>> 5;
                        char otherKey = keyB;
                        char charValue1;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) otherKey;
                            args[2] = otherShifted;
                            args[1] = otherMix;
                            args[0] = (int) other;
                            // Normally skipped, because the first half has already filled this
                            // entry.
                            Object method = methods.get(759755869);
                            if (method == null) {
                                int classOffset = 872 - android.os.Process.getGidForName("");
                                float maxVolume = AudioTrack.getMaxVolume();
                                int classLength = 20 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                                Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                        classOffset, classLength);
                                byte base = (byte) 0;
                                byte step = (byte) base;
                                Object[] name = new Object[1];
                                decodeString(base, (byte) (step - 1), step, name);
                                String methodName = (String) name[0];
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = type.getMethod(methodName, parameterTypes);
                                methods.put(759755869, method);
                            }
                            charValue1 = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        c2[0] = charValue1;
                        sum -= 40503;
                        round++;
                    }
                }
                // cArr holds every decoded char, and k trims the result; a k of 5 from a 6-char
                // input drops the last char.
                out[0] = new String(cArr, 0, k);
                return;
            }
        } catch (Throwable undeclared) {
            // Checked throwables from reflection pass through rethrow, so they escape without a
            // throws clause.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes str after prepare expands it with the long key. The first four chars act as a
     * header. Each later char at index i is XORed with header char i % 4, then sent with its
     * position i - 4 and the key to a cached three-long method, whose char result overwrites it in
     * place. The cursor again moves through a cached two-argument method, and the returned string
     * is everything after the header.
     */
    public static void decodeLongString(String str, int k, Object[] out) {
        try {
            int firstStep = counterB + 29;
            int next = firstStep % 128;
            counterA = next;
            if ((firstStep % 2 != 0 ? 0 : 1) == 0) {
                throw null;
            }
            next += 113;
            counterB = next % 128;
            if (next % 2 == 0) {
                str.toCharArray();
                throw null;
            }
            char[] charArray = str.toCharArray();
            StringDecoder stringDecoder = new StringDecoder();
            long currentKey = key;
            // The same constant is XORed with the key before prepare in StringDecoder's static
            // block.
            char[] toget = StringDecoder.prepare(0x38869b755d6c1ba6L ^ currentKey, charArray, k);
            // The first four chars are a header; decoding starts after them
            stringDecoder.index = 4;
            int secondStep = counterB + 123;
            counterA = secondStep % 128;
            int secondParity = secondStep % 2;
            while (true) {
                int index = stringDecoder.index;
                if (index < toget.length) {
                    // position counts from 0 at the first char after the header and is stored on
                    // the cursor before the call.
                    int position = stringDecoder.position = index - 4;
                    // Index 9 pairs with header char 1 and index 12 with header char 0, so the
                    // four header chars repeat as a mask.
                    long mixed = toget[index] ^ toget[index % 4];
                    long positionValue = position;
                    HashMap methods;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = currentKey;
                        args[1] = positionValue;
                        args[0] = mixed;
                        methods = ReflectionCache.methods;
                        Object method = methods.get(-1895170189);
                        if (method == null) {
                            int classOffset = View.combineMeasuredStates(0, 0) + 1166;
                            int classLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 18;
                            Class type = (Class) ReflectionCache.resolveClass((char) View.resolveSize(0, 0), classOffset, classLength);
                            byte base = (byte) 0;
                            Object[] name = new Object[1];
                            decodeString((byte) 40, (byte) (base - 1), base, name);
                            String methodName = (String) name[0];
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = type.getMethod(methodName, parameterTypes);
                            methods.put(-1895170189, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // Writing back in place never touches the header, because the index starts at
                    // 4, so every later char is masked with the original header chars.
                    toget[index] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = stringDecoder;
                        args[0] = stringDecoder;
                        Object method = methods.get(1149586404);
                        if (method == null) {
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int classOffset = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 835;
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            int classLength = (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 19;
                            Class type = (Class) ReflectionCache.resolveClass((char) (44773 - TextUtils.getCapsMode("", 0, 0)), classOffset, classLength);
                            byte base = (byte) 0;
                            Object[] name = new Object[1];
                            decodeString((byte) 44, (byte) (base - 1), base, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            methods.put(1149586404, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // The header is skipped here, so prepare's result needs at least four chars;
                // otherwise the length is negative and the String constructor throws.
                out[0] = new String(toget, 4, toget.length - 4);
                return;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Maps one int to a char through a cached one-int method, without touching any counter.
     */
    public static char decodeChar(int value) {
        try {
            try {
                Object[] args = {value};
                HashMap methods = ReflectionCache.methods;
                Object method = methods.get(888871159);
                if (method == null) {
                    int classOffset = View.combineMeasuredStates(0, 0) + 1086;
                    int classLength = 20 - View.resolveSize(0, 0);
                    Class type = (Class) ReflectionCache.resolveClass((char) Color.red(0), classOffset, classLength);
                    byte base = (byte) 3;
                    byte count = (byte) (base - 3);
                    Object[] name = new Object[1];
                    decodeString(base, (byte) (count - 1), count, name);
                    method = type.getMethod((String) name[0], int.class);
                    methods.put(888871159, method);
                }
                return (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a string of count * 4 + 1 chars. When the table is set, the first byte is base + 67,
     * and each later byte adds table[index] as index runs up from step + 5. The hibyte String
     * constructor is called with hibyte 0, so each byte becomes a char in 0..255. With count 0 the
     * length is 1, so only the first byte is written and the table is never read.
     */
    public static void decodeString(byte base, byte step, short count, Object[] out) {
        int index = step + 4;
        int value = base + 67;
        int length = count * 4 + 1;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] table = CharDecoder.table;
        int position;
        // With no table, the first byte is index + last instead of base + 67.
        if (table == null) {
            value = index + last;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            position = nextPosition;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the argument itself is thrown; the RuntimeException return
        // type only lets callers write throw rethrow(...) so that the compiler treats the path as
        // ending.
        throw (T) thrown;
    }
}
