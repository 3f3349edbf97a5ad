package messages

import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.alsavel.R

/**
 * MainActivity's error bar over the bottom navigation: a mobile-keys error (SdkManager's dialog
 * callback) is shown on the given view, with a retry action when a listener is passed.
 */
class ButtonProgressHelper(val view: View) {

    fun showError(message: String?, listener: View.OnClickListener?) {
        val snackbar = Snackbar.make(view, message ?: "", Snackbar.LENGTH_LONG)
        snackbar.anchorView = view
        if (listener != null) {
            snackbar.setAction(R.string.retry, listener)
        }
        snackbar.show()
    }
}
