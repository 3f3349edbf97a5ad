/*
 * Validates the full-name field on each keystroke and sets the save button's state from both
 * fields. The typed text goes into the view model's errorMessage, which onSaveBtnClick later sends
 * as the name, and lastNameLayout shows or clears the name error. The button is enabled only when
 * the stored name and the email held in toastMessage both pass. Otherwise it is made unclickable
 * and given the disabled colours here, undoing what enableUpdateButton sets.
 */
package app.visitor.editdetail

import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher

import androidx.core.content.ContextCompat

import io.alsavel.R

class NameTextWatcher(val fragment: PaymentFragmentHost): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val binding = fragment.binding
        binding.editVisitorDetailViewModel?.apply {
            val value = s.toString()
            // errorMessage holds the name, not an error. It is written first so the checks below
            // see the new text.
            errorMessage.value = value
            if (isValidFullName(value)) {
                fragment.binding.lastNameLayout.error = null
            } else {
                fragment.binding.lastNameLayout.error = fragment.getString(R.string.enter_valid_visitor_name)
            }
            val name = isValidFullName(errorMessage.value ?: "")
            // Because of &&, the email is checked only when the name passes, so name && email is
            // true exactly when email is.
            val email = name && isValidEmail(toastMessage.value ?: "")
            if (name && email) {
                fragment.apply {
                    enableUpdateButton()
                }
            } else {
                fragment.binding.saveButton.let {
                    it.isClickable = false
                    it.isFocusable = false
                    // The button has to be greyed out here as well as made unclickable, because
                    // enableUpdateButton changes both its tint and its text colour.
                    it.backgroundTintList =
                        ColorStateList.valueOf(
                            ContextCompat.getColor(
                                fragment.requireContext(),
                                R.color.button_disabled
                            )
                        )
                    it.setTextColor(
                        ContextCompat.getColor(
                            fragment.requireContext(),
                            R.color.disabled_button_text_color
                        )
                    )
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
