/*
 * Builds a statistics event of type KEY_REVOKED whose payload is one map entry with the value -1
 * and a key produced by decode. The static block sets the name table, the branch and decode
 * counters and three integer keys before any instance exists, and the constructor then calls
 * decode with a mask and shift. decode copies a key array and a table, then for each output
 * character calls four helpers found by reflection and held in the shared ReflectionCache under
 * fixed ids, with decodeName building each helper's method name. a() returns the map and advances
 * the branch counters.
 */
package app.keystore;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.core.DecodeState5;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import runtime.ReflectionCache;

public final class KeyRevokedEvent extends com.selbevia.origo.statistics.c_2 {
    /**
     * longKey, intKey and charKey are each XORed with one shared 64-bit constant when decode forms
     * an output character; set by initKeys during class initialization.
     */
    public static long longKey;
    public static int intKey;
    public static char charKey;
    public static byte[] nameTable = null;
    /**
     * Apart from their starting values, decodeCounter and decodeState are written only inside
     * decode, and branchCounter and branchState only by the static block, the constructor and a();
     * all are kept modulo 128.
     */
    public static int decodeCounter;
    public static int decodeState;
    public static int branchCounter;
    public static int branchState;
    /**
     * Immutable single-entry map built once per instance by the constructor.
     */
    public final Map<String, Number> values;

    static {
        initNameTable();
        decodeCounter = 0;
        decodeState = 1;
        branchCounter = 0;
        branchState = 1;
        initKeys();
        MotionEvent.axisFromString("");
        TextUtils.getOffsetAfter("", 0);
        // branchCounter is 0 here, so step is 41 and branchState becomes 41.
        int step = branchCounter + 41;
        branchState = step % 128;
        int parity = step % 2;
    }

    public KeyRevokedEvent() {
        super(StatisticsEvent.EventType.KEY_REVOKED);
        // Right after class initialization branchState is 41, so step is 90; 90 is even, the test
        // yields 1, the first branch runs and branchCounter becomes 90.
        int step = branchState + 49;
        branchCounter = step % 128;
        Object decoded;
        // Both branches take the mask the same way and call decode; they differ only in how the
        // shift is derived from the minimum fling velocity.
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            char mask = (char) TextUtils.getOffsetAfter("", 0);
            int shift = (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 1501310885;
            Object[] out = new Object[1];
            decode(mask, shift, out);
            decoded = out[0];
        } else {
            char mask = (char) TextUtils.getOffsetAfter("", 0);
            int shift = -1501310885 / (ViewConfiguration.getMinimumFlingVelocity() % 39);
            Object[] out = new Object[1];
            decode(mask, shift, out);
            decoded = out[0];
        }
        // decode leaves a String in out[0]; it is interned and mapped to -1.
        values = Collections.singletonMap(((String) decoded).intern(), -1);
    }

    /**
     * decode XORs each of these with the same 64-bit constant before mixing it into an output
     * character.
     */
    public static void initKeys() {
        intKey = 597505728;
        charKey = '\ue3cd';
        longKey = -8456772567366638643L;
    }

