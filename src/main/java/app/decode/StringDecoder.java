/*
 * Turns encoded strings back into text by putting each character through helper methods found by
 * reflection, and returns the text in slot 0 of the caller's array. Both decode paths look up
 * their helpers in the shared ReflectionCache.methodCache by integer key, so a class is loaded and
 * a method name is built only on the first miss. Method names come from unpackBytes, which reads
 * keyBytes, so initKeys runs from the static initializer before either path. Exceptions from
 * reflective calls are unwrapped to their cause and rethrown unchecked through sneakyThrow. The
 * static counters cursor and position are rewritten on each call and stay within 0 to 127 through
 * modulo 128.
 */
package app.decode;

import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.reflection.ReflectionCache;

import com.decoder.state.CharDecodeState;
import com.decoder.state.DecodeState2;
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

final public class StringDecoder
{
    /**
     * Read by unpackBytes as a run of deltas subtracted one after another, so an index past its
     * four entries throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] keyBytes = null;
    /**
     * Copied into a local at each outer step of decode, which adds 4 to it to form the valueSeed
     * passed to unpackBytes.
     */
    public static int state = 0;

    /**
     * decode reads cursor and writes position, while decodeWithOffset reads position and writes
     * cursor, so each call changes the other path's starting value.
     */
    public static int cursor = 0;
    public static int position = 1;

    public static int phase = 0;
    public static int step = 1;

    /**
     * Only used XORed with a fixed constant in decode, giving a mask applied to every transformed
     * value.
     */
    public static final long keyA = -5469490509364824557L;

    /**
     * XORed with a constant to seed CharDecodeState.transform, and passed unchanged as the third
     * argument of each per-character call.
     */
    public static final long keyB = 289676182219760958L;

    static {
        // Sets keyBytes and state before any decode method can build a method name.
        initKeys();
    }

