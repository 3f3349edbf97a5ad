/*
 * Copies the name field into the view model's nameText and re-decides the create button after each
 * change. In edit mode only the new name's validity counts. Outside edit mode the fragment's
 * whole-form check decides. A null view model leaves nameText unset and, in edit mode, disables
 * the button.
 */
package app.admin.adduser

import android.text.Editable
import android.text.TextWatcher
import io.alsavel.admin.addUser.AddUserFragment

class NameTextWatcher(private val fragment: AddUserFragment) : TextWatcher {
    override fun afterTextChanged(text: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, overlap: Int, count: Int) {
        with(fragment) {
            binding.viewModel?.nameText?.apply { value = text.toString() }
            if (isEditMode()) {
                if (binding.viewModel?.isValidName(text.toString()) == true) {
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
