package dagger.hilt.android.internal.managers;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Stand-in: hilt-android's FragmentComponentManager under its lost name f_2. c() is
 * generatedComponent(), b() is findActivity(); a_2 is its FragmentComponentBuilderEntryPoint.
 */
public class f_2 extends FragmentComponentManager {
    public f_2(Fragment fragment) {
        super(fragment);
    }

    public Object c() {
        return generatedComponent();
    }

    public static Context b(Context context) {
        return findActivity(context);
    }

    public interface a_2 extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
    }
}
