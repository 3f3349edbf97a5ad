/*
 * Shows the soft keyboard when the activation code field gains focus, and switches the layout's
 * end icon and the field's hint on or off with the focus state.
 */
package addkey

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.alsavel.R

/**
 * Handles focus changes for activation code input:
 * - Opens the keyboard on focus.
 * - Updates hint and icon visibility.
 */
class FocusHintListener(val fragment: RenleTroFragment) : View.OnFocusChangeListener
{
    override fun onFocusChange(view: View?, hasFocus: Boolean)
    {
        if (hasFocus)
        {
            val focusedView = fragment.activity?.currentFocus
            val imm = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            focusedView?.let {
                imm.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // This runs on both focus gain and focus loss, so losing focus hides the end icon and
        // clears the hint.
        fragment.fragmentRenleTroBinding.activationCodeLayout.isEndIconVisible = hasFocus
        fragment.fragmentRenleTroBinding.activationCodeLayout.editText?.hint = if (hasFocus) fragment.getString(
            R.string.enter_16_code_hint) else null
    }
}
