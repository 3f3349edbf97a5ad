/*
 * Text watcher that, after every edit, re-runs the fragment's date-range validation and then asks
 * the bound view model, if set, to recompute the save button state.
 */
package app.addvisitor.watchers

import android.text.Editable
import android.text.TextWatcher

class AddVisitorRefreshWatcher(
    val host: AddVisitorFragment
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(editable: Editable?) {
        AddVisitorFragment.updateDateRangeValidation(host)
        host.binding.viewModel5?.updateSaveButtonState()
    }
}
