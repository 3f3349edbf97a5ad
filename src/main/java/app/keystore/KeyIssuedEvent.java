/*
 * Builds a statistics event of type KEY_ISSUED whose payload is a single-entry map with the value
 * 1, its key produced at construction by a character-decoding loop. The static initializer fills
 * the name table and cipher key before any instance exists, because the constructor passes the key
 * to StringDecoder.decode and to a per-character helper, and decodeName reads the table to build
 * the helpers' method names. Both helpers are found by reflection, kept in the shared
 * ReflectionCache map under fixed integer ids, and invoked once per character. a() later hands
 * back the stored map.
 */
package app.keystore;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.decoder.core.StringDecoder;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import runtime.ReflectionCache;

public final class KeyIssuedEvent extends com.selbevia.origo.statistics.c_2 {
    /**
     * Seed for StringDecoder.decode (after an XOR) and third argument to the per-character helper;
     * set once by initCipherKey during class initialization.
     */
    public static long cipherKey;
    /**
     * Byte deltas that decodeName adds one by one to its starting value; null until initNameTable
     * runs at the top of the static block.
     */
    public static byte[] nameTable = null;
    public static final int branchSeed;
    /**
     * branchCounter and branchState are advanced by branch checks and reduced modulo 128, so they
     * stay in 0..127; being static, they are shared by every instance and call.
     */
    public static int branchCounter;
    public static int branchState;
    /**
     * Payload returned by a(); assigned once, when the constructor's loop finishes.
     */
    public final Map<String, Number> values;

    static {
        // Has to come first, since decodeName reads nameTable.
        initNameTable();
        branchSeed = 1;
        branchCounter = 0;
        branchState = 1;
        initCipherKey();
        ViewConfiguration.getKeyRepeatDelay();
        // Worked case: branchCounter is 0 here, so step is 3, branchState becomes 3, and the odd
        // parity selects 1, so the following branch is not taken.
        int step = branchCounter + 3;
        branchState = step % 128;
        if ((step % 2 == 0 ? 0 : 1) == 0) {
            throw null;
        }
    }

