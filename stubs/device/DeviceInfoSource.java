// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device info source type.
// Only the members the sources call; no network, no files.
package device;

public interface DeviceInfoSource {
}
