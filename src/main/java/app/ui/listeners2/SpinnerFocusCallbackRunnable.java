/*
 * Deferred focus work posted by SpinnerFocusPostListener: when run, focus gained clicks the view,
 * then the listener gets the view and the flag.
 */
package app.ui.listeners2;

import android.view.View;

public final class SpinnerFocusCallbackRunnable implements Runnable {

    public final View.OnFocusChangeListener listener;

    public final View view;

    public final boolean focused;

    public SpinnerFocusCallbackRunnable(View.OnFocusChangeListener listener, View view,
                                        boolean focused) {
        this.listener = listener;
        this.view = view;
        this.focused = focused;
    }

    @Override
    public final void run() {
        View view1 = view;
        boolean b = focused;
        if (b) {
            view1.performClick();
        }

        // Skipped when no listener was given.
        if (listener != null) {
            listener.onFocusChange(view, b);
        }
    }
}
