/*
 * Dialog button listener that closes its dialog whichever button was pressed.
 */
package app.screens;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
