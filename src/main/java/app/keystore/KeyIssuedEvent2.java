/*
 * Creates a key-issued statistics event whose lookup field holds a one-entry map from a string,
 * built during construction, to the number 1. The static initializer must run first, because it
 * sets nameBytes and seed, which the constructor and decodeName read. The constructor gets a char
 * array from StringDecoder.decode and rewrites each character from index 4 onward through a method
 * found by reflection. A second reflective call, given the shared StringDecoder, moves the loop
 * forward. The characters after the first four then become the map key. Each reflected method is
 * stored in the shared ReflectionCache map and is looked up only when that map has no entry for
 * its key.
 */
package app.keystore;

import android.graphics.Color;
import android.media.AudioTrack;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import com.text.cipher.StringDecoder;
import com.selbevia.origo.statistics.StatisticsMelEvent$EventType;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.analytics2.StatisticsEvent2;
import reflection.ReflectionCache;

public final class KeyIssuedEvent2 extends StatisticsEvent2 {
    /**
     * Set by initSeed in the static initializer. It is XORed with a constant to seed
     * StringDecoder.decode, and it is passed as the third argument to every character transform.
     */
    public static long seed;
    /**
     * Delta table walked by decodeName. initNameBytes sets it to an empty array before the
     * constructor can read it.
     */
    public static byte[] nameBytes = null;
    /**
     * Rewritten modulo 128 during construction. The shown code reads these counters only to
     * compute further counter values.
     */
    public static int counter;
    public static int counterNext;
    /**
     * Fixed at 1. The constructor copies it into a local that feeds its parity checks.
     */
    public static final int counterBase;
    /**
     * One-entry map that is assigned only when the constructor reaches its end without throwing.
     */
    public final Map<String, Number> lookup;

    static {
        // nameBytes and seed must be set here, before any constructor runs, because the reflective
        // lookups and the decode seed read them.
        initNameBytes();
        counter = 0;
        counterNext = 1;
        counterBase = 1;
        initSeed();
        ViewConfiguration.getZoomControlsTimeout();
        int step = 1 + 85;
        int stepMod = step % 128;
        int stepParity = step % 2;
    }

