/*
 * Supplies labelled string pairs and the error and result callback types used by the provisioning
 * network code. buildPairs produces the labels through two string decoders. decryptChars and
 * decryptText each resolve helper methods by reflection through DynamicLoader, cache them in
 * DynamicLoader.methodCache and call them for each character. decodeBytes builds the reflected
 * method names from the keyBytes table, which the static initializer fills before the counters are
 * reset.
 */
package com.selbevia.origo.network.provider;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.selbevia.origo.api.MobileKeysFacade;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.ip.OrigoInternalIPApiErrorCodes;
import com.strings.codec.DecodeState2;
import com.strings.codec.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Pair;

import loader.DynamicLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.provisioning.ProvisioningRecord;

public final class OrigoDataProvider {

    /**
     * Byte table read by decodeBytes and by decryptChars. It is assigned once, by initKeyBytes
     * during class initialization.
     */
    public static byte[] keyBytes = null;
    public static int stateIndex;
    public static int stateCounter;
    public static int counter;
    public static int counterAlt;
    /**
     * keyA and keyB are each combined by XOR with another constant before use, in decryptChars and
     * decryptText respectively.
     */
    public static final long keyA = 5399067969298060524L;
    public static final long keyB = -4455768097584607785L;
    static {
        initKeyBytes();
        stateIndex = 0;
        stateCounter = 1;
        counter = 0;
        counterAlt = 1;
    }

    public interface ResultCallback {

        /**
         * Receives the provisioning result, which may be null.
         */
        void onResult(@Nullable ProvisioningRecord record);
    }

    public interface InternalErrorListener {

        void onError(@NotNull OrigoInternalIPApiErrorCodes errorCode);
    }

