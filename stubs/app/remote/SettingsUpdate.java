// Stand-in for firebase-config's setConfigSettingsAsync body (not served by Maven): stores the
// minimum fetch interval in the fetch handler's metadata.
package app.remote;

import java.util.concurrent.Callable;

public final class SettingsUpdate implements Callable<Void> {

    private final RemoteConfig remoteConfig;
    private final RemoteConfigSettings settings;

    public SettingsUpdate(RemoteConfig remoteConfig, RemoteConfigSettings settings) {
        this.remoteConfig = remoteConfig;
        this.settings = settings;
    }

    @Override
    public Void call() {
        remoteConfig.fetchHandler.g.a.edit()
                .putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchIntervalInSeconds)
                .commit();
        return null;
    }
}
