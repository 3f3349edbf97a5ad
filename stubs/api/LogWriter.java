// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the upload client type.
// Only the members the sources call; no network, no files.
package api;

import java.util.List;

import model.Device;
import model.Event;

public interface LogWriter {
    long createDevice(Device device);

    void sendEvent(Event event, Device device);

    void sendLogs(Device device, List logs);
}
