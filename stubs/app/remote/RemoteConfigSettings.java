// Stand-in for firebase-config's FirebaseRemoteConfigSettings (not served by Maven): the minimum
// fetch interval only.
package app.remote;

public final class RemoteConfigSettings {

    public final long minimumFetchIntervalInSeconds;

    public RemoteConfigSettings(Builder builder) {
        minimumFetchIntervalInSeconds = builder.minimumFetchInterval;
    }

    public static final class Builder {
        public long minimumFetchInterval;
    }
}
