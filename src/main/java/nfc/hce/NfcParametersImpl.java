/*
 * Adapts an NfcConfiguration to the NfcParameters interface by forwarding each getter to the
 * wrapped configuration. The nested builder fills one NfcConfiguration.Builder in a fixed order:
 * it installs an always-true attempt predicate, may enable screen-off NFC when the lowercased
 * device manufacturer contains a name rebuilt at runtime through reflectively loaded static
 * methods, then sets one transaction and zero back-off before building. Reflected Method objects
 * are kept in MethodCache.cache under integer keys, so the first lookup pays the loading cost and
 * later iterations and calls reuse it. Exceptions from reflected calls are unwrapped to their
 * cause and rethrown unchecked through rethrow.
 */
package nfc.hce;

import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.hce.AttemptNfcPredicate;
import com.assaabloy.mobilekeys.api.hce.NfcConfiguration;
import com.decode.state.CounterCursor;

import java.lang.reflect.Method;
import java.util.HashMap;

import loader.MethodCache;

/**
 * Wrapper for NfcParameters backed by an NfcConfiguration.
 */
public final class NfcParametersImpl implements ExtendedNfcParameters {
    /**
     * The wrapped configuration; it is the only state this class holds, and every getter below
     * reads from it.
     */
    public final NfcConfiguration configuration;

