package io.alsavel.core.widget;

import android.view.View;

/**
 * When a spinner's dropdown closes, the spinner's field gives up its focus, so that focusing it
 * again opens the list again.
 */
public final class PopupDismissCallback implements AlsavelTextInputLayoutSpinner.SpinnerPopup.SpinnerDismissCallback {
    private final View field;

    public PopupDismissCallback(View field) {
        this.field = field;
    }

    @Override
    public void onDismiss() {
        field.clearFocus();
    }
}
