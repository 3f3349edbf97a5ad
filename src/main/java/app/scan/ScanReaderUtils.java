/*
 * Reads data from a BLE reader and from an authentication result: a text field parsed out of the
 * reader's optional scan response, the hex of the last authenticated OID, and the mean, maximum
 * and spread of the gaps between consecutive scan-history values. computeDeltaSummary makes the
 * pairwise pass for mean and maximum. getMeanScanDelta and getMaxScanDelta each take one half of
 * its result, and getScanHistoryStdDev reuses that mean in a second pass. Every method reads and
 * rewrites the two static counters, so the order of calls decides which branches later calls take.
 */
package app.scan;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;

/**
 * Has only static members; the two mutable counters are shared by all callers without any
 * synchronization.
 */
public final class ScanReaderUtils {
    // State counters mixed and updated on every call; their parity guards some paths.
    public static int cursor;
    /**
     * Starts at 1 while cursor starts at 0; each later store is a mixed value reduced modulo 128.
     */
    public static int phase = 1;

    /**
     * Returns the text that readOptionalText finds for the same reader.
     */
    public static String getReaderName(Reader reader) {
        int state = cursor;
        // The bit expression equals state + 0x17 by the identity 2(a|b) - (a^b) = a + b, so from
        // cursor 0, next is 23 and odd.
        int next = ((state ^ 0x17 | state & 0x17) << 1) - (~state & 0x17 | state & ~0x17);
        phase = next % 128;
        if (next % 2 == 0) {
            readOptionalText(reader);
            throw null;
        }
        return readOptionalText(reader);
    }

    /**
     * Gives the last authenticated OID of the result as a hex string, or an empty string when the
     * result has none.
     */
    public static String getLastAuthenticatedOidHex(AuthenticationInfo authenticationInfo) {
        int state = cursor;
        // Equals state + 0x29; the following masked step likewise adds 0x31 to phaseValue before
        // cursor is stored.
        int mixed = ((state | 0x29) << 1) - (state ^ 0x29);
        int phaseValue = mixed % 128;
        phase = phaseValue;
        int parity = mixed % 2;
        int masked = phaseValue & 0x31;
        int next = masked + (phaseValue ^ 0x31 | masked);
        cursor = next % 128;
        if (next % 2 != 0) {
            authenticationInfo.lastAuthenticatedOid();
            throw null;
        }
        Oid lastAuthenticatedOid = authenticationInfo.lastAuthenticatedOid();
        String hex;
        // A null OID maps to an empty string, so dataAsHex is called only on a present OID.
        if (lastAuthenticatedOid != null) {
            hex = lastAuthenticatedOid.dataAsHex();
            int current = phase;
            int both = current & 0x75;
            int step = ((current | 0x75) & ~both) - ~(both << 1) - 1;
            cursor = step % 128;
            int stepParity = step % 2;
        } else {
            int current = cursor;
            int both = current & 0x25;
            int either = (current | 0x25) & ~both;
            int shifted = both << 1;
            int step = (either ^ shifted) + ((either & shifted) << 1);
            phase = step % 128;
            if (step % 2 == 0) {
                throw null;
            }
            hex = "";
        }
        int last = phase + 94 - 1;
        cursor = last % 128;
        if (last % 2 != 0) {
            int division = 24 / 0;
        }
        return hex;
    }

