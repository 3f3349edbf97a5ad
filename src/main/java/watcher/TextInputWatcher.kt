package watcher

import android.text.Editable
import android.text.TextWatcher
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter

/**
 * Keeps a text attribute's userEnteredValue in step with its field and enables the save button
 * once the user edits it.
 */
class TextInputWatcher(
    private val item: CustomAttributesAdapter.TextInputField,
    private val adapter: CustomAttributesAdapter,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        item.value.userEnteredValue = s?.toString() ?: ""
        adapter.submitButton.isEnabled = true
    }
}
