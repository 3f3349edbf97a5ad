/*
 * Value type for a reader, with fields mapped to JSON by Gson names. Equality and hashing key on
 * the address alone, compared without regard to letter case. Both methods also rewrite two static
 * counters that all instances share.
 */
package app.reader;

import java.util.Locale;
import java.util.Objects;

import com.google.gson.annotations.SerializedName;

public final class ReaderInfo {

    /**
     * Static counters shared by all instances and rewritten inside equals and hashCode.
     */
    private static int stateIndex = 1;
    private static int stateCache = 0;

    @SerializedName("name")
    public final String readerName;

    @SerializedName("address")
    public final String readerAddress;

    @SerializedName("psn")
    public final String readerPSN;

    /**
     * Only non-final field, so the last-seen time can be updated after deserialisation or
     * construction.
     */
    @SerializedName("lastSeen")
    public long readerLastSeen;

    /**
     * The timestamp comes first here, unlike the field order.
     */
    public ReaderInfo(long lastSeen, String readerName, String readerAddress, String readerPSN) {
        this.readerName = readerName;
        this.readerAddress = readerAddress;
        this.readerPSN = readerPSN;
        this.readerLastSeen = lastSeen;
    }

    // Two distinct readers are equal when their addresses match, ignoring case.
    @Override
    public final boolean equals(Object obj) {
        int cache = stateCache;
        int i = ((cache | 70) << 1) - (cache ^ 70) - 1;
        int index = i % 128;
        stateIndex = index;
        int i2 = i % 2;
        if (this == obj) {
            int i3 = index & 77;
            int i4 = i3 - ~(index ^ 77 | i3) - 1;
            stateCache = i4 % 128;
            boolean same = i4 % 2 == 0;
            int i5 = ((index | 51) << 1) - (index ^ 51);
            stateCache = i5 % 128;
            if (i5 % 2 != 0) {
                int i6 = 91 / 0;
            }
            return same;
        }
        if (!(obj instanceof ReaderInfo)) {
            int i3 = cache & 89;
            int i4 = (cache | 89) & ~i3;
            int i5 = i3 << 1;
            int i6 = ((i4 | i5) << 1) - (i5 ^ i4);
            int i7 = i6 % 128;
            stateIndex = i7;
            boolean result = i6 % 2 == 0;
            int i8 = i7 & 15;
            int i9 = (i7 | 15) & ~i8;
            int i10 = i8 << 1;
            int i11 = (i9 & i10) + (i9 | i10);
            stateCache = i11 % 128;
            int i12 = i11 % 2;
            return result;
        }
        // For two distinct ReaderInfo objects, only the address decides equality; name, PSN and
        // lastSeen are ignored.
        boolean equalsIgnoreCase = this.readerAddress.equalsIgnoreCase(((ReaderInfo) obj).readerAddress);
        int i3 = stateIndex + 109 - 1 - 0 - 1;
        stateCache = i3 % 128;
        int i4 = i3 % 2;
        return equalsIgnoreCase;
    }

    @Override
    public final int hashCode() {
        int index = stateIndex;
        int i = (index & 89) + (index | 89);
        stateCache = i % 128;
        int i1 = i % 2;
        // Lowercasing with Locale.ROOT makes addresses that differ only in letter case hash alike,
        // matching equals. A null address hashes as a single null element.
        int hash = Objects.hash(this.readerAddress == null ? null : this.readerAddress.toLowerCase(Locale.ROOT));
        int index2 = stateIndex;
        int i2 = (index2 ^ 59 | index2 & 59) << 1;
        int i3 = -(~index2 & 59 | index2 & ~59);
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        stateCache = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 23 / 0;
        }
        return hash;
    }
}