    /**
     * Makes one pass over consecutive pairs and returns the mean signed difference as key and the
     * largest absolute difference as value.
     */
    public static AbstractMap.SimpleImmutableEntry<Long, Long> computeDeltaSummary(Collection<Long> collection) {
        int state = phase;
        // Subtracting ~x and then 1 adds x, so mixed equals state + 0x2b.
        int mixed = (state & ~0x2b | ~state & 0x2b) - ~((state & 0x2b) << 1) - 1;
        cursor = mixed % 128;
        // Input that is too short returns (0, 0); the size threshold is two elements when mixed is
        // even and five when it is odd.
        if (mixed % 2 != 0 ? collection.size() < 5 : collection.size() < 2) {
            AbstractMap.SimpleImmutableEntry<Long, Long> empty = new AbstractMap.SimpleImmutableEntry<>(0L, 0L);
            int current = cursor;
            int step = ((current | 0x15) << 1) - (current ^ 0x15);
            phase = step % 128;
            int stepParity = step % 2;
            return empty;
        }
        Iterator<Long> it = collection.iterator();
        int current = cursor;
        int shifted = (current ^ 0x65 | current & 0x65) << 1;
        int negated = -(~current & 0x65 | current & ~0x65);
        int start = (shifted & negated) + (negated | shifted);
        phase = start % 128;
        int startParity = start % 2;
        // offset holds the previous value, and its sentinel (0 on odd loop steps, 1 on even ones)
        // means none is stored yet, so an element equal to the sentinel makes the next element
        // count as a first value again.
        long sum = 0L;
        long max = 0L;
        long offset = 0L;
        while (it.hasNext()) {
            int loopState = cursor;
            int flipped = loopState & ~0x6f | ~loopState & 0x6f;
            int carried = (loopState & 0x6f) << 1;
            int loopStep = ((flipped | carried) << 1) - (carried ^ flipped);
            phase = loopStep % 128;
            Number value;
            firstValue:
            {
                if (loopStep % 2 != 0) {
                    value = it.next();
                    if (offset != 0L) {
                        break firstValue;
                    }
                } else {
                    value = it.next();
                    if (offset != 1L) {
                        break firstValue;
                    }
                }
                // No previous value yet: remember this one and move on.
                offset = value.longValue();
                int skipState = cursor;
                int skipStep = (skipState ^ 0x28) + ((skipState & 0x28) << 1) - 1;
                phase = skipStep % 128;
                int skipParity = skipStep % 2;
                continue;
            }
            // Worked example: for 10, 13, 19 the deltas are 3 and 6, max ends at 6 and sum at 9.
            long delta = value.longValue() - offset;
            long abs = Math.abs(delta);
            if (abs > max) {
                int maxState = cursor;
                int maxStep = (maxState & 0x7d) + (maxState | 0x7d);
                int maxPhase = maxStep % 128;
                phase = maxPhase;
                int maxParity = maxStep % 2;
                int maxBoth = maxPhase & 0x25;
                int maxNext = maxBoth + (maxPhase ^ 0x25 | maxBoth);
                cursor = maxNext % 128;
                int maxNextParity = maxNext % 2;
                max = abs;
            }
            // Signed deltas telescope, so unless a sentinel reset happens, sum equals the last
            // element minus the first.
            sum += delta;
            offset = value.longValue();
            int endStep = cursor + 73;
            phase = endStep % 128;
            int endParity = endStep % 2;
        }
        // Divides by size - 1, the number of pairs, with long truncation: the 10, 13, 19 example
        // gives 9 / 2 = 4.
        long mean = sum / (collection.size() - 1);
        AbstractMap.SimpleImmutableEntry<Long, Long> summary = new AbstractMap.SimpleImmutableEntry<>(mean, max);
        int finalState = phase;
        int finalStep = ((finalState | 9) << 1) - (finalState ^ 9);
        cursor = finalStep % 128;
        int finalParity = finalStep % 2;
        return summary;
    }

