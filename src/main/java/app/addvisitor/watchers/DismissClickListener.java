/*
 * Dialog button handler that closes the clicked dialog, whichever button index it receives.
 */
package app.addvisitor.watchers;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int i = AddVisitorFragment.defaultCode;
        // A null dialog is skipped instead of throwing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
