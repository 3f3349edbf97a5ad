package app.ui.listeners2

import android.content.DialogInterface
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner

/** When the spinner's dialog closes, the spinner's field gives up focus. */
class SpinnerDismissListener(private val spinner: AlsavelTextInputLayoutMultiSpinner) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        spinner.editText.clearFocus()
    }
}