    /**
     * Any throwable from decoding or reflection leaves through rethrow unchanged, so checked
     * exceptions pass through a constructor that declares none.
     */
    public KeyIssuedEvent2() {
        super(StatisticsMelEvent$EventType.KEY_ISSUED);
        try {
            int base = KeyIssuedEvent2.counterBase;
            int baseStep = base + 115;
            int baseStepMod = baseStep % 128;
            int baseStepParity = baseStep % 2;
            // getJumpTapTimeout is shifted right by 16, so for any timeout below 65536 ms this
            // length is 1.
            int length = 1 - (ViewConfiguration.getJumpTapTimeout() >> 16);
            char[] encoded = "".toCharArray();
            int nextStep = counterNext + 43;
            counter = nextStep % 128;
            int nextStepParity = nextStep % 2;
            StringDecoder decoder = new StringDecoder();
            char[] chars = StringDecoder.decode(KeyIssuedEvent2.seed ^ 0x38869b755d6c1ba6L, encoded, length);
            // Position starts at 4 because the first four characters act as a repeating mask: the
            // char at each position is XORed with chars[position % 4].
            decoder.position = 4;
            int loopStep = counterNext + 121;
            counter = loopStep % 128;
            int loopStepParity = loopStep % 2;
            while (true) {
                int position = decoder.position;
                int charCount = chars.length;
                int zero = 0;
                // The loop body runs while position is inside the array; once it reaches
                // chars.length, the key is built below.
                if ((position < charCount ? 0 : 1) != 1) {
                    // offset counts from the first rewritten character, so position 4 gives offset
                    // 0 and position 6 gives offset 2.
                    int offset = decoder.offset = position - 4;
                    // Example: at position 6 the mixed value is chars[6] ^ chars[2].
                    long mixed = chars[position] ^ chars[position % 4];
                    long offsetValue = offset;
                    long seedValue = KeyIssuedEvent2.seed;
                    HashMap cache;
                    char decodedChar;
                    // Resolves the character transform reflectively and caches the method
                    try {
                        // Arguments are filled to match the three long parameters in order: mixed
                        // value, offset, seed.
                        Object[] args = new Object[3];
                        args[2] = seedValue;
                        args[1] = offsetValue;
                        args[0] = mixed;
                        cache = ReflectionCache.cache;
                        // On a miss, the class and method are resolved once and stored under the
                        // same key for every later character and instance.
                        Object method = cache.get(-1895170189);
                        if (method == null) {
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            int classIndex = (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1166;
                            int classLength = 18 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class cls = (Class) ReflectionCache.loadClass((char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1),
                                    classIndex, classLength);
                            byte seedByte = (byte) 0;
                            byte lengthByte = (byte) seedByte;
                            Object[] nameOut = new Object[1];
                            // With all three seeds 0, decodeName gets length 1, so it writes a
                            // single byte and returns before reading nameBytes.
                            decodeName(seedByte, lengthByte, (byte) lengthByte, nameOut);
                            String name = (String) nameOut[0];
                            Class[] paramTypes = new Class[3];
                            Class<Long> longType = long.class;
                            paramTypes[0] = longType;
                            paramTypes[1] = longType;
                            paramTypes[2] = longType;
                            method = cls.getMethod(name, paramTypes);
                            cache.put(-1895170189, method);
                        }
                        decodedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        // Method.invoke wraps anything the target throws, so the cause is rethrown
                        // when present to surface the original throwable.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // Writes the transformed char in place at the current position, which starts
                    // at 4.
                    chars[position] = decodedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = decoder;
                        // The loop relies on this call to move decoder.position forward, because
                        // nothing else in the loop body changes it.
                        args[0] = decoder;
                        Object method = cache.get(1149586404);
                        if (method == null) {
                            int classIndex = View.MeasureSpec.getMode(0) + 835;
                            // Color.rgb(0, 0, 0) is 0xFF000000, that is -16777216, so this sum is
                            // 19.
                            int classLength = Color.rgb(0, 0, 0) + 16777235;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class cls = (Class) ReflectionCache.loadClass((char) ((scrollFriction > 0.0F ? 1
                                    : scrollFriction == 0.0F ? 0 : -1) + 44772), classIndex, classLength);
                            byte seedByte = (byte) 1;
                            byte lengthByte = (byte) (seedByte - 1);
                            Object[] nameOut = new Object[1];
                            // Seeds 1, 0, 0 still give length 1, so the name is a single byte that
                            // comes from valueSeed alone.
                            decodeName(seedByte, lengthByte, (byte) lengthByte, nameOut);
                            method = cls.getMethod((String) nameOut[0], Object.class, Object.class);
                            cache.put(1149586404, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    int tailStep = counter + 95;
                    counterNext = tailStep % 128;
                    int tailStepParity = tailStep % 2;
                    continue;
                }
                // The key is every character after the four-character mask, and interning makes
                // equal keys share one String instance.
                Map map = Collections.singletonMap(new String(chars, 4, chars.length - 4).intern(), 1);
                base += 13;
                int baseMod = base % 128;
                if ((base % 2 == 0 ? 1 : zero) != 1) {
                    throw null;
                }
                this.lookup = map;
                return;
            }
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape without being wrapped.
            throw rethrow(thrown);
        }
    }

    public static void initSeed() {
        seed = -1069398295413469501L;
    }

    // Builds a string from the encoded byte table into out[0]
    public static void decodeName(short valueSeed, byte lengthSeed, int indexSeed, Object[] out) {
        int index = 4 - indexSeed * 3;
        int value = valueSeed * 4 + 107;
        int length = lengthSeed * 4 + 1;
        byte[] bytes = new byte[length];
        byte[] source = KeyIssuedEvent2.nameBytes;
        int pos;
        // A null table moves the start index up by one and resets the first value to length minus
        // index; a non-null table keeps both.
        if (source == null) {
            value = length + -index;
            index++;
            pos = 0;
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
            value += -delta;
        }
    }

    public static void initNameBytes() {
        nameBytes = new byte[]{};
    }

    /**
     * The generic cast lets the compiler treat any Throwable as unchecked. The RuntimeException
     * return type only lets callers write throw, since this method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