    /**
     * Returns three pairs in a fixed order. The first value comes from MobileKeysFacade, and every
     * other key and value is decoded. Each decoder writes its output to slot 0 of a one-element
     * array, and the string is interned before it is stored.
     */
    public static ArrayList<Pair<String, String>> buildPairs() {
        ArrayList<Pair<String, String>> result = new ArrayList<>();
        int firstKeySeed = TextUtils.indexOf("", '0', 0) + 2820;
        Object[] firstKeyResult = new Object[1];
        decryptText("", firstKeySeed, firstKeyResult);
        String firstKey = ((String) firstKeyResult[0]).intern();
        String firstValue = MobileKeysFacade.getInstance().getValue();
        result.add(new Pair<>(firstKey, firstValue));
        int secondKeySeed = TextUtils.indexOf("", '0') + 1;
        Object[] secondKeyResult = new Object[1];
        decryptChars("", secondKeySeed, secondKeyResult);
        String secondKey = ((String) secondKeyResult[0]).intern();
        int secondValueSeed = TextUtils.lastIndexOf("", '0', 0, 0) + 1;
        Object[] secondValueResult = new Object[1];
        decryptChars("", secondValueSeed, secondValueResult);
        String secondValue = ((String) secondValueResult[0]).intern();
        result.add(new Pair<>(secondKey, secondValue));
        int thirdKeySeed = 10957 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] thirdKeyResult = new Object[1];
        decryptText("", thirdKeySeed, thirdKeyResult);
        String thirdKey = ((String) thirdKeyResult[0]).intern();
        int thirdValueSeed = 42131 - Gravity.getAbsoluteGravity(0, 0);
        Object[] thirdValueResult = new Object[1];
        decryptText("", thirdValueSeed, thirdValueResult);
        String thirdValue = ((String) thirdValueResult[0]).intern();
        result.add(new Pair<>(thirdKey, thirdValue));
        int next = counterAlt + 57;
        counter = next % 128;
        int parity = next % 2;
        return result;
    }

    public interface ErrorReporter {

        void report(@NotNull OrigoMobileKeysApiErrorCode code, @Nullable Object detail, @NotNull String message);

        // Applies default arguments: bit 2 drops the detail, bit 4 the message.
        final class ErrorReporterDefaultsImpl {

            /**
             * Fills in Kotlin-style default arguments from a bit mask. The 2 bit replaces detail
             * with null and the 4 bit replaces message with an empty string. For example, mask 6
             * calls report(code, null, "") and mask 0 passes both values unchanged. The 78/58
             * comparison is true exactly when the 4 bit is set.
             */
            public static void report(ErrorReporter reporter, OrigoMobileKeysApiErrorCode code, Object detail, String message, int mask) {
                reporter.report(code, (mask & 2) != 0 ? null : detail, ((mask & 4) != 0 ? 78 : 58) == 78 ? "" : message);
            }
        }
    }

    /**
     * Decodes the input with StringDecoder.decode and a key derived from keyA, then rewrites each
     * character from index 4 onward through a reflected method. The result leaves out the first
     * four characters, so an output of length n needs n + 4 decoded characters. The loop moves
     * forward only when the second reflected call advances decoder.index.
     */
    public static void decryptChars(String encoded, int seed, Object[] result) {
        try {
            char[] chars = encoded.toCharArray();
            int next = stateCounter + 59;
            stateIndex = next % 128;
            int parity = next % 2;
            StringDecoder decoder = new StringDecoder();
            long key = OrigoDataProvider.keyA;
            char[] decoded = StringDecoder.decode(0x38869b755d6c1ba6L ^ key, chars, seed);
            decoder.index = 4;
            int step = stateCounter + 71;
            stateIndex = step % 128;
            int stepParity = step % 2;
            while (true) {
                int index = decoder.index;
                if ((index < decoded.length ? 43 : 80) != 43) {
                    result[0] = new String(decoded, 4, decoded.length - 4);
                    return;
                }
                int loopStep = stateIndex + 113;
                stateCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                int outputIndex = decoder.outputIndex = index - 4;
                // Each character is mixed with one of the first four characters, chosen by its
                // index modulo 4. For example, index 9 uses character 1.
                long mixed = decoded[index] ^ decoded[index % 4];
                long position = outputIndex;
                HashMap cache;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = position;
                    args[0] = mixed;
                    cache = DynamicLoader.methodCache;
                    // The reflected method is looked up once, by loading its class through
                    // DynamicLoader and naming it with decodeBytes. It is then stored under a
                    // fixed integer key, and later calls find it in the cache.
                    Object method = cache.get(-1895170189);
                    if (method == null) {
                        int offset = View.MeasureSpec.getSize(0) + 1166;
                        int nameLength = 17 - ImageFormat.getBitsPerPixel(0);
                        Class type = (Class) DynamicLoader.loadClass((char) TextUtils.getOffsetAfter("", 0), offset, nameLength);
                        byte first = (byte) keyBytes[3];
                        byte zero = (byte) 0;
                        Object[] nameResult = new Object[1];
                        decodeBytes(first, zero, (byte) zero, nameResult);
                        String name = (String) nameResult[0];
                        Class[] parameterTypes = new Class[3];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        method = type.getMethod(name, parameterTypes);
                        cache.put(-1895170189, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                // The new character overwrites its source in place, and the output string is taken
                // from this same array.
                decoded[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = decoder;
                    args[0] = decoder;
                    Object method = cache.get(1149586404);
                    if (method == null) {
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 834;
                        int nameLength = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 19;
                        Class type = (Class) DynamicLoader.loadClass((char) (44773 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                offset, nameLength);
                        byte zero = (byte) 0;
                        Object[] nameResult = new Object[1];
                        decodeBytes((byte) 17, zero, (byte) zero, nameResult);
                        method = type.getMethod((String) nameResult[0], Object.class, Object.class);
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
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Works in two passes over arrays sized to the input. The first pass turns each character into
     * a long through a reflected method and XORs it with a key derived from keyB. The second pass
     * narrows each long to a char. Both passes depend on the reflected call with key -1001046297
     * advancing state.index, and a zero-length input gives an empty string.
     */
    public static void decryptText(String encoded, int seed, Object[] result) {
        try {
            int next = stateIndex + 123;
            stateCounter = next % 128;
            if ((next % 2 == 0 ? 25 : 5) != 5) {
                encoded.toCharArray();
                throw null;
            }
            char[] chars = (char[]) encoded.toCharArray();
            DecodeState2 state = new DecodeState2();
            state.seed = seed;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            int step = stateCounter + 59;
            stateIndex = step % 128;
            int stepParity = step % 2;
            while (true) {
                int index = state.index;
                if ((index < chars.length ? 1 : 0) != 1) {
                    // Both passes share state.index, so it is reset to 0 before the second pass.
                    char[] output = new char[length];
                    state.index = 0;
                    while (true) {
                        int outputIndex = state.index;
                        if (outputIndex < chars.length) {
                            int outputStep = stateCounter + 119;
                            stateIndex = outputStep % 128;
                            int outputParity = outputStep % 2;
                            // The cast to char keeps only the low 16 bits of each long.
                            output[outputIndex] = (char) (int) values[outputIndex];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                HashMap cache = DynamicLoader.methodCache;
                                Object method = cache.get(-1001046297);
                                if (method == null) {
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    int offset = 653 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                    int nameLength = 17 - KeyEvent.keyCodeFromString("");
                                    Class type = (Class) DynamicLoader.loadClass((char) (17075 - KeyEvent.normalizeMetaState(0)), offset, nameLength);
                                    byte zero = (byte) 0;
                                    byte second = (byte) zero;
                                    Object[] nameResult = new Object[1];
                                    decodeBytes(zero, second, (byte) second, nameResult);
                                    method = type.getMethod((String) nameResult[0], Object.class, Object.class);
                                    cache.put(-1001046297, method);
                                }
                                ((Method) method).invoke(null, args);
                                // continue restarts the inner loop, which reads state.index again
                                // after the reflected call has advanced it.
                                continue;
                            } catch (Throwable error) {
                                Throwable cause = error.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw error;
                            }
                        }
                        result[0] = new String(output);
                        return;
                    }
                }
                int loopStep = stateIndex + 65;
                stateCounter = loopStep % 128;
                int loopParity = loopStep % 2;
                char current = chars[index];
                HashMap cache;
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    cache = DynamicLoader.methodCache;
                    Object method = cache.get(-1118805687);
                    if (method == null) {
                        int offset = (android.os.Process.myPid() >> 22) + 1276;
                        int nameLength = (ViewConfiguration.getScrollBarSize() >> 8) + 17;
                        method = ((Class) DynamicLoader.loadClass((char) (52867 - (byte) KeyEvent.getModifierMetaStateMask()), offset, nameLength))
                                .getMethod("", int.class, Object.class, Object.class);
                        cache.put(-1118805687, method);
                    }
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
                values[index] = longValue ^ (OrigoDataProvider.keyB ^ 0x9968523b407fe684L);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // This is the same cache key as the advance call in the second pass, so
                    // whichever pass runs first resolves the method and the other reuses it.
                    Object method = cache.get(-1001046297);
                    if (method == null) {
                        int offset = TextUtils.lastIndexOf("", '0', 0, 0) + 653;
                        int nameLength = 16 - ImageFormat.getBitsPerPixel(0);
                        Class type = (Class) DynamicLoader.loadClass((char) (Drawable.resolveOpacity(0, 0) + 17075), offset, nameLength);
                        byte zero = (byte) 0;
                        byte second = (byte) zero;
                        Object[] nameResult = new Object[1];
                        decodeBytes(zero, second, (byte) second, nameResult);
                        method = type.getMethod((String) nameResult[0], Object.class, Object.class);
                        cache.put(-1001046297, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Writes a string of 1 - 2 * size bytes. The first byte is 2 * first + 77, and each later byte
     * is the previous value minus keyBytes[keyIndex], with keyIndex starting at 4 - 2 * keyOffset.
     * A size of 0 gives a single byte, and a positive size gives a negative length, which makes
     * the array allocation throw.
     */
    public static void decodeBytes(byte first, byte keyOffset, short size, Object[] result) {
        int value = first * 2 + 77;
        int length = 1 - size * 2;
        int keyIndex = 4 - keyOffset * 2;
        byte[] bytes = new byte[length];
        byte[] key = OrigoDataProvider.keyBytes;
        int position;
        // When the table is null, the first value becomes length minus itself and keyIndex moves
        // up by one. With length 1 the loop exits before any table entry is read.
        if (key == null) {
            value = -value + length;
            keyIndex++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (++position == length) {
                // The String(byte[], int) constructor builds each char from a high byte of 0 and
                // the byte's unsigned value, so every char falls in the range 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            value = -key[keyIndex] + value;
            keyIndex++;
        }
    }

    /**
     * Runs from the static initializer before the counters are set, and stores a zero-length table
     * in keyBytes.
     */
    public static void initKeyBytes(){
        final byte[] keyBytes = {};
        OrigoDataProvider.keyBytes = keyBytes;
    }

    /**
     * Casts the throwable to the inferred type parameter so that it can be thrown without a throws
     * clause. The declared RuntimeException return is never produced and only lets callers write
     * throw rethrow(error).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
