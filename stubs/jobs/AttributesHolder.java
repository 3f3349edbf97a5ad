// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the device registration task; with no server it gives the default config.
// Only the members the sources call; no network, no files.
package jobs;

import http.HttpClient;

import java.util.concurrent.Callable;

import model.DeviceInfo;
import model.RemoteConfig;

import javax.inject.Provider;

public final class AttributesHolder implements Callable<RemoteConfig> {
    public final DeviceInfo deviceInfo;

    public AttributesHolder(DeviceInfo deviceInfo, HttpClient httpClient, Provider<String> tokenProvider) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public RemoteConfig call() {
        return RemoteConfig.DEFAULT;
    }
}
