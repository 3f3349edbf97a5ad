/*
 * Text watcher that, after every edit, asks the fragment's bound view model, when one is set, to
 * recompute the save button state, with no date-range validation.
 */
package app.addvisitor.watchers

import android.text.Editable
import android.text.TextWatcher

class AddVisitorSearchWatcher(
    val host: AddVisitorFragment
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        host.binding.viewModel5?.updateSaveButtonState()
    }
}