    /**
     * Stores the argument as given with no null check, so a null configuration fails only when a
     * getter is first called.
     */
    public NfcParametersImpl(final NfcConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * This and the next three overrides return the matching value of the wrapped configuration
     * unchanged.
     */
    @Override
    public boolean attemptNfcWithScreenOff() {
        return configuration.attemptNfcWithScreenOff();
    }

    @Override
    public int numberOfNfcTransactionsNeeded() {
        return configuration.numberOfNfcTransactionsNeeded();
    }

    @Override
    public int timeout() {
        return configuration.timeout();
    }

    @Override
    public int transactionBackOff() {
        return configuration.transactionBackOff();
    }

    /**
     * Narrows the stored predicate with a cast, so a configuration holding a predicate that is not
     * an NfcAttemptCheck throws ClassCastException here.
     */
    public NfcAttemptCheck nfcAttemptPredicate() {
        return (NfcAttemptCheck) configuration.attemptNfcPredicate();
    }

    /**
     * Delegates to the narrowed accessor, so both methods return the same object.
     */
    @Override
    public AttemptNfcPredicate attemptNfcPredicate() {
        return nfcAttemptPredicate();
    }

    public final static class NfcParametersBuilder {
        /**
         * Byte table read by decodeString at positions counted up from userData+5; it is assigned
         * by initDecodeKey during class initialization.
         */
        public static byte[] decodeKey = null;
        public static final char[] charTableFixed;
        public static final long longKey;

        static {
            // Runs before the two constants below are assigned, so the table is in place before
            // anything in this class can call decodeString.
            initDecodeKey();
            charTableFixed = new char[]{};
            longKey = 6317660728118698379L;
        }

        /**
         * Shared by every build2 call on this builder, so values set by an earlier call remain
         * unless overwritten.
         */
        public final NfcConfiguration.Builder builder = new NfcConfiguration.Builder();
        /**
         * When true, build2 skips the manufacturer comparison and leaves the screen-off setting as
         * it was.
         */
        public boolean deviceChecked = false;

        /**
         * Fills a byte array of sizeOfChars*2+1 bytes and stores it in result[0] as a String, each
         * byte becoming one char with a zero high byte. The first byte starts from 110 minus twice
         * offsetByte, and each following byte subtracts the next key byte. With sizeOfChars 0, as
         * every call in build2 passes, the array has one byte, so the loop stores it and returns
         * before reading the key.
         */
        public static void decodeString(byte offsetByte, int sizeOfChars, int userData, Object[] result) {
            int value = 110 - offsetByte * 2;
            int size = sizeOfChars * 2 + 1;
            int start = userData + 4;
            byte[] chars = new byte[size];
            int sizeMinus = size - 1;
            byte[] key = NfcParametersBuilder.decodeKey;
            int index;
            if (key == null) {
                // Without a key table the starting value is also lowered by start; with one it is
                // used unchanged.
                value += -start;
                index = 0;
            } else {
                index = 0;
            }
            while (true) {
                // start is advanced before the store, so the first key byte read is at userData+5.
                start++;
                chars[index] = (byte) value;
                if (index == sizeMinus) {
                    result[0] = new String(chars, 0);
                    return;
                }
                index++;
                value += -key[start];
            }
        }

        /**
         * Replaces the table; the static initializer calls it once.
         */
        public static void initDecodeKey() {
            decodeKey = new byte[]{};
        }

        /**
         * Builds a configuration in three steps: the predicate, the optional manufacturer check,
         * then the fixed transaction count and back-off. Returns null only if the builder does.
         */
        public NfcParametersImpl build2() {
            try {
                builder.setAttemptNfcPredicate(new AlwaysAttemptNfc());
                if (!deviceChecked) {
                    String manufacturer = Build.MANUFACTURER;
                    // A null manufacturer skips the check, leaving screen-off NFC at the builder's
                    // prior value.
                    if (manufacturer != null) {
                        // contains is case-sensitive, so the rebuilt name can only match if it is
                        // itself lowercase.
                        String lowerCase = manufacturer.toLowerCase();
                        // These platform-derived values size the rebuilt name, seed the second
                        // reflected call and offset reads into charTableFixed at tableOffset plus
                        // position.
                        int length = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 7;
                        char seed = (char) (-1 - MotionEvent.axisFromString(""));
                        int tableOffset = ViewConfiguration.getScrollDefaultDelay() >> 16;
                        // The cursor is both loop counter and argument to the third reflected
                        // call; neither loop increments cursor.index itself, so progress depends
                        // on that call changing it.
                        CounterCursor cursor = new CounterCursor();
                        long[] decoded = new long[length];
                        // Decode the manufacturer name to compare against; reflected methods are cached by key
                        cursor.index = 0;
                        while (cursor.index < length) {
                            int position = cursor.index;
                            char encoded = charTableFixed[tableOffset + position];
                            HashMap cache;
                            long mixed;
                            try {
                                // First call turns the table char, passed as an int, into a long.
                                Object[] args = {(int) encoded};
                                cache = MethodCache.cache;
                                // On a cache miss the class is loaded through
                                // MethodCache.loadClass, the method name comes from decodeString,
                                // and the Method is stored under the same key for every later
                                // lookup.
                                Object method = cache.get(-1596305679);
                                if (method == null) {
                                    int classOffset = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1026;
                                    int classLength = 20 - View.resolveSize(0, 0);
                                    Class type = (Class) MethodCache.loadClass(
                                            (char) (4204 - Drawable.resolveOpacity(0, 0)), classOffset, classLength);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeString((byte) (minusOne + 3), zero, minusOne, name);
                                    method = type.getMethod((String) name[0], int.class);
                                    cache.put(-1596305679, method);
                                }
                                // The method is static, so the receiver is null.
                                mixed = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable decodeException) {
                                Throwable cause = decodeException.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw decodeException;
                            }
                            // Second call combines the first result, the position, longKey and the
                            // seed into one long for this position.
                            long cursorValue = cursor.index;
                            long key = longKey;
                            long result;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = key;
                                args[1] = cursorValue;
                                args[0] = mixed;
                                // cache was assigned in the first try block and is reused here.
                                Object method = cache.get(-748119529);
                                if (method == null) {
                                    int classOffset = 713 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    int classLength = TextUtils.lastIndexOf("", '0') + 20;
                                    Class type = (Class) MethodCache.loadClass(
                                            (char) (17963 - MotionEvent.axisFromString("")), classOffset, classLength);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeString((byte) (minusOne + 1), zero, minusOne, name);
                                    String methodName = (String) name[0];
                                    Class[] parameterTypes = new Class[4];
                                    Class<Long> longType = long.class;
                                    parameterTypes[0] = longType;
                                    parameterTypes[1] = longType;
                                    parameterTypes[2] = longType;
                                    parameterTypes[3] = int.class;
                                    method = type.getMethod(methodName, parameterTypes);
                                    cache.put(-748119529, method);
                                }
                                result = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable decodeException) {
                                Throwable cause = decodeException.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw decodeException;
                            }
                            decoded[position] = result;
                            // Third call receives the same cursor twice and is the only step in
                            // this loop that moves cursor.index.
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                // The second loop uses this same key, so whichever loop loads the
                                // method first, the other reuses it and its own class arguments
                                // are not used.
                                Object method = cache.get(-651387255);
                                if (method == null) {
                                    int classOffset = 85 - ImageFormat.getBitsPerPixel(0);
                                    int classLength = 17 - ExpandableListView.getPackedPositionChild(0L);
                                    Class type = (Class) MethodCache.loadClass(
                                            (char) (ViewConfiguration.getLongPressTimeout() >> 16), classOffset, classLength);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeString((byte) -minusOne, zero, minusOne, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-651387255, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable decodeException) {
                                Throwable cause = decodeException.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw decodeException;
                            }
                        }
                        char[] cArr5 = new char[length];
                        // Reset so the second loop walks the same positions from zero.
                        cursor.index = 0;
                        while (cursor.index < length) {
                            int position = cursor.index;
                            // The cast to char keeps only the low 16 bits of each decoded long.
                            cArr5[position] = (char) (int) decoded[position];
                            try {
                                Object[] args = new Object[2];
                                args[1] = cursor;
                                args[0] = cursor;
                                HashMap cache = MethodCache.cache;
                                Object method = cache.get(-651387255);
                                if (method == null) {
                                    int classOffset = KeyEvent.normalizeMetaState(0) + 86;
                                    int classLength = 18 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    Class type = (Class) MethodCache.loadClass(
                                            (char) Gravity.getAbsoluteGravity(0, 0), classOffset, classLength);
                                    byte zero = (byte) 0;
                                    byte minusOne = (byte) (zero - 1);
                                    Object[] name = new Object[1];
                                    decodeString((byte) -minusOne, zero, minusOne, name);
                                    method = type.getMethod((String) name[0], Object.class, Object.class);
                                    cache.put(-651387255, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable decodeException) {
                                Throwable cause = decodeException.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw decodeException;
                            }
                        }
                        // Substring test: the manufacturer matches if the rebuilt name appears
                        // anywhere in it.
                        if (lowerCase.contains(new String(cArr5).intern())) {
                            // Only true is ever set here; a device that does not match keeps the
                            // builder's existing value.
                            builder.unsafe_setAttemptNfcWithScreenOff(true);
                        }
                    }
                }
                // Set on every call regardless of the device check; timeout is not set here and
                // keeps whatever the builder already holds.
                NfcConfiguration build = builder.setNumberOfNfcTransactionsNeeded(1).setTransactionBackOff(0).build();
                if (build == null) {
                    return null;
                }
                return new NfcParametersImpl(build);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Rethrows checked exceptions without declaring them
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at runtime, so the original throwable is thrown as is; the
            // RuntimeException return type lets callers write throw rethrow(...) so the compiler
            // treats that path as ending.
            throw (T) thrown;
        }
    }

    /**
     * build2 installs this predicate, so configurations it builds report that an NFC attempt
     * should always be made.
     */
    public static final class AlwaysAttemptNfc implements NfcAttemptCheck {
        @Override
        public boolean attemptNfc() {
            return true;
        }
    }
}
