// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: a stored device.
// Only the members the sources call; no network, no files.
package model;

import java.util.Date;

public final class Device {
    public Date createdAt = new Date();
    public long localId;
    public long remoteId;
}