    /**
     * Returns the sample standard deviation of consecutive scan-history deltas around the mean
     * from getMeanScanDelta, truncated to a long; fewer than two entries give 0.
     */
    public static long getScanHistoryStdDev(Reader reader) {
        int state = phase;
        int flipped = state & ~0x3b | ~state & 0x3b;
        int carried = (state & 0x3b) << 1;
        int mixed = (flipped ^ carried) + ((carried & flipped) << 1);
        cursor = mixed % 128;
        int mixedParity = mixed % 2;
        // scanHistory is read here and again inside getMeanScanDelta, so both passes see the same
        // data only if the reader returns the same history both times.
        Collection<Long> historyData = reader.scanHistory();
        long mean = getMeanScanDelta(reader);
        int afterMean = phase;
        int meanStep = (afterMean ^ 0x76) + ((afterMean & 0x76) << 1) - 1;
        cursor = meanStep % 128;
        int meanParity = meanStep % 2;
        long stdDev = 0L;
        int next;
        if (historyData.size() < 2) {
            int shortState = phase;
            int shortStep = (shortState & 0x48) + (shortState | 0x48) - 1;
            int shortCursor = cursor = shortStep % 128;
            int shortParity = shortStep % 2;
            next = shortCursor + 1;
        } else {
            Iterator<Long> it = historyData.iterator();
            int current = cursor;
            int currentFlipped = current & ~0xf | ~current & 0xf;
            int currentCarried = (current & 0xf) << 1;
            int start = (currentFlipped & currentCarried) + (currentCarried | currentFlipped);
            phase = start % 128;
            int startParity = start % 2;
            long sum = 0L;
            // last plays the sentinel role that offset plays in computeDeltaSummary: 0 on odd loop
            // steps and 1 on even ones means no previous value yet.
            long last = 0L;
            while (it.hasNext()) {
                int loopStep = cursor + 3;
                phase = loopStep % 128;
                int result;
                accumulated:
                {
                    Number num;
                    firstValue:
                    {
                        if (loopStep % 2 != 0) {
                            num = it.next();
                            if (last == 0L) {
                                break firstValue;
                            }
                        } else {
                            num = it.next();
                            if (last == 1L) {
                                break firstValue;
                            }
                        }
                        // Squares the delta minus the mean; the double from Math.pow is truncated
                        // to long before it is added.
                        sum += (long) Math.pow(num.longValue() - last - mean, 2.0);
                        last = num.longValue();
                        int sumState = phase;
                        result = (sumState ^ 0x6f) + ((sumState & 0x6f) << 1);
                        cursor = result % 128;
                        break accumulated;
                    }
                    // No previous value yet: remember this one.
                    last = num.longValue();
                    int skipState = cursor;
                    result = (skipState ^ 9) + ((skipState & 9) << 1);
                    phase = result % 128;
                }
                int resultParity = result % 2;
            }
            // sum becomes a double before the division by size - 1, so the fraction survives until
            // the square root is truncated: for 10, 13, 19 with mean 4, 1 + 4 = 5, 5 / 2 = 2.5,
            // root about 1.58, result 1.
            stdDev = (long) Math.sqrt((double) sum / (historyData.size() - 1));
            next = cursor + 105 - 1 - 1;
        }
        phase = next % 128;
        int nextParity = next % 2;
        int finalState = cursor;
        int finalStep = (finalState & ~0x73 | ~finalState & 0x73) + ((finalState & 0x73) << 1);
        phase = finalStep % 128;
        int finalParity = finalStep % 2;
        return stdDev;
    }

