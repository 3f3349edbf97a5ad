/*
 * Dialog button listener that dismisses its dialog for any button, without checking which one
 * fired.
 */
package app.screens;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
