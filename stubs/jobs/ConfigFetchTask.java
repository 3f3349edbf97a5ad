// Stand-in for the remote-logging (Bugfender) SDK, which Maven does not serve: the config refresh task; with no server it reports the default config.
// Only the members the sources call; no network, no files.
package jobs;

import app.logging.ResultCallback;

import http.HttpClient;

import model.DeviceInfo;
import model.RemoteConfig;

import javax.inject.Provider;

public final class ConfigFetchTask implements Runnable {
    public final ResultCallback callback;

    public ConfigFetchTask(HttpClient httpClient, DeviceInfo deviceInfo, Provider<String> tokenProvider,
            ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(RemoteConfig.DEFAULT);
    }
}