    // Decodes a string by mixing the key and table through reflectively resolved helpers.
    public static void decode(char mask, int shift, Object[] out) {
        try {
            // Worked case for a first call: decodeState is 1, so step is 96, encodedStep is 106
            // (even, so the else branch runs), tableStep is 106 + 43 = 149, which is odd, and
            // decodeState becomes 21.
            int step = decodeState + 95;
            decodeCounter = step % 128;
            int parity = step % 2;
            char[] keySource = "".toCharArray();
            int encodedStep = decodeState + 105;
            decodeCounter = encodedStep % 128;
            char[] encoded;
            if (encodedStep % 2 != 0) {
                encoded = "".toCharArray();
                int trap = 22 / 0;
            } else {
                encoded = "".toCharArray();
            }
            int tableStep = decodeCounter + 43;
            decodeState = tableStep % 128;
            if (tableStep % 2 == 0) {
                "".toCharArray();
                throw null;
            }
            char[] tableSource = (char[]) "".toCharArray();
            DecodeState5 state = new DecodeState5();
            int keyLength = keySource.length;
            char[] keyChars = new char[keyLength];
            int tableLength = tableSource.length;
            char[] table = new char[tableLength];
            // Working copies leave the source arrays unchanged while the loop rewrites key and
            // table entries.
            System.arraycopy(keySource, 0, keyChars, 0, keyLength);
            System.arraycopy(tableSource, 0, table, 0, tableLength);
            // The mask goes into the first key character and the shift into the third table
            // character; the char cast keeps only the shift's low 16 bits.
            keyChars[0] ^= mask;
            table[2] += (char) shift;
            int resultLength = encoded.length;
            // One output character per encoded character; state.position walks from 0 to
            // resultLength - 1 and is advanced at the bottom of the loop.
            char[] result = new char[resultLength];
            state.position = 0;
            while (true) {
                if ((state.position < resultLength ? 0 : 1) != 0) {
                    out[0] = new String(result);
                    return;
                }
                HashMap cache;
                int firstIndex;
                try {
                    Object[] args = {state};
                    cache = ReflectionCache.cache;
                    // Each helper is fetched from the shared cache by a fixed id; on a miss its
                    // class is loaded, its name built by decodeName and the Method stored, so
                    // later characters and calls reuse it.
                    Object method = cache.get(868111226);
                    if (method == null) {
                        int classIndex = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 713;
                        int classLength = ExpandableListView.getPackedPositionType(0L) + 19;
                        Class owner = (Class) ReflectionCache.loadClass((char) (Color.blue(0) + 17964),
                                classIndex, classLength);
                        byte zero = (byte) 0;
                        Object[] nameHolder = new Object[1];
                        // Count 0 yields a one-byte name, so no table entry is read.
                        decodeName((byte) 6, zero, (byte) (zero - 1), nameHolder);
                        method = owner.getMethod((String) nameHolder[0], Object.class);
                        cache.put(868111226, method);
                    }
                    // The first helper reads the state and returns the index used for this
                    // character's table read.
                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Unwraps InvocationTargetException so the helper's own exception propagates;
                    // a throwable with no cause is rethrown as it is.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                int secondIndex;
                try {
                    Object[] args = {state};
                    Object method = cache.get(-1543929734);
                    if (method == null) {
                        int classIndex = 1106 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                        int classLength = 20 - ExpandableListView.getPackedPositionType(0L);
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) (ViewConfiguration.getDoubleTapTimeout() >> 16), classIndex, classLength);
                        // Unlike the other lookups, this name's length comes from the table: count
                        // is the table length minus 4, cast to byte, and the name has count*3+1
                        // bytes.
                        byte tableSize = (byte) nameTable.length;
                        byte count = (byte) (tableSize - 4);
                        Object[] nameHolder = new Object[1];
                        decodeName(tableSize, count, (byte) (count - 1), nameHolder);
                        method = owner.getMethod((String) nameHolder[0], Object.class);
                        cache.put(-1543929734, method);
                    }
                    // The second helper returns the index whose table and key entries are replaced
                    // later in this iteration.
                    secondIndex = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Key characters cycle with period 4, so position 5, for example, uses
                // keyChars[1]; the product goes with the table character to the third helper.
                int keyProduct = keyChars[state.position % 4] * 32718;
                char tableChar = table[firstIndex];
                // The third helper updates state from the key product and table character; its
                // return value is ignored, and state.current is read further down.
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = keyProduct;
                    args[0] = state;
                    Object method = cache.get(-706639657);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        int classIndex = 1167 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        int classLength = 18 - TextUtils.getTrimmedLength("");
                        Class owner = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getMode(0),
                                classIndex, classLength);
                        byte zero = (byte) 0;
                        Object[] nameHolder = new Object[1];
                        decodeName((byte) 7, zero, (byte) (zero - 1), nameHolder);
                        String name = (String) nameHolder[0];
                        Class[] parameterTypes = new Class[3];
                        parameterTypes[0] = Object.class;
                        parameterTypes[2] = parameterTypes[1] = int.class;
                        method = owner.getMethod(name, parameterTypes);
                        cache.put(-706639657, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // The fourth helper takes the key at secondIndex, scaled the same way as
                // keyProduct, together with the table character, and its char result replaces
                // table[secondIndex].
                int swapProduct = keyChars[secondIndex] * 32718;
                char swapChar = table[firstIndex];
                char mixedChar;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) swapChar;
                    args[0] = swapProduct;
                    Object method = cache.get(882554922);
                    if (method == null) {
                        int classIndex = 286 - MotionEvent.axisFromString("");
                        int classLength = 26 - TextUtils.indexOf("", "", 0);
                        Class owner = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 37480),
                                classIndex, classLength);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        decodeName(zero, zeroCopy, (byte) (zeroCopy - 1), nameHolder);
                        String name = (String) nameHolder[0];
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = owner.getMethod(name, parameterTypes);
                        cache.put(882554922, method);
                    }
                    mixedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                table[secondIndex] = mixedChar;
                // The key entry at secondIndex takes state.current, which also feeds this
                // position's output character.
                char stateChar = keyChars[secondIndex] = state.current;
                int position = state.position;
                // The XOR is evaluated as a long, and the final casts keep only the low 16 bits,
                // so each masked key term contributes just its low 16 bits to the output
                // character.
                result[position] = (char) (int) (stateChar ^ encoded[position] ^ (longKey ^ 0x8aa38227e7d7e3cdL)
                        ^ (int) (intKey ^ 0x8aa38227e7d7e3cdL)
                        ^ (char) (int) (charKey ^ 0x8aa38227e7d7e3cdL));
                // Advancing position here moves the loop toward its exit at resultLength.
                state.position = position + 1;
                // The loop body never writes decodeState, so loopStep and decodeCounter come out
                // the same on every pass.
                int loopStep = decodeState + 83;
                decodeCounter = loopStep % 128;
                int loopParity = loopStep % 2;
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions from reflection or the helpers leave decode without a throws
            // clause.
            throw rethrowUnchecked(thrown);
        }
    }

    // Builds a method name from the name table.
    public static void decodeName(byte base, int count, byte tableOffset, Object[] out) {
        // Parameters come in a different order from KeyIssuedEvent's decodeName: base lowers the
        // start value 72 one for one, and index starts at tableOffset + 4; for the (6, 0, -1)
        // call, size is 1, so one byte is stored and the loop returns before reading the table.
        int size = count * 3 + 1;
        int value = 72 - base;
        int index = tableOffset + 4;
        byte[] bytes = new byte[size];
        byte[] table = nameTable;
        int pos;
        if (table == null) {
            value = size + index;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            // Each byte is the running sum of the start value and the deltas read so far,
            // truncated to 8 bits.
            bytes[pos] = (byte) value;
            if (next == size) {
                // A high byte of 0 maps each byte to the char of its unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            byte delta = table[index];
            pos = next;
            value = delta + value;
        }
    }

    public static void initNameTable() {
        // Runs first in the static block, so decodeName and the nameTable.length read in decode
        // see a non-null array.
        nameTable = new byte[]{};
    }

    @Override
    public final Map<String, Number> a() {
        // Advances branchState and branchCounter as a side effect, then returns the constructor's
        // map itself, not a copy.
        int step = branchCounter + 65;
        int state = branchState = step % 128;
        int parity = step % 2;
        int nextStep = state + 47;
        branchCounter = nextStep % 128;
        int nextParity = nextStep % 2;
        return values;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