    public KeyIssuedEvent() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
        try {
            int step = branchCounter + 91;
            branchState = step % 128;
            int parity = step % 2;
            // For thread priorities from -20 to 19 the sum lies in 0..39, so shifting right by 6
            // gives 0 and the factor is 1; it becomes the third argument to StringDecoder.decode.
            int priorityFactor = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1;
            int seed = branchSeed;
            int seedStep = seed + 31;
            int seedState = seedStep % 128;
            // With branchSeed fixed at 1, seedStep is 32, which is even, so the test yields 1 and
            // this branch is skipped.
            if ((seedStep % 2 != 0 ? 86 : 1) == 86) {
                "".toCharArray();
                throw null;
            }
            char[] encoded = "".toCharArray();
            StringDecoder decoder = new StringDecoder();
            char[] chars = StringDecoder.decode(cipherKey ^ 0x38869b755d6c1ba6L, encoded, priorityFactor);
            // The first four characters act as a repeating key, so decoding starts at index 4 and
            // those four are left out of the final string.
            decoder.position = 4;
            seed += 29;
            int seedRemainder = seed % 128;
            int seedParity = seed % 2;
            // Each character is transformed through reflectively resolved helpers.
            while (true) {
                int position = decoder.position;
                // The loop ends once decoder.position reaches the array length; nothing in the
                // loop body writes position, so it depends on the second helper call to move it
                // forward.
                if ((position < chars.length ? 44 : 71) != 44) {
                    // The key is the decoded text after the four key characters, interned and
                    // paired with 1 in an immutable single-entry map.
                    Map map = Collections.singletonMap(new String(chars, 4, chars.length - 4).intern(), 1);
                    int exitStep = branchState + 39;
                    branchCounter = exitStep % 128;
                    if ((exitStep % 2 != 0 ? 59 : 33) != 33) {
                        throw null;
                    }
                    this.values = map;
                    return;
                }
                int previous = decoder.previous = position - 4;
                // Example: at position 6 the character is XORed with chars[2], and offset 2
                // (position minus 4) goes to the helper along with it and the cipher key.
                long current = chars[position] ^ chars[position % 4];
                long offset = previous;
                long key = cipherKey;
                HashMap cache;
                char decodedChar;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = current;
                    cache = ReflectionCache.cache;
                    // Looks up the (long, long, long) helper by its fixed id; on a miss it loads
                    // the owning class, builds the method name with decodeName and stores the
                    // Method, so later characters and instances skip the reflective lookup.
                    Object method = cache.get(-1895170189);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
                        int classIndex = 1166 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                        int classLength = (ViewConfiguration.getTapTimeout() >> 16) + 18;
                        Class owner = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getSize(0),
                                classIndex, classLength);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        // A count of 0 gives a one-byte name, so decodeName reads no table entry.
                        decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), nameHolder);
                        String name = (String) nameHolder[0];
                        Class[] parameterTypes = new Class[3];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        method = owner.getMethod(name, parameterTypes);
                        cache.put(-1895170189, method);
                    }
                    decodedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Method.invoke wraps the helper's own exception in an
                    // InvocationTargetException; unwrapping rethrows the original, and a throwable
                    // with no cause passes through unchanged.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Decoded characters overwrite the array in place, so the final String is read
                // straight from chars.
                chars[position] = decodedChar;
                try {
                    Object[] args = new Object[2];
                    // The same decoder object is passed as both arguments; this is the call the
                    // loop relies on to advance decoder.position.
                    args[1] = decoder;
                    args[0] = decoder;
                    Object method = cache.get(1149586404);
                    if (method == null) {
                        int classIndex = TextUtils.indexOf("", "", 0, 0) + 835;
                        int classLength = Drawable.resolveOpacity(0, 0) + 19;
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) (44773 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                classIndex, classLength);
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] nameHolder = new Object[1];
                        // Count 0 again yields a one-byte name without reading nameTable.
                        decodeName(zero, zeroCopy, (byte) zeroCopy, nameHolder);
                        method = owner.getMethod((String) nameHolder[0], Object.class, Object.class);
                        cache.put(1149586404, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions from reflection or the helpers leave the constructor without
            // a throws clause.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Runs from the static block, before any instance exists, so the constructor always sees this
     * seed.
     */
    public static void initCipherKey() {
        cipherKey = -5663344713036408451L;
    }

    // Builds a method name from the name table.
    public static void decodeName(byte tableOffset, int count, short base, Object[] out) {
        // Worked case with tableOffset 0: index starts at 3 and is bumped before each read, so
        // deltas come from table[4], table[5] and so on.
        int index = 3 - tableOffset * 4;
        int value = 111 - base * 4;
        // The name has count*3+1 bytes; count 2, for example, gives 7 bytes built from one start
        // value and 6 deltas.
        int size = count * 3 + 1;
        byte[] bytes = new byte[size];
        int last = size - 1;
        byte[] table = nameTable;
        int pos;
        if (table == null) {
            pos = 0;
            value = last + value;
        } else {
            pos = 0;
        }
        while (true) {
            index++;
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // With a high byte of 0, this String constructor maps each byte to the char of its
                // unsigned value, 0..255.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[index];
            pos = next;
            value += delta;
        }
    }

    public static void initNameTable() {
        // Sets the table that the constructor's decodeName calls read.
        nameTable = new byte[]{};
    }

    @Override
    public final Map<String, Number> a() {
        // Advances branchState from the current branchCounter as a side effect, then returns the
        // constructor's map itself rather than a copy.
        int counter = branchCounter;
        int step = counter + 99;
        branchState = step % 128;
        int parity = step % 2;
        int nextStep = counter + 5;
        branchState = nextStep % 128;
        if ((nextStep % 2 == 0 ? 0 : 1) != 1) {
            throw null;
        }
        return values;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
