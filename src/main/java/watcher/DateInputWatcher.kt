package watcher

import android.text.Editable
import android.text.TextWatcher
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter

/**
 * Keeps a date attribute's userEnteredValue (the MM/dd/yyyy text the picker writes) in step with
 * its field and enables the save button.
 */
class DateInputWatcher(
    private val item: CustomAttributesAdapter.DateInputField,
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
