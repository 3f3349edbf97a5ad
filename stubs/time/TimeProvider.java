// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the time source.
// Only the members the sources call; no network, no files.
package time;

public final class TimeProvider {
    public long now() {
        return System.currentTimeMillis();
    }
}