    /**
     * Returns the payload of the first field of type 2 in the reader's optional scan response data,
     * or an empty string if there is none.
     */
    public static String readOptionalText(Reader reader) {
        int step = cursor + 29;
        phase = step % 128;
        int stepParity = step % 2;
        // When the reader has no optional scan response data, parsing is skipped and the empty
        // string at the end is returned.
        byte[] scanResponse = reader.getOptionalScanResponseData();
        if (scanResponse != null) {
            ByteBuffer responseBuffer = ByteBuffer.wrap(scanResponse);
            int state = cursor + 51;
            phase = state % 128;
            while (true) {
                int stateParity = state % 2;
                if (!responseBuffer.hasRemaining()) {
                    int endState = cursor + 92;
                    int endStep = ((endState | 0xffffffff) << 1) - ~endState;
                    phase = endStep % 128;
                    int endParity = endStep % 2;
                    return "";
                }
                int current = phase;
                int summed = (current & 0xa) + (current | 0xa);
                // summed is phase + 10, and OR with all ones adds -1, so decremented is phase + 9.
                int decremented = (summed & ~0) + (summed | 0xffffffff);
                cursor = decremented % 128;
                int decrementedParity = decremented % 2;
                // High nibble is the field type, low nibble the payload length.
                byte header = responseBuffer.get();
                // The sign-extended int is shifted, so a header with its top bit set gives a
                // negative type that never matches 2; a header of 0x25 gives type 2 with length 5.
                byte fieldType = (byte) ((header & ~0xf) >>> 4);
                if (fieldType == 2) {
                    ByteBuffer slice = responseBuffer.slice();
                    // The slice starts at the current position, so its limit is the byte count
                    // left; clamping to it lets a truncated last field yield only the bytes that
                    // are present.
                    int payloadLength = Math.min(slice.limit(), (byte) (header & 0xf));
                    ((Buffer) slice).limit(payloadLength);
                    ((Buffer) responseBuffer).position(responseBuffer.position() + payloadLength);
                    byte[] asciiBytes = new byte[slice.remaining()];
                    slice.get(asciiBytes);
                    // Decoded with the platform default charset.
                    String ascii = new String(asciiBytes);
                    int foundState = cursor;
                    int foundFlipped = foundState & ~1 | ~foundState & 1;
                    int foundCarried = (foundState & 1) << 1;
                    int foundStep = (foundFlipped ^ foundCarried) + ((foundCarried & foundFlipped) << 1);
                    phase = foundStep % 128;
                    if (foundStep % 2 == 0) {
                        throw null;
                    }
                    return ascii;
                }
                ((Buffer) responseBuffer).position(responseBuffer.position() + Math.min(responseBuffer.remaining(), header & 0xf));
                state = phase + 76 - 1;
                cursor = state % 128;
            }
        }
        int current = cursor;
        int shifted = (current ^ 0x3b | current & 0x3b) << 1;
        int negated = -(current & ~0x3b | ~current & 0x3b);
        int missing = (shifted & negated) + (shifted | negated);
        phase = missing % 128;
        int missingParity = missing % 2;
        int both = current & 0x5b;
        int missingNext = both + (current ^ 0x5b | both);
        phase = missingNext % 128;
        int missingNextParity = missingNext % 2;
        return "";
    }

    public static long getMaxScanDelta(Reader reader) {
        int state = cursor;
        int both = state & 0x45;
        int mixed = ((state | 0x45) & ~both) - ~(both << 1) - 1;
        phase = mixed % 128;
        int parity = mixed % 2;
        // The maximum is the value half of computeDeltaSummary's entry over the reader's scan
        // history.
        Number maxDelta = computeDeltaSummary(reader.scanHistory()).getValue();
        if (parity == 0) {
            maxDelta.longValue();
            throw null;
        }
        long maxScanDelta = maxDelta.longValue();
        int current = cursor;
        int masked = current & 0x5d;
        int either = current ^ 0x5d | masked;
        int next = (masked ^ either) + ((either & masked) << 1);
        phase = next % 128;
        int nextParity = next % 2;
        return maxScanDelta;
    }

    /**
     * Returns the mean signed gap between consecutive scan-history values, the key half of
     * computeDeltaSummary's entry.
     */
    public static long getMeanScanDelta(Reader reader) {
        int state = cursor;
        int mixed = ((state | 0x7c) << 1) - (state ^ 0x7c);
        int decremented = ((mixed | 0xffffffff) << 1) - ~mixed;
        phase = decremented % 128;
        int decrementedParity = decremented % 2;
        long meanScanDelta = computeDeltaSummary(reader.scanHistory()).getKey();
        int current = phase;
        int masked = current & 0x4f;
        int either = current ^ 0x4f | masked;
        int next = (masked ^ either) + ((either & masked) << 1);
        cursor = next % 128;
        int nextParity = next % 2;
        return meanScanDelta;
    }
}
