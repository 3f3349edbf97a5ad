/*
 * Supplies the opening trigger for a BLE reader API. The controller holds one
 * TwistAndGoOpeningTrigger, either passed in or built as the inner ReaderTrigger. getTrigger,
 * getManualTrigger and getTwistAndGoTrigger all return that object, and setTriggerEnabled forwards
 * to its setEnabled. Each of these methods also steps the static counters branchCounter and
 * callCount, which every instance shares, and throws when a computed value has the wrong parity,
 * so the order of calls decides which call returns. ReaderTrigger finds the closest reader through
 * the first favorite reader and logs its address, building the log text with decryptString and
 * decodeBytes.
 */
package app.ble.trigger;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ble.ManualOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.TwistAndGoOpeningTrigger;
import com.google.android.gms.internal.measurement.v_2;
import com.cipher.state.DecodeState3;
import reflection.ReflectionCache;
import logging.Logger2;
import app.service.ServiceLocator;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class OpeningTriggerController extends OpeningController {
    /**
     * Set once by either constructor and returned by all three getters, so the manual and
     * twist-and-go triggers are one object.
     */
    public final TwistAndGoOpeningTrigger twistAndGo;
    /**
     * The field initializer runs before either constructor body, so the logger already exists when
     * ReaderTrigger is created; ReaderTrigger.getClosestReader logs through it.
     */
    public final Logger2 logger2 = ServiceLocator.getService().getLogger(OpeningTriggerController.class.getSimpleName());
    /**
     * Static and shared by all instances; it starts at 0 and each write is taken modulo 128, so it
     * stays in 0..127.
     */
    public static int branchCounter;
    /**
     * Also static and kept in 0..127; it starts at 1, an odd value, which getTwistAndGoTrigger
     * needs in order to return.
     */
    public static int callCount = 1;

    /**
     * ReaderTrigger is an inner class, so this instance becomes its enclosing controller, and its
     * getClosestReader reaches logger2 through it.
     */
    public OpeningTriggerController(Context context) {
        twistAndGo = new ReaderTrigger(context);
    }

    public OpeningTriggerController(TwistAndGoOpeningTrigger twistAndGo) {
        this.twistAndGo = twistAndGo;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so no check happens at runtime; the RuntimeException
        // return type lets callers write throw sneakyThrow(...) so the compiler treats that branch
        // as ending.
        throw (T) throwable;
    }

    @Override
    public final OpeningTrigger getTrigger() {
        // callCount becomes (branchCounter + 101) mod 128, which is odd only when branchCounter is
        // even; with branchCounter 0 it becomes 101.
        int next = branchCounter + 101;
        callCount = next % 128;
        int parity = next % 2;
        int zero = 0;
        // An even sum calls getTwistAndGoTrigger and then throws a NullPointerException, so this
        // method only returns when branchCounter was even on entry.
        if ((parity == 0 ? 0 : 1) != 1) {
            getTwistAndGoTrigger();
            throw null;
        }
        TwistAndGoOpeningTrigger trigger = getTwistAndGoTrigger();
        int current = callCount;
        // The OR, shift and XOR reduce to current + 33, because (a|b)*2 - (a^b) equals a + b. From
        // 101 this gives 134, so branchCounter becomes 6 and the trigger is returned.
        int mixed = ((current | 0x21) << 1) - (current ^ 0x21);
        branchCounter = mixed % 128;
        // Throws when current + 33 is odd, which happens only for an even callCount.
        if ((mixed % 2 != 0 ? 1 : zero) == 1) {
            throw null;
        }
        return trigger;
    }

    public final TwistAndGoOpeningTrigger getTwistAndGoTrigger() {
        // Reads callCount without changing it; only branchCounter is written, twice.
        int current = callCount;
        int common = current & 0x13;
        int exclusive = ~common & (current | 0x13);
        int one = 1;
        int carry = common << 1;
        // The AND, XOR and shifted carry add up to current + 19, since (x&y) + (x|y) equals x + y;
        // from callCount 1 this is 20. The check below therefore throws whenever callCount is
        // even.
        int mixed = (exclusive & carry) + (carry | exclusive);
        branchCounter = mixed % 128;
        if ((mixed % 2 != 0 ? 79 : 49) == 79) {
            throw null;
        }
        int sum = ((current | 0x3e) << 1) - (current ^ 0x3e);
        // ~sum + 2*sum equals sum - 1, so adjusted is current + 61. This is even for every odd
        // callCount, so the second check passes once the first has; from callCount 1,
        // branchCounter ends at 62.
        int adjusted = ~sum + ((sum & ~0) << 1);
        branchCounter = adjusted % 128;
        if ((adjusted % 2 == 0 ? 0 : one) != 0) {
            throw null;
        }
        return twistAndGo;
    }

    @Override
    public final ManualOpeningTrigger getManualTrigger() {
        // Sets only branchCounter, to (callCount + 27) mod 128; from callCount 1 this is 28, and
        // getTwistAndGoTrigger then overwrites it.
        int next = callCount + 27;
        branchCounter = next % 128;
        int parity = next % 2;
        TwistAndGoOpeningTrigger trigger = getTwistAndGoTrigger();
        int current = callCount;
        int common = current & 0x27;
        int exclusive = (current | 0x27) & ~common;
        int carry = -(-(common << 1));
        // The terms add to current + 39, which is even for every odd callCount, so this check
        // passes once getTwistAndGoTrigger has returned; from callCount 1, branchCounter ends at
        // 40.
        int mixed = (exclusive & carry) + (exclusive | carry);
        branchCounter = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 0) {
            throw null;
        }
        return trigger;
    }

    @Override
    public final void setTriggerEnabled(boolean enabled) {
        // callCount is set from branchCounter twice: as branchCounter + 55 before the delegation
        // and as branchCounter + 125 after it, each mod 128. With branchCounter 6 these are 61 and
        // then 3.
        int next = branchCounter + 55;
        callCount = next % 128;
        int parity = next % 2;
        twistAndGo.setEnabled(enabled);
        int current = branchCounter;
        int common = current & 0x7d;
        // The AND, XOR and shifted common bits sum to current + 125, so an even branchCounter
        // leaves callCount odd for the next getter call.
        int mixed = ((current | 0x7d) & ~common) + (common << 1);
        callCount = mixed % 128;
        int mixedParity = mixed % 2;
    }

    /**
     * A twist-and-go trigger whose closest reader comes from the controller's first favorite
     * reader; its static helpers build the text it logs.
     */
    public final class ReaderTrigger extends TwistAndGoOpeningTrigger {
        /**
         * Set by startA during class initialization; decodeBytes reads it for each byte after the
         * first.
         */
        public static byte[] byteTable = null;
        /**
         * Set by startA; only its low two bits are used, as the name seed for one reflective
         * lookup in decryptString.
         */
        public static int byteSeed;
        public static int endA;
        public static int innerCallCount;
        /**
         * Character table of the decoding grid; decryptString passes each entry through a char
         * function found by reflection before using it.
         */
        public static final char[] startOffset;
        /**
         * Passed through the same function to give the grid width.
         */
        public static final char separator;

        static {
            // byteSeed is zeroed first and then set by startA, so the value startA stores is the
            // one that remains.
            byteSeed = 0;
            startA();
            endA = 0;
            innerCallCount = 1;
            startOffset = new char[]{};
            separator = '\u2aaf';
        }

        public ReaderTrigger(Context context) {
            super(context);
        }

        // Decodes an obfuscated string of the given length into out[0].
        public static void decryptString(byte key, int length, String encoded, Object[] out) {
            // innerCallCount + 123 must be even, so the call throws unless innerCallCount is odd;
            // the initial value 1 passes and sets endA to 124.
            int next = innerCallCount + 123;
            endA = next % 128;
            if ((next % 2 != 0 ? 71 : 35) != 35) {
                throw null;
            }
            char[] source = encoded.toCharArray();
            DecodeState3 state = new DecodeState3();
            int index = 0;
            // When a table is present, each entry is replaced by the result of a static
            // int-to-char method. That method is found by reflection and cached in
            // ReflectionCache.cache under a fixed key, so later entries and calls skip the lookup.
            char[] table = startOffset;
            if (table != null) {
                int tableLength = table.length;
                char[] decodedTable = new char[tableLength];
                for (; index < tableLength; index++) {
                    char entry = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) entry};
                        HashMap cache = ReflectionCache.cache;
                        Object method = cache.get(888871159);
                        if (method == null) {
                            // The class comes from ReflectionCache.resolve, given a char and two
                            // ints that are each built from platform calls on constant arguments.
                            int classOffset = View.MeasureSpec.getSize(0) + 1086;
                            int classLength = 20 - (android.os.Process.myTid() >> 22);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class resolved = (Class) ReflectionCache.resolve((char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), classOffset, classLength);
                            byte nameSeed = (byte) 1;
                            byte nameOffset = (byte) -nameSeed;
                            Object[] nameOut = new Object[1];
                            decodeBytes(nameSeed, nameOffset, (byte) (nameOffset + 1), nameOut);
                            // The method name comes from decodeBytes, and the method is looked up
                            // with a single int parameter and invoked with a null receiver as a
                            // static method.
                            method = resolved.getMethod((String) nameOut[0], int.class);
                            cache.put(888871159, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Reflection wraps an error thrown by the invoked method in an exception
                        // whose cause is that error, so the cause is rethrown when present and the
                        // caught exception otherwise.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw sneakyThrow(cause);
                        }
                        throw sneakyThrow(e);
                    }
                    decodedTable[index] = charValue;
                }
                table = decodedTable;
            }
            // The separator goes through the same cached function, and the result serves as the
            // row width for every row * width + column index below.
            char separatorChar = separator;
            char width;
            try {
                Object[] args = {(int) separatorChar};
                HashMap cache = ReflectionCache.cache;
                Object method = cache.get(888871159);
                if (method == null) {
                    // The same lookup as above, run only while the cache entry is missing; the two
                    // blocks share the key, so whichever runs first fills it.
                    int classOffset = 1086 - Gravity.getAbsoluteGravity(0, 0);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int classLength = 21 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    Class resolved = (Class) ReflectionCache.resolve((char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                            classOffset, classLength);
                    byte nameSeed = (byte) 1;
                    byte nameOffset = (byte) -nameSeed;
                    Object[] nameOut = new Object[1];
                    decodeBytes(nameSeed, nameOffset, (byte) (nameOffset + 1), nameOut);
                    method = resolved.getMethod((String) nameOut[0], int.class);
                    cache.put(888871159, method);
                }
                width = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            // For an odd length the last character has no partner, so it is decoded alone by
            // subtracting key, and the pair loop stops one short; for example, length 5 gives
            // pairLength 4 and result[4] = source[4] - key.
            char[] result = new char[length];
            int pairLength;
            if (length % 2 != 0) {
                pairLength = length - 1;
                result[pairLength] = (char) (source[pairLength] - key);
            } else {
                pairLength = length;
            }
            if ((pairLength > 1 ? 55 : 36) != 36) {
                int position = 0;
                while (true) {
                    // The position lives in state.index so that the reflective helpers, which
                    // receive state, see the current pair.
                    state.index = position;
                    int current = state.index;
                    if ((current < pairLength ? 1 : 0) != 1) {
                        break;
                    }
                    int step = endA + 15;
                    int counter = step % 128;
                    innerCallCount = counter;
                    int stepParity = step % 2;
                    char first = source[current];
                    state.firstChar = first;
                    int secondIndex = current + 1;
                    char second = source[secondIndex];
                    state.secondChar = second;
                    // Two equal characters skip the grid. When the stepped counter is odd, the
                    // current slot gets first shifted left by key and the slot before it gets
                    // second times key; when it is even, both slots get key subtracted.
                    if (first == second) {
                        counter += 95;
                        endA = counter % 128;
                        if (counter % 2 != 0) {
                            result[current] = (char) (first << key);
                            current--;
                            result[current] = (char) (second * key);
                        } else {
                            result[current] = (char) (first - key);
                            result[secondIndex] = (char) (second - key);
                        }
                    } else {
                        HashMap cache;
                        int firstColumnValue;
                        try {
                            // The helper receives state and width in a fixed 13-slot order that
                            // matches parameterTypes below. Its int result is compared with
                            // state.secondColumn, and afterwards the code reads the row and column
                            // fields held in state.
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
                                int classOffset = 1006 - View.MeasureSpec.makeMeasureSpec(0, 0);
                                int classLength = AndroidCharacter.getMirror('0') - 28;
                                Class resolved = (Class) ReflectionCache.resolve((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        classOffset, classLength);
                                // byteSeed & 3 keeps the seed in 0..3; with byteSeed 158 it is 2.
                                byte nameSeed = (byte) (byteSeed & 3);
                                byte nameOffset = (byte) (nameSeed - 3);
                                Object[] nameOut = new Object[1];
                                decodeBytes(nameSeed, nameOffset, (byte) (nameOffset + 1), nameOut);
                                String methodName = (String) nameOut[0];
                                Class[] parameterTypes = new Class[13];
                                parameterTypes[0] = Object.class;
                                parameterTypes[1] = Object.class;
                                Class<Integer> intType = int.class;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = Object.class;
                                parameterTypes[4] = Object.class;
                                parameterTypes[5] = intType;
                                parameterTypes[6] = Object.class;
                                parameterTypes[7] = Object.class;
                                parameterTypes[8] = intType;
                                parameterTypes[9] = Object.class;
                                parameterTypes[10] = Object.class;
                                parameterTypes[11] = intType;
                                parameterTypes[12] = Object.class;
                                method = resolved.getMethod(methodName, parameterTypes);
                                cache.put(-64870448, method);
                            }
                            firstColumnValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw sneakyThrow(cause);
                            }
                            throw sneakyThrow(e);
                        }
                        int secondColumn = state.secondColumn;
                        // A match selects the same-column case: a second reflective helper gives
                        // the first character's table index, and the second character uses
                        // secondRow * width + secondColumn.
                        if (firstColumnValue == secondColumn) {
                            int columnStep = endA + 79;
                            innerCallCount = columnStep % 128;
                            int columnParity = columnStep % 2;
                            int shiftedIndex;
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
                                    int classOffset = TextUtils.getCapsMode("", 0, 0) + 732;
                                    int classLength = TextUtils.indexOf("", '0', 0, 0) + 20;
                                    Class resolved = (Class) ReflectionCache.resolve((char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                            classOffset, classLength);
                                    byte nameSeed = (byte) 0;
                                    byte nameOffset = (byte) (nameSeed - 1);
                                    Object[] nameOut = new Object[1];
                                    decodeBytes(nameSeed, nameOffset, (byte) (nameOffset + 1), nameOut);
                                    String methodName = (String) nameOut[0];
                                    Class[] parameterTypes = new Class[11];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = intType;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = Object.class;
                                    parameterTypes[6] = intType;
                                    parameterTypes[7] = intType;
                                    parameterTypes[8] = Object.class;
                                    parameterTypes[9] = intType;
                                    parameterTypes[10] = Object.class;
                                    method = resolved.getMethod(methodName, parameterTypes);
                                    cache.put(-330103791, method);
                                }
                                shiftedIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw sneakyThrow(cause);
                                }
                                throw sneakyThrow(e);
                            }
                            // Example: with width 5, secondRow 2 and secondColumn 3, the second
                            // character is table[13].
                            int secondTableIndex = state.secondRow * width + state.secondColumn;
                            int pairIndex = state.index;
                            result[pairIndex] = table[shiftedIndex];
                            result[pairIndex + 1] = table[secondTableIndex];
                        } else {
                            int firstRow = state.firstRow;
                            int secondRow = state.secondRow;
                            // Same row: both columns are replaced through v_2.a with width, 1 and
                            // width, and the new values are stored back in state before the row *
                            // width + column lookup.
                            if (firstRow == secondRow) {
                                int rowStep = endA + 3;
                                innerCallCount = rowStep % 128;
                                int rowParity = rowStep % 2;
                                int firstColumn = state.firstColumn = v_2.a(state.firstColumn, width, 1, width);
                                int shiftedSecondColumn = state.secondColumn = v_2.a(secondColumn, width, 1, width);
                                int pairIndex = state.index;
                                result[pairIndex] = table[firstRow * width + firstColumn];
                                result[pairIndex + 1] = table[secondRow * width + shiftedSecondColumn];
                            } else {
                                // Different row and column: each character takes the other's
                                // column in its own row. With width 5, a first cell at row 1,
                                // column 0 and a second at row 3, column 4 give table[9] and
                                // table[15].
                                int secondTableIndex = secondRow * width + state.firstColumn;
                                int pairIndex = state.index;
                                result[pairIndex] = table[firstRow * width + secondColumn];
                                result[pairIndex + 1] = table[secondTableIndex];
                            }
                        }
                    }
                    // Advances from state.index rather than the local current, so the backward
                    // step in the equal-character case does not change which pair comes next.
                    position = state.index + 2;
                }
            }
            // Every decoded character, the unpaired last one included, is XORed with a fixed mask
            // before the string is built.
            for (int i = 0; (i < length ? 1 : 0) != 0; i++) {
                result[i] ^= 0x359a;
            }
            out[0] = new String(result);
        }

        // Decodes an obfuscated method name from the byte table into out[0].
        public static void decodeBytes(byte seed, short offset, byte lengthKey, Object[] out) {
            // length is 1 - 2 * lengthKey, so lengthKey 0 yields one byte and -2 yields five; a
            // positive lengthKey gives a negative size, and the array allocation throws
            // NegativeArraySizeException.
            int position = offset + 4;
            int length = 1 - lengthKey * 2;
            int value = 71 - seed;
            byte[] bytes = new byte[length];
            byte[] table = ReaderTrigger.byteTable;
            int index;
            // Without a table the first byte becomes position + length instead of 71 - seed; for
            // any length above one, the loop still reads the table.
            if (table == null) {
                value = position + length;
                index = 0;
            } else {
                index = 0;
            }
            // The first byte is the starting value, and each later byte adds the next table entry
            // to the previous value, so the bytes form a running sum that starts reading at
            // table[offset + 5].
            while (true) {
                int nextIndex = index + 1;
                bytes[index] = (byte) value;
                if (nextIndex == length) {
                    // String(byte[], int) with a high byte of 0 turns each byte into the char of
                    // its unsigned value.
                    out[0] = new String(bytes, 0);
                    return;
                }
                position++;
                value += table[position];
                index = nextIndex;
            }
        }

        /**
         * Called from the static initializer, so the table and seed are set before any decoding
         * runs.
         */
        public static void startA() {
            byteTable = new byte[]{};
            byteSeed = 158;
        }

        @Override
        public final Reader getClosestReader() {
            OpeningTriggerController controller = OpeningTriggerController.this;
            // The service is fetched once and used both for the log text and for the returned
            // reader.
            ApiService service = OpeningController.firstFavoriteReader();
            // The key and length come from platform calls on constant arguments; Color.argb(0, 0,
            // 0, 0) is 0, so the message is 19 characters long.
            byte messageKey = (byte) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 25);
            int messageLength = 19 - Color.argb(0, 0, 0, 0);
            Object[] message = new Object[1];
            decryptString(messageKey, messageLength, "", message);
            // intern() returns the pooled copy, so repeated calls share one string instance.
            String string = ((String) message[0]).intern();
            String s;
            // With a service the log shows its address; without one, a separately decoded text is
            // logged in its place.
            if ((service != null ? 37 : 27) != 27) {
                s = service.getAddress();
            } else {
                // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an int, so the key is
                // 79.
                byte fallbackKey = (byte) (Color.rgb(0, 0, 0) + 16777295);
                int fallbackLength = 3 - MotionEvent.axisFromString("");
                Object[] fallback = new Object[1];
                decryptString(fallbackKey, fallbackLength, "", fallback);
                s = ((String) fallback[0]).intern();
            }
            controller.logger2.debug(string, s);
            // Returns null when there is no favorite reader, after the substitute text has been
            // logged.
            if (service != null) {
                return service.getReader();
            }
            return null;
        }
    }
}
