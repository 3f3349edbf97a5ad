// Stand-in for the Firebase app container (FirebaseApp) as the remote-config code reaches it:
// firebase-config is not served by Maven, so its component cannot be registered with the real
// FirebaseApp. Holds the one RemoteConfigComponent, over the application's context.
package app.platform;

import app.remote.RemoteConfigComponent;
import application.MobileApplication;

public final class PlatformApp {

    private static PlatformApp instance;

    private final RemoteConfigComponent remoteConfigComponent;

    private PlatformApp(RemoteConfigComponent remoteConfigComponent) {
        this.remoteConfigComponent = remoteConfigComponent;
    }

    public static synchronized PlatformApp getInstance() {
        if (instance == null) {
            instance = new PlatformApp(new RemoteConfigComponent(MobileApplication.application));
        }
        return instance;
    }

    public <T> T get(Class<T> type) {
        return type.cast(remoteConfigComponent);
    }
}
