/*
 * Builds the SQL text for a statement object on SdsBaseDao. createQuery prepares a char array with
 * StringDecoder from a masked key. It then rewrites every char after the first four by calling two
 * static methods resolved through reflection, and returns the rest as an interned string. Each
 * resolved Method is stored in the shared ReflectionCache.methodCache under a fixed int key. On a
 * cache miss the class comes from ReflectionCache.loadClass and the method name from decodeString.
 * The static counters are shared by all instances and change on every call.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.view.ViewConfiguration;

import androidx.room.RoomDatabase;

import com.decoder.state.StringDecoder;

import reflection.ReflectionCache;

import storage.SdsBaseDao;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class ClearAllStatement extends SdsBaseDao {
    /**
     * Byte table read by decodeString; initDecodeTable fills it in the static initializer before
     * any other static field is set.
     */
    public static byte[] decodeTable = null;
    public static int decodeCounter;
    public static int decodeParity;
    public static int queryCounter;
    public static int queryParity;
    /**
     * Long mask that is xored with a constant to form the first argument of StringDecoder.prepare,
     * and passed as the third argument of every per-char reflective call.
     */
    public static final long keyValue;

    static {
        initDecodeTable();
        decodeCounter = 0;
        decodeParity = 1;
        queryCounter = 0;
        queryParity = 1;
        keyValue = 649382849638118039L;
    }

    public ClearAllStatement(RoomDatabase database) {
        super(database);
    }

    /**
     * Writes a string with one byte per char to out[0]. The first byte is base * 4 + 107, and each
     * later byte is the previous one minus the next table entry. The length is 1 - count * 3, so
     * count 0 gives one byte and the method returns before it reads the table, while count -1
     * gives four bytes.
     */
    public static void decodeString(byte base, int start, int count, Object[] out) {
        int value = base * 4 + 107;
        int length = 1 - count * 3;
        // tableIndex starts at 3 - start * 3 and is incremented before each read, so with start 0
        // the first table entry read is index 4.
        int tableIndex = 3 - start * 3;
        byte[] bytes = new byte[length];
        int position = -1;
        int last = length - 1;
        byte[] table = decodeTable;
        // Without a table, the start value is lowered by the initial tableIndex.
        if (table == null) {
            value += -tableIndex;
            position = -1;
        }
        while (true) {
            position++;
            bytes[position] = (byte) value;
            tableIndex++;
            if (position == last) {
                // The String(byte[], int) constructor puts the given high byte, here 0, above each
                // byte's low eight bits. Every byte therefore becomes a char from 0 to 255, with
                // no charset decoding.
                out[0] = new String(bytes, 0);
                return;
            }
            value += -table[tableIndex];
        }
    }

    public static void initDecodeTable() {
        decodeTable = new byte[]{};
    }

    /**
     * Rewrites the chars in place from index 4 onward. Each step mixes the char with one of the
     * four leading chars, its offset and the key, then advances the shared StringDecoder through a
     * second reflective call.
     */
    @Override
    public final String createQuery() {
        try {
            // The % 128 keeps the shared counters within 0..127, as long as they start
            // non-negative.
            int step = queryParity + 119;
            queryCounter = step % 128;
            int stepParity = step % 2;
            SystemClock.elapsedRealtime();
            int count = 1 - Drawable.resolveOpacity(0, 0);
            int decodeStep = decodeCounter + 45;
            decodeParity = decodeStep % 128;
            int decodeStepParity = decodeStep % 2;
            char[] source = ""
                    .toCharArray();
            StringDecoder decoder = new StringDecoder();
            // The key is read once into a local and reused for prepare and for every per-char
            // call.
            long key = keyValue;
            char[] chars = StringDecoder.prepare(0x38869b755d6c1ba6L ^ key, source, count);
            decoder.position = 4;
            // The first four chars only seed the cipher; the query starts after them.
            while (true) {
                int position = decoder.position;
                // Same test as position < chars.length: the ternary yields 96 only while chars
                // remain.
                if ((position < chars.length ? 96 : 95) != 95) {
                    int loopStep = decodeParity + 119;
                    decodeCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    // offset counts from the first rewritten char, so position 4 gives offset 0
                    // and position 9 gives 5.
                    int offset = decoder.offset = position - 4;
                    // position % 4 cycles through the four leading chars: position 5 is xored with
                    // chars[1], and position 8 with chars[0].
                    long mixed = chars[position] ^ chars[position % 4];
                    long offsetValue = offset;
                    HashMap cache;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = offsetValue;
                        args[0] = mixed;
                        cache = ReflectionCache.methodCache;
                        // Lookup key for the per-char method that takes three longs. A miss
                        // resolves and stores the method, so later chars and later calls skip
                        // class loading.
                        Object method = cache.get(-1895170189);
                        if (method == null) {
                            int classOffset = 1166 - (ViewConfiguration.getTouchSlop() >> 8);
                            float length = PointF.length(0.0F, 0.0F);
                            // PointF.length(0, 0) is 0, so the sign term is 0 and classLength is
                            // 18.
                            int classLength = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 18;
                            Class cls = (Class) ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0') - 48),
                                    classOffset, classLength);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            // count 0 makes decodeString produce a one-char method name.
                            decodeString((byte) zeroCopy, zero, zeroCopy, nameOut);
                            String name = (String) nameOut[0];
                            Class[] paramTypes = new Class[3];
                            Class<Long> longType = long.class;
                            paramTypes[0] = longType;
                            paramTypes[1] = longType;
                            paramTypes[2] = longType;
                            method = cls.getMethod(name, paramTypes);
                            cache.put(-1895170189, method);
                        }
                        // The method is invoked with a null target, so it must be static. Its
                        // boxed result is unboxed to a char and written back over the source char.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps an exception thrown by the callee in
                        // InvocationTargetException. Throwing its cause passes the callee's own
                        // exception up; an exception without a cause is rethrown as it is.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    chars[position] = charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = decoder;
                        args[0] = decoder;
                        // Reuses the cache map fetched above. This second method takes two Object
                        // parameters and receives the decoder in both.
                        Object method = cache.get(1149586404);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            int classOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 834;
                            int classLength = 19 - Color.blue(0);
                            Class cls = (Class) ReflectionCache.loadClass((char) (44773
                                    - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), classOffset, classLength);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeString((byte) (zeroCopy + 1), zero, zeroCopy, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(1149586404, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Nothing in this loop moves decoder.position except this call, so the
                        // loop relies on it to advance. The continue re-reads position from the
                        // decoder.
                        continue;
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                // Drops the four leading chars; interning makes equal query texts share one String
                // instance.
                String query = new String(chars, 4, chars.length - 4).intern();
                int endStep = queryCounter + 95;
                queryParity = endStep % 128;
                int endParity = endStep % 2;
                return query;
            }
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, leaves createQuery with its type unchanged through
            // rethrow.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the unchecked cast has no
        // runtime check and the original throwable propagates. No value is ever returned; the
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
