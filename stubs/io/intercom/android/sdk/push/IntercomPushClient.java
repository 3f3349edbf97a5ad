// Stand-in for the Intercom SDK's IntercomPushClient (see Intercom.java here): a push is Intercom's
// when its data names the Intercom SDK as receiver; the token and the push stay on this device.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public final class IntercomPushClient {

    public boolean isIntercomPush(Map<String, String> data) {
        return data != null && "intercom_sdk".equals(data.get("receiver"));
    }

    public void handlePush(Application application, Map<String, String> data) {
    }

    public void sendTokenToIntercom(Application application, String token) {
    }
}
