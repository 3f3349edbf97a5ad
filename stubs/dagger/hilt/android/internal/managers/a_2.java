package dagger.hilt.android.internal.managers;

import android.app.Activity;

/**
 * Stand-in: hilt-android's ActivityComponentManager under its lost name a_2. c() is
 * generatedComponent(); a_3 is its ActivityComponentBuilderEntryPoint.
 */
public class a_2 extends ActivityComponentManager {
    public a_2(Activity activity) {
        super(activity);
    }

    public Object c() {
        return generatedComponent();
    }

    public interface a_3 extends ActivityComponentManager.ActivityComponentBuilderEntryPoint {
    }
}
