/*
 * Creates a key-revoked statistics event whose lookup field holds a one-entry map from a built
 * string to -1. The static initializer sets nameBytes, alphabet and widthKey before any instance
 * exists. The constructor passes each alphabet char and widthKey through one reflectively found
 * int-to-char method. It then rebuilds a char array two characters at a time: equal pairs are
 * shifted by a fixed amount, and other pairs are placed from the table, read as rows of width
 * chars, using row and column numbers that reflective helpers write into a DecodeState3. Each char
 * is finally XORed with 0x359a and interned through FormatCallback to form the key.
 */
package app.keystore;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.text.cipher.DecodeState3;
import com.google.android.gms.internal.measurement.v_2;
import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;

import app.analytics2.StatisticsEvent2;
import app.codec.FormatCallback;
import reflection.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class KeyRevokedEvent2 extends StatisticsEvent2 {
    /**
     * Character table read in rows of width entries. Each entry goes through the reflected
     * int-to-char method before use.
     */
    public static char[] alphabet;
    /**
     * Source of the table width, passed through the same int-to-char method as the alphabet.
     */
    public static char widthKey;
    /**
     * Delta table walked by decodeName, set to an empty array by initNameBytes during static
     * setup.
     */
    public static byte[] nameBytes = null;
    /**
     * Fixed at 1. The constructor copies it into base, which feeds its parity branches.
     */
    public static final int counterBase;
    public static int counter;
    public static int counterNext;
    /**
     * One-entry map that is assigned only at the end of a constructor run that does not throw.
     */
    public final Map<String, Number> lookup;

    static {
        // Static fields are filled here first, so the constructor's table, width and name lookups
        // all see them.
        initNameBytes();
        counterBase = 1;
        counter = 0;
        counterNext = 1;
        initAlphabet();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        TextUtils.indexOf("", "");
        int step = counterNext + 7;
        counter = step % 128;
        if ((step % 2 != 0 ? 44 : 37) != 37) {
            int unused = 60 / 0;
        }
    }

    /**
     * Any throwable from the reflective helpers leaves through rethrow unchanged.
     */
    public KeyRevokedEvent2() {
        super(StatisticsMelEvent$EventType.KEY_REVOKED);
        try {
            int step = KeyRevokedEvent2.counterNext + 103;
            counter = step % 128;
            int stepParity = step % 2;
            // myPid() >> 22 is 0 for any pid below 2^22, so shift is then 109.
            byte shift = (byte) ((android.os.Process.myPid() >> 22) + 109);
            int tableIndex = 0;
            // TextUtils.indexOf with an empty needle returns the start index 0, so length is 9.
            int length = 9 - TextUtils.indexOf("", "", 0, 0);
            int base = KeyRevokedEvent2.counterBase;
            int baseStep = base + 33;
            int baseStepMod = baseStep % 128;
            int baseStepParity = baseStep % 2;
            int checkStep = base + 77;
            int checkStepMod = checkStep % 128;
            if ((checkStep % 2 != 0 ? 1 : 0) != 0) {
                "".toCharArray();
                throw null;
            }
            char[] encoded = "".toCharArray();
            DecodeState3 state = new DecodeState3();
            char[] table = KeyRevokedEvent2.alphabet;
            // The table is rebuilt only when alphabet is non-null. Every entry goes through the
            // method cached under 888871159.
            if ((table != null ? 50 : 53) != 53) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (; tableIndex < tableLength; tableIndex++) {
                    char entry = table[tableIndex];
                    char decodedEntry;
                    try {
                        // The char is widened to int to match the single int parameter of the
                        // reflected method.
                        Object[] args = {(int) entry};
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(888871159);
                        if (method == null) {
                            int classIndex = (KeyEvent.getMaxKeyCode() >> 16) + 1086;
                            int classLength = KeyEvent.normalizeMetaState(0) + 20;
                            Class cls = (Class) ReflectionCache.loadClass((char) Color.alpha(0), classIndex, classLength);
                            byte seedByte = (byte) 0;
                            byte lengthByte = (byte) seedByte;
                            Object[] nameOut = new Object[1];
                            // Seeds 0, 0, 1 give length 1 - 0*4 = 1, so decodeName returns after
                            // the first byte without reading nameBytes.
                            decodeName(seedByte, lengthByte, (byte) (lengthByte + 1), nameOut);
                            method = cls.getMethod((String) nameOut[0], int.class);
                            cache.put(888871159, method);
                        }
                        decodedEntry = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    decodedTable[tableIndex] = decodedEntry;
                }
                table = decodedTable;
            }
            char widthSource = KeyRevokedEvent2.widthKey;
            char width;
            try {
                Object[] args = {(int) widthSource};
                HashMap cache = ReflectionCache.cache;
                // widthKey uses the same cache key and method as the table entries, so if the
                // table loop ran, this lookup is a cache hit.
                Object method = cache.get(888871159);
                if (method == null) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int classIndex = (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1)
                            + 1086;
                    int classLength = 19 - ImageFormat.getBitsPerPixel(0);
                    Class cls = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 1), classIndex, classLength);
                    byte seedByte = (byte) 0;
                    byte lengthByte = (byte) seedByte;
                    Object[] nameOut = new Object[1];
                    decodeName(seedByte, lengthByte, (byte) (lengthByte + 1), nameOut);
                    method = cls.getMethod((String) nameOut[0], int.class);
                    cache.put(888871159, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable error) {
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // An odd length leaves the last char unpaired. It is shifted on its own and the pair
            // loop stops one short, so length 9 gives pairLength 8 and sets decoded[8] here.
            char[] decoded = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                decoded[pairLength] = (char) (encoded[pairLength] - shift);
            } else {
                pairLength = length;
            }
            // Decodes the characters pairwise against the table, which has width columns per row
            if (pairLength > 1) {
                // state.index is the shared cursor. The pair branches read it for the output slot,
                // and the loop advances it by 2.
                state.index = 0;
                while (true) {
                    int pos = state.index;
                    if (pos >= pairLength) {
                        break;
                    }
                    char first = encoded[pos];
                    state.first = first;
                    int nextPos = pos + 1;
                    char second = encoded[nextPos];
                    state.second = second;
                    // An equal pair needs no table lookup. With base 1, pairStep is 20, so the
                    // even branch subtracts shift from both characters.
                    if (first == second) {
                        int pairStep = base + 19;
                        int pairStepMod = pairStep % 128;
                        if (pairStep % 2 != 0) {
                            decoded[pos] = (char) (first + shift);
                            decoded[pos % 1] = (char) (second << shift);
                        } else {
                            decoded[pos] = (char) (first - shift);
                            decoded[nextPos] = (char) (second - shift);
                        }
                    } else {
                        HashMap cache;
                        int lookupResult;
                        try {
                            // The thirteen arguments repeat the pattern state, state, width four
                            // times and end with one more state, matching the parameter types
                            // built below.
                            Object[] args = new Object[13];
                            args[12] = state;
                            args[11] = (int) width;
                            args[10] = state;
                            args[9] = state;
                            args[8] = (int) width;
                            args[7] = state;
                            args[6] = state;
                            args[5] = (int) width;
                            args[4] = state;
                            args[3] = state;
                            args[2] = (int) width;
                            args[1] = state;
                            args[0] = state;
                            cache = ReflectionCache.cache;
                            Object method = cache.get(-64870448);
                            if (method == null) {
                                long uptime = SystemClock.uptimeMillis();
                                int classIndex = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1005;
                                int classLength = 20 - TextUtils.getCapsMode("", 0, 0);
                                Class cls = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0', 0, 0) + 1), classIndex, classLength);
                                byte seedByte = (byte) 0;
                                byte lengthByte = (byte) seedByte;
                                Object[] nameOut = new Object[1];
                                decodeName(seedByte, lengthByte, (byte) lengthByte, nameOut);
                                String name = (String) nameOut[0];
                                Class[] paramTypes = new Class[13];
                                paramTypes[0] = Object.class;
                                paramTypes[1] = Object.class;
                                Class<Integer> intType = int.class;
                                paramTypes[2] = intType;
                                paramTypes[3] = Object.class;
                                paramTypes[4] = Object.class;
                                paramTypes[5] = intType;
                                paramTypes[6] = Object.class;
                                paramTypes[7] = Object.class;
                                paramTypes[8] = intType;
                                paramTypes[9] = Object.class;
                                paramTypes[10] = Object.class;
                                paramTypes[11] = intType;
                                paramTypes[12] = Object.class;
                                method = cls.getMethod(name, paramTypes);
                                cache.put(-64870448, method);
                            }
                            // The result is compared with state.secondColumn read after this call,
                            // so whatever the helper writes into state decides the branch.
                            lookupResult = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw error;
                        }
                        int secondColumn = state.secondColumn;
                        // When the result equals secondColumn, a second helper supplies the first
                        // character's table index, and the second index is computed directly from
                        // state's row and column.
                        if ((lookupResult == secondColumn ? 70 : 39) != 39) {
                            int columnStep = base + 103;
                            int columnStepMod = columnStep % 128;
                            int columnStepParity = columnStep % 2;
                            int firstTableIndex;
                            try {
                                Object[] args = new Object[11];
                                args[10] = state;
                                args[9] = (int) width;
                                args[8] = state;
                                args[7] = (int) width;
                                args[6] = (int) width;
                                args[5] = state;
                                args[4] = state;
                                args[3] = (int) width;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                Object method = cache.get(-330103791);
                                if (method == null) {
                                    int classIndex = View.resolveSizeAndState(0, 0, 0) + 732;
                                    int classLength = TextUtils.indexOf("", "", 0, 0) + 19;
                                    Class cls = (Class) ReflectionCache.loadClass((char) TextUtils.getCapsMode("", 0, 0), classIndex, classLength);
                                    byte seedByte = (byte) 0;
                                    byte lengthByte = (byte) seedByte;
                                    Object[] nameOut = new Object[1];
                                    decodeName(seedByte, lengthByte, (byte) (lengthByte + 2), nameOut);
                                    String name = (String) nameOut[0];
                                    Class[] paramTypes = new Class[11];
                                    paramTypes[0] = Object.class;
                                    paramTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    paramTypes[2] = intType;
                                    paramTypes[3] = intType;
                                    paramTypes[4] = Object.class;
                                    paramTypes[5] = Object.class;
                                    paramTypes[6] = intType;
                                    paramTypes[7] = intType;
                                    paramTypes[8] = Object.class;
                                    paramTypes[9] = intType;
                                    paramTypes[10] = Object.class;
                                    method = cls.getMethod(name, paramTypes);
                                    cache.put(-330103791, method);
                                }
                                firstTableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                            // Example: with width 5, secondRow 2 and secondColumn 3, the second
                            // character comes from table[13].
                            int secondTableIndex = state.secondRow * width + state.secondColumn;
                            int outIndex = state.index;
                            decoded[outIndex] = table[firstTableIndex];
                            decoded[outIndex + 1] = table[secondTableIndex];
                        } else {
                            // Otherwise the pair is placed by rows: in the same row both columns
                            // go through v_2.a, and in different rows the two characters swap
                            // columns.
                            int rowsDiffer = 0;
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            if (firstRow != secondRow) {
                                rowsDiffer = 1;
                            }
                            if (rowsDiffer != 1) {
                                // v_2.a receives the column, width, 1 and width. Its result is
                                // stored back into state and used as the new column for the table
                                // index.
                                int shiftedFirstColumn = state.firstColumn = v_2.a(state.firstColumn, width, 1, width);
                                int shiftedSecondColumn = state.secondColumn = v_2.a(secondColumn, width, 1, width);
                                int outIndex = state.index;
                                decoded[outIndex] = table[firstRow * width + shiftedFirstColumn];
                                decoded[outIndex + 1] = table[secondRow * width + shiftedSecondColumn];
                            } else {
                                // In different rows each character keeps its own row but takes the
                                // other's column. With width 5, rows 0 and 1 and columns 2 and 4,
                                // the result is table[4] then table[7].
                                int secondTableIndex = secondRow * width + state.firstColumn;
                                int outIndex = state.index;
                                decoded[outIndex] = table[firstRow * width + secondColumn];
                                decoded[outIndex + 1] = table[secondTableIndex];
                            }
                        }
                    }
                    // Stepping by 2 keeps index on pair starts, so with an even pairLength the
                    // loop ends exactly at pairLength.
                    state.index += 2;
                }
            }
            int xorIndex = 0;
            base += 57;
            int baseMod = base % 128;
            int baseParity = base % 2;
            // Every char of decoded, including an unpaired last one, is XORed with the same 0x359a
            // mask.
            for (; (xorIndex < length ? 17 : 19) == 17; xorIndex++) {
                decoded[xorIndex] ^= 0x359a;
            }
            // The key comes from FormatCallback.internChars applied to the whole decoded array,
            // and the map value is -1.
            Map map = Collections.singletonMap(FormatCallback.internChars(decoded), -1);
            int tailStep = counter + 75;
            KeyRevokedEvent2.counterNext = tailStep % 128;
            int tailStepParity = tailStep % 2;
            this.lookup = map;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * With an empty alphabet the table loop yields an empty copy. widthKey is a fixed char fed to
     * the same transform.
     */
    public static void initAlphabet() {
        alphabet = new char[]{};
        widthKey = '\u2aa8';
    }

    // Builds a string from the encoded byte table into out[0]
    public static void decodeName(byte indexSeed, byte lengthSeed, int valueSeed, Object[] out) {
        int value = valueSeed + 69;
        int length = 1 - lengthSeed * 4;
        int index = 4 - indexSeed * 3;
        byte[] bytes = new byte[length];
        byte[] source = KeyRevokedEvent2.nameBytes;
        int pos;
        // A null table moves the start index up by one and lowers the first value by length; a
        // non-null table keeps both.
        if (source == null) {
            index++;
            pos = 0;
            value = -length + value;
        } else {
            pos = 0;
        }
        while (true) {
            int nextPos = pos + 1;
            bytes[pos] = (byte) value;
            if (nextPos == length) {
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = source[index];
            index++;
            pos = nextPos;
            value = -delta + value;
        }
    }

    public static void initNameBytes() {
        nameBytes = new byte[]{};
    }

    /**
     * The generic cast lets any Throwable, checked or not, leave without wrapping. The method
     * always throws and never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
