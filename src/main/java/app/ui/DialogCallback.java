package app.ui;

import android.view.View;

/**
 * Either signals success or asks for an error dialog with a click handler.
 */
public interface DialogCallback {
    void onSuccess();

    void showDialog(MobileKeyErrorMessage message, View.OnClickListener onClickListener);
}
