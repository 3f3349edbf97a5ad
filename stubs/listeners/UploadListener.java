// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the upload listener type.
// Only the members the sources call; no network, no files.
package listeners;

import java.util.List;

import model.Device;

public interface UploadListener {
    void onUpload(Device device, List entries);
}
