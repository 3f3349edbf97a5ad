/*
 * Builds a table of five strings when the interface is first loaded. Reading ready forces
 * StringPool to load, and its static block constructs a DecodeTable of capacity 5. The DecodeTable
 * constructor passes five one-character inputs through decryptString and stores each interned
 * result under keys 0 to 4. decryptString maps characters through helper methods found by
 * reflection; their names come from decodeBytes, and each method is cached in ReflectionCache
 * under a fixed integer key. Any failure in a reflected call is rethrown unchecked, so a loading
 * error surfaces as an exception while the class initializes.
 */
package app.secure;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import com.decoder.state.DecodeState;
import reflect.ReflectionCache;

/**
 * Holds a table of strings that are decoded when the pool class is loaded.
 */
public interface Strings {
    int marker = 0;
    // Reading the pool forces its class to load.
    boolean ready = StringPool.POOL != null;

    final class StringPool {
        @NotNull
        public static final DecodeTable POOL;

        // Intentionally empty.
        public static void init() {
        }

        static {
            init();
            String string = "";
            TextUtils.indexOf(string, '0', 0, 0);
            ViewConfiguration.getMaximumDrawingCacheSize();
            ViewConfiguration.getMaximumDrawingCacheSize();
            TextUtils.getOffsetAfter(string, 0);
            POOL = new DecodeTable(5);
        }

    }

    /**
     * Table of five strings decoded when the instance is created.
     */
    final class DecodeTable extends SparseArray<String> {
        /**
         * Assigned by initKeys at the start of the static block, before any decoding runs; read
         * only by decodeBytes.
         */
        public static byte[] keyBytes = null;
        /**
         * Set to 1 and not changed in this class; decryptString adds fixed offsets to it to pick
         * branches.
         */
        public static int counter;
        public static final int seed;
        public static final boolean flagA;
        public static final char[] encodedChars;
        public static final boolean flagB;

        static {
            initKeys();
            counter = 1;
            // Passed to a reflected int method, whose result is subtracted from every output
            // character.
            seed = -1833118051;
            flagA = true;
            // Source alphabet; each decryptString call maps it to a new array and indexes that
            // array by input byte plus shift.
            encodedChars = new char[]{'\ud737', '\ud759', '\ud742', '\ud734', '\ud746'};
            flagB = true;
        }

        /**
         * Each entry uses the same steps: compute a shift, decode one input, then intern and
         * append it under the next key.
         */
        DecodeTable(int size) {
            super(size);
            String decoded;
            int shift;
            Object[] codeHolder;

            shift = 126 - TextUtils.lastIndexOf("", '0', 0, 0);
            codeHolder = new Object[1];
            decryptString(shift, "\u0081", codeHolder);
            decoded = (String) codeHolder[0];
            append(0, decoded.intern());

            // The right shift discards small platform values; for any touch slop under 256 the
            // shift is 127, matching the first entry.
            shift = (ViewConfiguration.getTouchSlop() >> 8) + 127;
            codeHolder = new Object[1];
            decryptString(shift, "\u0082", codeHolder);
            decoded = (String) codeHolder[0];
            append(1, decoded.intern());

            shift = (ViewConfiguration.getLongPressTimeout() >> 16) + 127;
            codeHolder = new Object[1];
            decryptString(shift, "\u0083", codeHolder);
            decoded = (String) codeHolder[0];
            append(2, decoded.intern());

            // This subtracts where the next entry adds, but for any delay under 65536 both give
            // 127.
            shift = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
            codeHolder = new Object[1];
            decryptString(shift, "\u0084", codeHolder);
            decoded = (String) codeHolder[0];
            append(3, decoded.intern());

            shift = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 127;
            codeHolder = new Object[1];
            decryptString(shift, "\u0085", codeHolder);
            decoded = (String) codeHolder[0];
            append(4, decoded.intern());
        }

