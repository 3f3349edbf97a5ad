/*
 * Encrypts a byte array with an RSA public key read from the app's assets and returns the result
 * as Base64 text. The key asset holds two serialized BigIntegers, the modulus and then the
 * exponent, which a KeyFactory turns into a PublicKey for a Cipher. The KeyFactory algorithm name
 * and the cipher transformation are built at runtime by decodeString. decodeString reads
 * characters from charTable and transforms each one through static methods that are looked up by
 * reflection and cached in ReflectionCache.methodCache. decodeMethodName builds the names of those
 * methods. The static initializer sets up both tables and the seed before any call, then registers
 * one decoded string with the registry from ServiceLocator.
 */
package com.selbevia.origo.api.sds;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.runtime.state.CounterCursor;

import logging.LogRegistry;

import reflection.ReflectionCache;

import app.service.ServiceLocator;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Every member is static, so the tables, the seed and the counters are shared by the initializer
 * and by every call; decodeString and decodeMethodName rely on the static block having run first.
 */
public final class RsaKeyEncryptor
{
    /**
     * Source characters for decodeString, read at index offset + position; assigned by
     * initCharTable.
     */
    public static char[] charTable;
    /**
     * Passed as the third long argument to the reflective mixing step for every character, so each
     * decoded value depends on it.
     */
    public static long seed;
    /**
     * Read by decodeMethodName, which picks a different starting value when this is null.
     */
    public static byte[] byteTable = null;
    /**
     * Its low three bits choose the first byte passed to decodeMethodName in the per-character
     * lookup; with 218, 218 & 7 is 2, so first is 2 and second is 0.
     */
    public static int tableKey;
    /**
     * The four counters below are updated mod 128 on many paths, and their results are only
     * written back into these fields.
     */
    public static int loopIndex;
    public static int loopSeed;
    public static int branchIndex;
    public static int branchSeed;

    static {
        // initByteTable runs next and sets tableKey to 218, so this zero does not last.
        tableKey = 0;
        initByteTable();
        loopIndex = 0;
        loopSeed = 1;
        branchIndex = 0;
        branchSeed = 1;
        // Must run before the decodeString call below, because decodeString indexes charTable and
        // mixes each value with seed.
        initCharTable();
        LogRegistry registry = ServiceLocator.getRegistry();
        float minVolume = AudioTrack.getMinVolume();
        // The sign of the minimum volume is added to 8, so a minimum of 0.0 gives a length of 8.
        int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 8;
        // Packed position 0 is a group position, so the child lookup returns -1 and the key works
        // out to -1 - (-1) = 0.
        char decodeKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
        // Searching an empty range finds nothing and returns -1, so the offset is 25 - (-1) = 26.
        int offset = 25 - TextUtils.lastIndexOf("", '0', 0, 0);
        Object[] decoded = new Object[1];
        decodeString(length, decodeKey, offset, decoded);
        // The decoded string is interned before it is registered.
        registry.register(((String) decoded[0]).intern());
        int counter = branchIndex + 47;
        branchSeed = counter % 128;
        int parity = counter % 2;
    }

    /**
     * Sets charTable together with the seed that decodeString mixes into every character.
     */
    public static void initCharTable() {
        charTable = new char[]{};
        seed = 8628550100967077405L;
    }

