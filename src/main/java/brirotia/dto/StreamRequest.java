/*
 * Gson request value holding a timestamp, with direction and GOP count both fixed at 1, and value
 * equality over all three fields.
 */
package brirotia.dto;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StreamRequest {

    /**
     * Serialized names give the JSON keys; a request built with timestamp 5 serializes to fields
     * direction 1, gop_count 1 and timestamp 5.
     */
    @SerializedName("direction")
    private final int direction;

    @SerializedName("gop_count")
    private final int gopCount;

    @SerializedName("timestamp")
    private final long timestamp;

    public StreamRequest(long timestamp) {
        super();
        // Every instance gets direction and gopCount of 1, so two requests can differ only in
        // timestamp.
        this.direction = 1;
        this.gopCount = 1;
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null.
        if (!(obj instanceof StreamRequest)) {
            return false;
        }
        StreamRequest other = (StreamRequest) obj;
        if (direction != other.direction) {
            return false;
        }
        if (gopCount != other.gopCount) {
            return false;
        }
        if (timestamp != other.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; for timestamp 5 it gives 1, then 31*1+1 = 32, then
        // 31*32+5 = 997.
        int result = Integer.hashCode(direction);
        result = 31 * result + Integer.hashCode(gopCount);
        result = 31 * result + Long.hashCode(timestamp);
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "StreamRequest(direction=" + direction + ", gopCount=" + gopCount + ", timestamp=" + timestamp + ")";
    }
}
