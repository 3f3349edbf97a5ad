/*
 * Copies the mail field into the view model's mailText and re-decides the create button on every
 * keystroke. In edit mode only the stored name is checked, so the mail text never decides the
 * button there. Outside edit mode the fragment's form check decides.
 */
package app.admin.adduser

import android.text.Editable
import android.text.TextWatcher
import io.alsavel.admin.addUser.AddUserFragment

class MailTextWatcher(private val fragment: AddUserFragment) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        with(fragment) {
            // The text is stored before any check runs, so a check that reads mailText sees the
            // new text.
            binding.viewModel?.mailText?.apply { value = text.toString() }

            if (isEditMode()) {
                if (binding.viewModel?.isValidName(
                        binding.viewModel?.nameText?.value ?: ""
                    ) == true
                ) {
                    enableCreateButton()
                } else {
                    disableCreateButton()
                }

            } else {
                if (isFormValid()) {
                    enableCreateButton()
                } else {
                    disableCreateButton()
                }
            }
        }
    }
}
