package app.ui.listeners2;

import android.os.Handler;
import android.view.View;

/**
 * Posts the focus change to the view's handler instead of handling it right away.
 */
public final class SpinnerFocusPostListener implements View.OnFocusChangeListener {

    /**
     * Passed on to each runnable, which checks it for null only when it runs.
     */
    public final View.OnFocusChangeListener listener;

    public SpinnerFocusPostListener(View.OnFocusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        Handler handler = view.getHandler();
        // Same posting as FocusPostListener, but a SpinnerFocusCallbackRunnable is queued.
        handler.post(new SpinnerFocusCallbackRunnable(listener, view, focused));
    }
}
