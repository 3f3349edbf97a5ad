// Stand-in for the Intercom messenger SDK's Registration (io.intercom.android:intercom-sdk), see
// ../Intercom.java: only the members the sources call; it holds the user id it is given.
package io.intercom.android.sdk.identity;

public final class Registration {
    public String userId;

    public static Registration create() {
        return new Registration();
    }

    public Registration withUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
