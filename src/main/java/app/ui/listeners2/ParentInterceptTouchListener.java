package app.ui.listeners2;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Keeps the parent from intercepting the touch events of the view; the event itself is not consumed.
 */
public final class ParentInterceptTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();

        parent.requestDisallowInterceptTouchEvent(true);
        // Returning false leaves the event to the view's own handling; only the parent's
        // interception is blocked.
        return false;
    }
}
