/*
 * Deferred focus work posted by FocusPostListener: when run, it clicks the view if focus was
 * gained, then passes the view and the flag to the wrapped listener.
 */
package app.ui.listeners2;

import android.view.View;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FocusCallbackRunnable implements Runnable {

    @Nullable
    public final View.OnFocusChangeListener listener;

    @NotNull
    public final View view;

    public FocusCallbackRunnable(@Nullable View.OnFocusChangeListener listener, @NotNull View view,
                                 boolean focused) {
        this.listener = listener;
        this.view = view;
        this.focused = focused;
    }

    public final boolean focused;

    @Override
    public final void run() {
        View view1 = view;
        boolean b = focused;
        if (b) {
            view1.performClick();
        }

        // A null listener is allowed; the click still happens when focus was gained.
        if (listener != null) {
            listener.onFocusChange(view, b);
        }
    }
}