    // Encrypt a message using a public RSA key fetched from application assets
    public static String encrypt(byte[] data, Context c) throws
            NoSuchPaddingException,
            NoSuchAlgorithmException,
            IOException,
            InvalidKeySpecException,
            ClassNotFoundException,
            InvalidKeyException,
            IllegalBlockSizeException,
            BadPaddingException {
        int counter = branchSeed + 31;
        branchIndex = counter % 128;
        int parity = counter % 2;
        // Failure to open the asset surfaces as IOException to the caller.
        InputStream stream = c.getAssets().open("public.key");
        // The asset must be a Java serialization stream; a malformed header fails here with
        // IOException.
        ObjectInputStream ois = new ObjectInputStream(
                new BufferedInputStream(stream));
        PublicKey key;
        try {
            // The order of the reads matters: modulus first, then exponent. A stored object of
            // another type fails the cast with ClassCastException.
            BigInteger modulus = (BigInteger) ois.readObject();
            BigInteger exponent = (BigInteger) ois.readObject();
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            // The sign of the CPU time is subtracted from 4, so a positive time gives a length of
            // 3.
            int length = 4 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            // Packed position 0 is of group type, whose type value is 0, so the key is 0.
            char decodeKey = (char) ExpandableListView.getPackedPositionType(0L);
            // The green channel of 0 is 0, giving an offset of 3.
            int offset = Color.green(0) + 3;
            Object[] algorithm = new Object[1];
            decodeString(length, decodeKey, offset, algorithm);
            // The decoded string names the key algorithm; an unsupported name throws
            // NoSuchAlgorithmException.
            KeyFactory rsa = KeyFactory.getInstance(((String) algorithm[0]).intern());
            key = rsa.generatePublic(new RSAPublicKeySpec(modulus, exponent));
        } finally {
            // Closing the object stream also closes the wrapped asset stream, and the finally
            // block does this even when reading or key generation fails.
            ois.close();
        }
        int seedValue = branchSeed;
        int check = seedValue + 119;
        branchIndex = check % 128;
        if ((check % 2 != 0 ? 1 : 0) != 0) {
            throw null;
        }
        seedValue += 23;
        branchIndex = seedValue % 128;
        if ((seedValue % 2 != 0 ? 72 : 49) != 49) {
            throw null;
        }
        // The length, key and offset for the transformation string come from platform calls and go
        // through the same decodeString path as the algorithm name.
        int transformationLength = 20 - KeyEvent.keyCodeFromString("");
        char transformationKey = (char) (45008 - (ViewConfiguration.getScrollBarSize() >> 8));
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int transformationOffset = 6 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] transformation = new Object[1];
        decodeString(transformationLength, transformationKey, transformationOffset, transformation);
        // The transformation is decoded again on each call rather than cached.
        Cipher rsa = Cipher.getInstance(((String) transformation[0]).intern());
        // The public key is used in encrypt mode, so only the holder of the matching private key
        // can recover the text.
        rsa.init(Cipher.ENCRYPT_MODE, key);
        // The data is Base64-encoded before encryption, and the cipher text is Base64-encoded for the result.
        byte[] text = Base64.encodeToString(data, Base64.NO_WRAP).getBytes();
        // RSA encrypts one block per doFinal, so text longer than the key size and padding allow
        // throws IllegalBlockSizeException. Base64 grows the input by about 4/3; for example, 100
        // data bytes become 136 bytes.
        byte[] encrypted = rsa.doFinal(text);
        // NO_WRAP keeps the result on a single line with no newline characters.
        String b64 = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        int exitCounter = branchSeed + 67;
        branchIndex = exitCounter % 128;
        int exitParity = exitCounter % 2;
        return b64;
    }

    // Decodes a string from the character table using reflectively loaded helpers.
    public static void decodeString(int length, char key, int offset, Object[] out) {
        // Runs two passes driven by cursor.position. The first pass fills values[pos] for each pos
        // from 0 to length - 1 from charTable[offset + pos]. The second pass truncates each value
        // to a char and stores the String in out[0].
        try {
            // Neither loop increments the position itself; it moves forward only through the
            // reflective call that receives the cursor as both arguments.
            CounterCursor cursor = new CounterCursor();
            long[] values = new long[length];
            cursor.position = 0;
            while (true) {
                int pos = cursor.position;
                // When pos reaches length, the first pass is over and the code switches to
                // building the characters.
                if ((pos < length ? 16 : 96) != 16) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    while (true) {
                        int index = cursor.position;
                        if ((index < length ? 1 : 0) != 0) {
                            int counter = loopSeed + 119;
                            loopIndex = counter % 128;
                            if (counter % 2 != 0) {
                                chars[index] = (char) (int) values[index];
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = cursor;
                                    args[0] = cursor;
                                    HashMap cache = ReflectionCache.methodCache;
                                    Object method = cache.get(-651387255);
                                    if (method == null) {
                                        int classOffset = TextUtils.getOffsetBefore("", 0) + 86;
                                        int classLength = View.MeasureSpec.getMode(0) + 18;
                                        Class owner = (Class) ReflectionCache.loadClass(
                                                (char) (android.os.Process.myPid() >> 22), classOffset, classLength);
                                        byte first = (byte) 1;
                                        byte second = (byte) (first - 1);
                                        Object[] name = new Object[1];
                                        decodeMethodName(first, second, (byte) second, name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                                        cache.put(-651387255, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                throw null;
                            }
                            // The cast keeps only the low 16 bits of the long, so a value of
                            // 0x10041 becomes char code 0x41.
                            chars[index] = (char) (int) values[index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                // Each reflective method is resolved once and then reused from the
                                // shared cache under a fixed integer id.
                                HashMap cache = ReflectionCache.methodCache;
                                Object method = cache.get(-651387255);
                                if (method == null) {
                                    int classOffset = 86 - KeyEvent.getDeadChar(0, 0);
                                    int classLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 18;
                                    Class owner = (Class) ReflectionCache.loadClass(
                                            (char) TextUtils.getOffsetAfter("", 0), classOffset, classLength);
                                    byte first = (byte) 1;
                                    byte second = (byte) (first - 1);
                                    Object[] name = new Object[1];
                                    decodeMethodName(first, second, (byte) second, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-651387255, method);
                                }
                                ((Method) method).invoke(null, args);
                                // After the cursor has moved, the second pass restarts its check
                                // against length.
                                continue;
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                        }
                        // The caller reads the result back from out[0] and casts it to String.
                        out[0] = new String(chars);
                        return;
                    }
                }
                // offset + length must not exceed charTable's length, or this read throws
                // ArrayIndexOutOfBoundsException, which sneakyThrow then passes on.
                char encoded = charTable[offset + pos];
                HashMap cache;
                long value;
                try {
                    // The char is widened to int as the only argument, and the result is unboxed
                    // from Long, so the target method must return a long.
                    Object[] args = {(int) encoded};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1596305679);
                    if (method == null) {
                        int classOffset = ExpandableListView.getPackedPositionChild(0L) + 1027;
                        int classLength = Color.argb(0, 0, 0, 0) + 20;
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) (View.combineMeasuredStates(0, 0) + 4204), classOffset, classLength);
                        // With tableKey 218, first is 2 and second is 0, so the method name has a
                        // length of 1.
                        byte first = (byte) (tableKey & 7);
                        byte second = (byte) (first - 2);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], int.class);
                        cache.put(-1596305679, method);
                    }
                    value = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Method.invoke wraps exceptions thrown by the target, so the cause is
                    // rethrown when present to surface the original error.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The current index is widened to long for the mixing call.
                long position = cursor.position;
                long seedValue = RsaKeyEncryptor.seed;
                long mixed;
                try {
                    // The arguments go in the order value, position, seed, key, matching the long,
                    // long, long, int parameter list looked up below.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = position;
                    args[0] = value;
                    Object method = cache.get(-748119529);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        int classOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 713;
                        int classLength = TextUtils.getCapsMode("", 0, 0) + 19;
                        Class owner = (Class) ReflectionCache.loadClass(
                                (char) (KeyEvent.getDeadChar(0, 0) + 17964), classOffset, classLength);
                        byte first = (byte) 0;
                        byte second = (byte) first;
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        String methodName = (String) name[0];
                        Class[] types = new Class[4];
                        Class<Long> longType = long.class;
                        types[0] = longType;
                        types[1] = longType;
                        types[2] = longType;
                        types[3] = int.class;
                        method = owner.getMethod(methodName, types);
                        cache.put(-748119529, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // The mixed result is stored at the same index it came from and is read back in
                // the second pass.
                values[pos] = mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = cache.get(-651387255);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int classOffset = 86
                                - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
                        float minVolume = AudioTrack.getMinVolume();
                        int classLength = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 18;
                        Class owner = (Class) ReflectionCache.loadClass((char) Color.blue(0), classOffset, classLength);
                        byte first = (byte) 1;
                        byte second = (byte) (first - 1);
                        Object[] name = new Object[1];
                        decodeMethodName(first, second, (byte) second, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        cache.put(-651387255, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int counter = loopIndex + 11;
                loopSeed = counter % 128;
                int parity = counter % 2;
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked throwables leave this method without a throws clause; the
            // throw statement never completes normally because sneakyThrow always throws.
            throw sneakyThrow(thrown);
        }
    }

    // Decodes a reflectively looked-up method name from the byte table.
    public static void decodeMethodName(byte start, byte shift, short size, Object[] out) {
        // The name length is 1 - 2 * size, so size 0 gives one byte and the byte table is never
        // read; with the arguments used in decodeString, each name comes out one byte long.
        int tableIndex = 3 - shift * 3;
        int length = 1 - size * 2;
        // The first byte is 110 - 2 * start; for example, start 1 gives 108.
        int value = 110 - start * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        byte[] table = RsaKeyEncryptor.byteTable;
        int pos;
        if (table == null) {
            // Without a table, the starting value is last - tableIndex instead.
            value = -tableIndex + last;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            tableIndex++;
            bytes[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last) {
                // The high byte 0 makes each char the unsigned value of its byte.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each later byte is the previous value minus the next table entry, with tableIndex
            // moving one step forward per byte.
            byte delta = table[tableIndex];
            pos = next;
            value = -delta + value;
        }
    }

    public static void initByteTable() {
        byteTable = new byte[]{};
        // This value replaces the zero set at the start of the static block.
        tableKey = 218;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable is thrown unchanged whatever
        // its type.
        throw (T) thrown;
    }
}
