// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a stored event.
// Only the members the sources call; no network, no files.
package model;

public final class Event {
    public long deviceId;
    public Tag tag;
}
