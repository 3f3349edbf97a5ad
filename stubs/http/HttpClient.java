// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the SDK's HTTP client; with no network every call fails with NetworkException.
// Only the members the sources call; no network, no files.
package http;

import api.LogWriter;

import java.util.List;

import model.Device;
import model.Event;

import network.NetworkException;

public final class HttpClient implements LogWriter {
    @Override
    public long createDevice(Device device) {
        throw new NetworkException();
    }

    @Override
    public void sendEvent(Event event, Device device) {
        throw new NetworkException();
    }

    @Override
    public void sendLogs(Device device, List logs) {
        throw new NetworkException();
    }
}
