// Stand-in for firebase-config's RemoteConfigComponent (not served by Maven): hands out the one
// default RemoteConfig.
package app.remote;

import android.content.Context;

public final class RemoteConfigComponent {

    private final RemoteConfig defaultConfig;

    public RemoteConfigComponent(Context context) {
        defaultConfig = new RemoteConfig(context.getApplicationContext());
    }

    public RemoteConfig getDefault() {
        return defaultConfig;
    }
}
