/*
 * Sends the user back to the landing screen through returnToDetail when the dialog's positive
 * button is pressed; other buttons do nothing.
 */
package app.loader

import android.content.DialogInterface

class ReturnClickListener(val fragment: LoadingFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                fragment.returnToDetail()
            }
        }
    }
}
