/*
 * Activity base that runs a one-time injection through DetailActivityInjector once its context is
 * available; generatedComponent is inherited.
 */
package app.ui.activity;

import io.alsavel.core.base.BaseActivity;

public abstract class DetailActivity2 extends BaseActivity {

    public boolean injected = false;

    public DetailActivity2() {
        addOnContextAvailableListener(new DetailActivityContextListener(this));
    }

    @Override
    public final void inject() {
        if (!injected) {
            // The flag is set first so a repeated context callback does not inject twice.
            injected = true;
            ((DetailActivityInjector) generatedComponent()).inject();
        }
    }
}
