// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the settings fetch task; with no server it gives no settings and no error.
// Only the members the sources call; no network, no files.
package settings;

import device.DeviceInfoSource;

import http.HttpClient;

import java.util.List;
import java.util.concurrent.Callable;

import jobs.AttributesClients;

import listeners.UploadListener;

import model.Device;
import model.RemoteConfig;

import persistence.Storage;

public final class SettingsFetchTask implements Callable<AttributesClients<Integer>>, UploadListener {
    public SettingsFetchTask(Storage storage, HttpClient httpClient, String appKey, DeviceInfoSource deviceInfo,
            RemoteConfig config) {
    }

    @Override
    public AttributesClients<Integer> call() {
        return new AttributesClients<>(0);
    }

    @Override
    public void onUpload(Device device, List entries) {
    }
}
