package io.alsavel.core.sdk;

import android.app.Application;

import java.lang.ref.SoftReference;

/**
 * The program's one entry to the mobile-keys SDK. The Application hands it a soft reference to
 * itself at start; the SDK parts reach the application through it.
 */
public final class SdkManager {

    private static SdkManager instance;

    public SoftReference<? extends Application> applicationReference;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setApplicationReference(SoftReference<? extends Application> applicationReference) {
        this.applicationReference = applicationReference;
    }
}
