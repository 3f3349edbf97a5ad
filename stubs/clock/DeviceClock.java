// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device clock reading.
// Only the members the sources call; no network, no files.
package clock;

public final class DeviceClock {
    public final Reading reading = new Reading(System.currentTimeMillis(), 0);

    public static final class Reading {
        public final long timestamp;
        public final long offset;

        public Reading(long timestamp, long offset) {
            this.timestamp = timestamp;
            this.offset = offset;
        }
    }
}
