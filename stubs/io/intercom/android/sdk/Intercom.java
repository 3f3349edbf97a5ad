// Stand-in for the Intercom messenger SDK (io.intercom.android:intercom-sdk): the real client signs in
// to Intercom's servers at initialize, which no run here may contact. Only the members the sources
// call; it keeps the app id, the registered user and the last user attributes in memory.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public final class Intercom {
    private static Intercom client;

    public final String apiKey;
    public final String appId;
    public UserAttributes userAttributes;
    public Registration registration;

    private Intercom(String apiKey, String appId) {
        this.apiKey = apiKey;
        this.appId = appId;
    }

    public static synchronized void initialize(Application application, String apiKey, String appId) {
        if (client == null) {
            client = new Intercom(apiKey, appId);
        }
    }

    public static synchronized Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Please call Intercom.initialize() before requesting the client.");
        }
        return client;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void updateUser(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    /** The stand-in has no messenger UI: it counts the requests to show it. */
    public int messengerShown;

    public void displayMessenger() {
        messengerShown++;
    }

    /** Logout forgets the registered user and its attributes. */
    public void logout() {
        registration = null;
        userAttributes = null;
    }
}