        /**
         * Decodes an encoded string with the help of reflectively loaded methods
         * and stores the result in codeHolder[0].
         */
        public static void decryptString(int shift, String encrypted, Object[] codeHolder) {
            // ISO-8859-1 turns each char up to U+00FF into exactly one byte. Java bytes are
            // signed, so the input U+0081 becomes -127.
            byte[] bytes = encrypted.getBytes(StandardCharsets.ISO_8859_1);
            DecodeState state = new DecodeState();
            char[] chArray = encodedChars;
            // encodedChars is always non-null after static init, so the alphabet is always
            // remapped.
            if ((chArray != null ? 31 : 5) != 5) {
                int step = counter + 15;
                int stepMod = step % 128;
                int length;
                char[] mapped;
                int c;
                // With counter 1 the step is 16, which is even, so mapping starts at index 0 and
                // covers every element.
                if ((step % 2 != 0 ? 0 : 1) != 1) {
                    length = chArray.length;
                    mapped = new char[length];
                    c = 1;
                } else {
                    length = chArray.length;
                    mapped = new char[length];
                    c = 0;
                }
                for (; c < length; c++) {
                    char ch = chArray[c];
                    char reflectChar;
                    try {
                        Object[] args = {(int) ch};
                        HashMap cache = ReflectionCache.cache;
                        // Looks up the per-character method by its fixed key. It is resolved by
                        // reflection only on a miss and then stored for later calls.
                        Object method = cache.get(947494422);
                        if (method == null) {
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            int start = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 85;
                            int span = Color.blue(0) + 18;
                            Class clazz = (Class) ReflectionCache.lookupClass(
                                    (char) (-1 - android.os.Process.getGidForName("")), start, span);
                            byte count = (byte) 0;
                            byte offset = (byte) count;
                            Object[] params = new Object[1];
                            // With count 0, decodeBytes returns a one-character name whose code is
                            // 115 minus base, and the key table is not read.
                            decodeBytes(count, offset, (byte) (offset + 1), params);
                            method = clazz.getMethod((String) params[0], int.class);
                            cache.put(947494422, method);
                        }
                        reflectChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable throwable) {
                        // Reflective invoke wraps exceptions thrown by the target, so the cause is
                        // rethrown in preference to the wrapper.
                        Throwable cause = throwable.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(throwable);
                    }
                    mapped[c] = reflectChar;
                }
                chArray = mapped;
            }
            // The key comes from seed through a second reflected int method. It is computed once
            // per call and applied to every output character.
            int keyCipher = seed;
            int keyValue;
            try {
                Object[] args = {keyCipher};
                HashMap cache = ReflectionCache.cache;
                Object method = cache.get(-1596037560);
                if (method == null) {
                    int start = 1025 - ImageFormat.getBitsPerPixel(0);
                    int span = TextUtils.indexOf("", "", 0) + 20;
                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    Class clazz = (Class) ReflectionCache.lookupClass((char) ((fraction > 0.0F ? 1
                            : fraction == 0.0F ? 0 : -1) + 4204), start, span);
                    byte count = (byte) 0;
                    byte offset = (byte) count;
                    Object[] params = new Object[1];
                    decodeBytes(count, offset, (byte) offset, params);
                    method = clazz.getMethod((String) params[0], int.class);
                    cache.put(-1596037560, method);
                }
                keyValue = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(throwable);
            }
            // flagB is set true in static init, so this loop is the path taken and the throws
            // below it are not reached.
            if (flagB) {
                int step = counter + 59;
                int stepMod = step % 128;
                int parity = step % 2;
                char[] decoded = new char[state.length = bytes.length];
                state.index = 0;
                while (true) {
                    int index = state.index;
                    int length = state.length;
                    if (index < length) {
                        length--;
                        // The local length is one less than the byte count, so output index i
                        // reads input byte length-1-i, which reverses the order. For a one-byte
                        // input U+0082 with shift 127, the lookup index is -126 + 127 = 1.
                        decoded[index] = (char) (chArray[bytes[length - index] + shift] - keyValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            // Both arguments are the shared state object. This loop never changes
                            // state.index itself, so the loop moves forward only through this
                            // reflected call.
                            args[0] = state;
                            HashMap cache = ReflectionCache.cache;
                            Object method = cache.get(1832922137);
                            if (method == null) {
                                int start = 713 - Color.blue(0);
                                int span = ExpandableListView.getPackedPositionGroup(0L) + 19;
                                Class clazz = (Class) ReflectionCache.lookupClass(
                                        (char) (17964 - TextUtils.indexOf("", "", 0)), start, span);
                                byte count = (byte) 0;
                                byte offset = (byte) count;
                                Object[] params = new Object[1];
                                decodeBytes(count, offset, (byte) (offset + 2), params);
                                method = clazz.getMethod((String) params[0], Object.class, Object.class);
                                cache.put(1832922137, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            Throwable cause = throwable.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(throwable);
                        }
                    }
                    // The decoded chars become a new String in the caller's one-slot holder, which
                    // the constructor then reads back.
                    codeHolder[0] = new String(decoded);
                    return;
                }
            }
            if (flagA) {
                int step = counter + 31;
                int stepMod = step % 128;
                int parity = step % 2;
                throw null;
            }
            throw null;
        }

        /**
         * Builds a short name from the key table and stores it in codeHolder[0].
         */
        public static void decodeBytes(byte count, short offset, short base, Object[] codeHolder) {
            // The output starts from key 115 minus base. Each further character subtracts the next
            // keyBytes entry, read from position 4 minus 3 times offset.
            int key = 115 - base;
            // The output length is count * 4 + 1, so count 0 gives one character and count 1 gives
            // five.
            int length = count * 4 + 1;
            int index = 4 - offset * 3;
            byte[] byteArr = new byte[length];
            byte[] table = keyBytes;
            int idx;
            if (table == null) {
                index++;
                idx = 0;
                key = -length + key;
            } else {
                idx = 0;
            }
            while (true) {
                int next = idx + 1;
                byteArr[idx] = (byte) key;
                if (next == length) {
                    // The deprecated String(byte[], int) constructor puts the high byte 0 above
                    // each byte, giving chars up to U+00FF.
                    codeHolder[0] = new String(byteArr, 0);
                    return;
                }
                byte step = table[index];
                index++;
                idx = next;
                key = -step + key;
            }
        }

        public static void initKeys() {
            keyBytes = new byte[]{0x0f, -39, 0x12, 0x06};
        }

        // Rethrows any throwable without wrapping it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            // The unchecked cast lets a checked throwable pass through without a throws clause.
            // The declared return type only lets callers write throw.
            throw (T) throwable;
        }
    }

}
