/*
 * Holds the callback given at construction and calls its onDismiss when the popup closes; with a
 * null callback the dismissal is ignored.
 */
package app.ui.listeners2;

import android.widget.PopupWindow;

import io.alsavel.core.widget.PopupDismissCallback;
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner;

/**
 * Forwards the dismissal of the popup window to the spinner's dismiss callback.
 */
public final class DismissListenerAdapter implements PopupWindow.OnDismissListener  {

    public final AlsavelTextInputLayoutSpinner.SpinnerPopup.SpinnerDismissCallback dismissListener;

    public DismissListenerAdapter(PopupDismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public final void onDismiss() {
        AlsavelTextInputLayoutSpinner.SpinnerPopup.SpinnerDismissCallback dismissListener = this.dismissListener;
        // The null check lets the adapter be built without a callback.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
