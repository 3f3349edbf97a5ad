/*
 * Click handler for a logout confirmation dialog: the positive button dismisses the dialog and
 * starts logout for the held activity and callback, and the negative button only dismisses it.
 */
package app.session;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

public final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    public final LogoutHelper logoutHelper;
    public final Activity activity;
    public final LogoutHelper.LogoutCallback callback;

    public ConfirmDialogClickListener(final LogoutHelper logoutHelper, final FragmentActivity activity, final LogoutHelper.LogoutCallback resultHandler) {
        this.logoutHelper = logoutHelper;
        this.activity = activity;
        this.callback = resultHandler;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
            // positive button: confirm logout
            case -1:
                dialog.dismiss();
                this.logoutHelper.logout(this.activity, this.callback);
            // Case -1 falls through to here after logout; any other value, such as the neutral
            // button (-3), leaves the dialog open.
            default:
                return;
            // negative button: cancel
            case -2:
                dialog.dismiss();
        }
    }
}
