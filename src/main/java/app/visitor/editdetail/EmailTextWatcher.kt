/*
 * Validates the email field on each keystroke. The typed text is stored in the view model's
 * toastMessage, which NameTextWatcher and onSaveBtnClick later read as the email, and
 * firstNameLayout shows or clears the email error.
 */
package app.visitor.editdetail

import android.text.Editable
import android.text.TextWatcher

import io.alsavel.R

class EmailTextWatcher(val fragment: PaymentFragmentHost): TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        val binding = fragment.binding
        binding.editVisitorDetailViewModel?.apply {
            val value = text.toString()
            toastMessage.value = value
            if (isValidEmail(value)) {
                fragment.binding.firstNameLayout.error = null
            } else {
                fragment.binding.firstNameLayout.error = fragment.getString(R.string.enter_valid_visitor_email)
            }
            // Runs after every change, whether or not the email passed.
            fragment.enableUpdateButton()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
