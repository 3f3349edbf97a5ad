package watcher

import android.text.Editable
import android.text.TextWatcher
import io.alsavel.R
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter

/**
 * Keeps a drop-down attribute's userEnteredValue in step with the chosen option and enables the
 * save button. The adapter's trailing "none" entry clears the value.
 */
class DropDownWatcher(
    private val item: CustomAttributesAdapter.DropDownField,
    private val adapter: CustomAttributesAdapter,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString() ?: ""
        item.value.userEnteredValue = if (text == adapter.activity.getString(R.string.none)) "" else text
        adapter.submitButton.isEnabled = true
    }
}
