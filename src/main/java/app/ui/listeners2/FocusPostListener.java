package app.ui.listeners2;

import android.os.Handler;
import android.view.View;

import org.jetbrains.annotations.Nullable;

/**
 * Posts the focus change to the view's handler instead of handling it right away.
 */
public final class FocusPostListener implements View.OnFocusChangeListener {

    /**
     * May be null; the posted runnable then only performs the click when focus is gained.
     */
    @Nullable
    public final View.OnFocusChangeListener listener;

    public FocusPostListener(@Nullable View.OnFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        Handler handler = view.getHandler();
        // Each change posts its own runnable, which carries the focus flag as it was at this
        // change.
        handler.post(new FocusCallbackRunnable(listener, view, focused));
    }
}
