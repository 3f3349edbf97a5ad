// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the storage config; it keeps nothing, so no device is ever pending.
// Only the members the sources call; no network, no files.
package storage;

import filestore.FileStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

import model.Device;

import persistence.Preference;
import persistence.Storage;

public class BugfenderConfig extends Storage {
    public final Preference<String> cachePreference = new Preference<>();
    public final FileStore<Object> logStore = new FileStore<>();
    public final long maxStorageSize = 0;
    public final long maxFileSize = 0;
    public final Object fileConfig = null;

    public static File subdirectory(File parent, String name) throws FileNotFoundException {
        return new File(parent, name);
    }

    public List<Device> pendingDevices() {
        return Collections.emptyList();
    }

    public File deviceDirectory(Device device) {
        return new File(String.valueOf(device.localId));
    }

    public FileStore<Object> eventStore(Device device) {
        return new FileStore<>();
    }

    public FileStore<Object> listenerStore(Device device) {
        return new FileStore<>();
    }

    public void updateRemoteId(long localId, long remoteId) {
    }

    public void removeDevice(long localId) {
    }
}