    /**
     * Works in two passes over a DecodeState2: the first turns each char into a masked long, and
     * the second narrows each long back to a char and wraps the array in a String.
     */
    public static void decode(String encrypted, int offset, Object[] output) {
        try {
            int start = cursor;
            int counterA = start + 93;
            position = counterA % 128;
            int parityA = counterA % 2;
            int counterB = start + 97;
            position = counterB % 128;
            int parityB = counterB % 2;
            // A null input fails here with NullPointerException, which reaches the caller through
            // sneakyThrow.
            char[] chars = encrypted.toCharArray();
            DecodeState2 state = new DecodeState2();
            // The offset reaches the helpers only inside the state object passed to each
            // reflective call.
            state.offset = offset;
            int length = chars.length;
            long[] result = new long[length];
            state.index = 0;

            while (true) {
                int index2 = state.index;
                // 45 means chars remain; 44 switches to the narrowing pass. For an empty string
                // the index starts at 0 equal to length 0, so output[0] becomes an empty String at
                // once.
                int t1 = index2 < chars.length ? 45 : 44;
                int shift = StringDecoder.state;

                if (t1 != 45) {
                    // every character is transformed; narrow the results to chars
                    char[] output2 = new char[length];
                    state.index = 0;
                    while (true) {
                        int endCheck = state.index;
                        if (endCheck < chars.length) {
                            int nextIndex = cursor + 57;
                            position = nextIndex % 128;
                            if (nextIndex % 2 == 0) {
                                output2[endCheck] = (char) result[endCheck];
                                try {
                                    Object[] args = new Object[] { state, state };
                                    HashMap cache = ReflectionCache.methodCache;
                                    // Both passes share key -1001046297, so the class load and the
                                    // getMethod call happen at most once while the cache keeps the
                                    // entry.
                                    Object method = cache.get(-1001046297);
                                    if (method == null) {
                                        int classStart = 652 - (ViewConfiguration.getScrollBarSize() >> 8);
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        int classSize = 17 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1);
                                        Class type = (Class) ReflectionCache.loadClass(
                                                (char) (AndroidCharacter.getMirror('0') + 17027), classStart, classSize);
                                        shift += 4;
                                        byte zero = (byte) 0;
                                        Object[] name = new Object[1];
                                        unpackBytes(zero, (byte) shift, (byte) zero, name);
                                        method = type.getMethod((String) name[0], Object.class, Object.class);
                                        cache.put(-1001046297, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    // Unwraps the InvocationTargetException made by Method.invoke
                                    // so callers see the helper's own exception; a failure with no
                                    // cause, such as a failed lookup, is rethrown as it is.
                                    Throwable t1Cause = t.getCause();
                                    throw t1Cause != null ? t1Cause : t;
                                }
                                throw null;
                            }
                            // The cast keeps only the low 16 bits of each long; for example
                            // 0x10041 becomes 'A'.
                            output2[endCheck] = (char) result[endCheck];
                            try {
                                Object[] args = new Object[] { state, state };
                                HashMap cache = ReflectionCache.methodCache;
                                Object method = cache.get(-1001046297);
                                if (method == null) {
                                    int classStart = View.resolveSize(0, 0) + 652;
                                    int classSize = 16 - MotionEvent.axisFromString("");
                                    Class type = (Class) ReflectionCache.loadClass(
                                            (char) (17075 - KeyEvent.keyCodeFromString("")), classStart, classSize);
                                    byte zero = (byte) 0;
                                    Object[] name = new Object[1];
                                    unpackBytes(zero, (byte) (shift + 4), (byte) zero, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-1001046297, method);
                                }
                                ((Method) method).invoke(null, args);
                                // Goes back to the narrowing check, which ends once state.index
                                // reaches the input length.
                                continue;
                            } catch (Throwable t) {
                                Throwable t1Cause = t.getCause();
                                throw t1Cause != null ? t1Cause : t;
                            }
                        }
                        // The String spans the whole array, so the output has as many chars as the
                        // input.
                        output[0] = new String(output2);
                        return;
                    }
                }

                char charIn = chars[index2];
                HashMap cache;
                long value;
                try {
                    // The char is widened to int to match the helper's (int, Object, Object)
                    // signature, and the same state object fills both Object parameters.
                    Object[] args = new Object[] { (int) charIn, state, state };
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1118805687);
                    if (method == null) {
                        int classStart = 1276 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        long uptime = SystemClock.uptimeMillis();
                        int classSize = 18 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                        method = ((Class) ReflectionCache.loadClass(
                                (char) (52868 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)), classStart, classSize))
                                .getMethod("I", int.class, Object.class, Object.class);
                        cache.put(-1118805687, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable t1Cause = t.getCause();
                    throw t1Cause != null ? t1Cause : t;
                }

                // The mask is a constant formed from keyA, and a second XOR with it restores the
                // helper's value.
                result[index2] = value ^ (keyA ^ 0x9968523b407fe684L);

                try {
                    Object[] args = new Object[] { state, state };
                    Object method = cache.get(-1001046297);
                    if (method == null) {
                        long uptime = SystemClock.uptimeMillis();
                        int classStart = (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 651;
                        int classSize = 17 - KeyEvent.getDeadChar(0, 0);
                        Class type = (Class) ReflectionCache.loadClass(
                                (char) (17075 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)), classStart, classSize);
                        // shift is reset from StringDecoder.state at the top of each outer step,
                        // so this addition affects only this lookup.
                        shift += 4;
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        unpackBytes(zero, (byte) shift, (byte) zero, name);
                        method = type.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(-1001046297, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    Throwable t1Cause = t.getCause();
                    throw t1Cause != null ? t1Cause : t;
                }
            }
        } catch (Throwable undeclared) {
            // sneakyThrow always throws, so this throw statement exists only to end the method for
            // the compiler.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Unlike decode, this transforms the whole array in one call first, then rewrites each char
     * after the first four in place and returns everything after them.
     */
    public static void decodeWithOffset(String encoded, int offset, Object[] output) {
        try {
            int temp = position + 5;
            cursor = temp % 128;
            char[] chars;
            if ((temp % 2 != 0)) {
                chars = encoded.toCharArray();
                int trap = 15 / 0;
            } else {
                chars = encoded.toCharArray();
            }
            char[] charData = chars;
            CharDecodeState decoder = new CharDecodeState();
            long key = keyB;
            // The first four chars of the transformed array serve as a repeating key for the rest,
            // which is why the loop starts at 4.
            char[] decoded = CharDecodeState.transform(0x38869b755d6c1ba6L ^ key, charData, offset);
            decoder.offset = 4;
            while (true) {
                int current = decoder.offset;
                // 67 continues and 86 ends. A transformed array of exactly four chars gives an
                // empty result; fewer than four makes the String constructor below throw
                // StringIndexOutOfBoundsException.
                if ((current < decoded.length ? 67 : 86) != 86) {
                    int i3 = position + 117;
                    cursor = i3 % 128;
                    int i4 = i3 % 2;
                    // index is the char's position in the returned text. For example, current 9
                    // gives index 5 and XORs with decoded[1], since 9 % 4 is 1.
                    int index = decoder.index = current - 4;
                    long data = decoded[current] ^ decoded[current % 4];
                    long indexValue = index;
                    HashMap cache;
                    char charValue;
                    try {
                        // The three values are boxed as Long to match the helper's three long
                        // parameters.
                        Object[] args = new Object[] { data, indexValue, key };
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(-1895170189);
                        if (method == null) {
                            long timeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int classStart = 1167 - (timeout < 0L ? -1 : timeout == 0L ? 0 : 1);
                            long uptime = SystemClock.uptimeMillis();
                            int classSize = 19 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                            Class type = (Class) ReflectionCache.loadClass(
                                    (char) (android.os.Process.myTid() >> 22), classStart, classSize);
                            // The name seeds come from keyBytes[1]; the same start value is used
                            // as both startSeed and lengthSeed.
                            byte nameSeed = (byte) (keyBytes[1] - 1);
                            byte nameStart = (byte) (nameSeed - 2);
                            Object[] name = new Object[1];
                            unpackBytes(nameStart, nameSeed, (byte) nameStart, name);
                            String methodName = (String) name[0];
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = type.getMethod(methodName, parameterTypes);
                            cache.put(-1895170189, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        Throwable t1 = t.getCause();
                        throw t1 != null ? t1 : t;
                    }
                    // Only positions 4 and up are written, so the four-char prefix read through
                    // current % 4 never changes during the loop.
                    decoded[current] = charValue;

                    try {
                        Object[] args = new Object[] { decoder, decoder };
                        Object method = cache.get(1149586404);
                        if (method == null) {
                            int classStart = KeyEvent.getDeadChar(0, 0) + 835;
                            int classSize = 19 - View.resolveSize(0, 0);
                            Class type = (Class) ReflectionCache.loadClass(
                                    (char) (44773 - (android.os.Process.myTid() >> 22)), classStart, classSize);
                            byte zero = (byte) 0;
                            Object[] name = new Object[1];
                            unpackBytes(zero, zero, (byte) zero, name);
                            method = type.getMethod((String) name[0], Object.class, Object.class);
                            cache.put(1149586404, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue;
                    } catch (Throwable t) {
                        Throwable t1 = t.getCause();
                        throw t1 != null ? t1 : t;
                    }
                }
                // the first four chars are the key prefix
                output[0] = new String(decoded, 4, decoded.length - 4);
                return;
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Builds a String of 1 - 2 * lengthSeed bytes. The first byte is 111 - 2 * valueSeed, and each
     * later byte subtracts keyBytes[source], with source starting at 2 * startSeed + 4. For
     * example, lengthSeed 0 gives one byte and no keyBytes read, and lengthSeed -2 gives five
     * bytes and four reads.
     */
    public static void unpackBytes(byte startSeed, int valueSeed, short lengthSeed, Object[] output) {
        int value = 111 - valueSeed * 2;
        int source = startSeed * 2 + 4;
        int length = 1 - lengthSeed * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] data = keyBytes;

        int index;

        // With keyBytes null, the first byte is the starting source minus last. A one-byte result
        // returns before data is read.
        if (data == null) {
            int previous = source;
            source++;
            value = previous + -last;
            index = 0;
        } else {
            index = 0;
        }

        while (true) {
            bytes[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // The hibyte constructor makes each char (0 << 8) | (b & 0xff), so every byte maps
                // to a char from 0 to 255.
                output[0] = new String(bytes, 0);
                return;
            }
            byte b = data[source];
            source++;
            value += -b;
            index = next;
        }
    }

    /**
     * Called from the static initializer; calling it again resets keyBytes and state to the same
     * values.
     */
    public static void initKeys() {
        keyBytes = new byte[] { 0x61, 0x3, -39, 0x48 };
        state = 13;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no runtime check wraps the throwable; callers write throw
        // sneakyThrow(x) so the compiler sees the statement end.
        throw (T) thrown;
    }


    /**
     * Receives an error code and message; both parameters are marked NotNull.
     */
    public interface ErrorCallback {
        void onError(final @NotNull OrigoInternalIPApiErrorCodes pCode, final @NotNull String pMessage);

        final class ErrorDispatcher {
            public static int state = 1;
            public static int count;

            /**
             * The message is always empty. state is updated before the callback and count after
             * it, so a callback that throws leaves count unchanged.
             */
            public static void notify(final ErrorCallback callback, final OrigoInternalIPApiErrorCodes pCode) {
                state = ((count + 97) % 128);


                callback.onError(pCode, "");

                count = ((state + 11) % 128);

            }
        }
    }

}
