/*
 * Text watcher that runs after every change to the watched text. It reruns the fragment's date
 * range validation, then asks the view model, when one is bound, to recompute the save button
 * state.
 */
package app.addvisitor.watchers

import android.text.Editable
import android.text.TextWatcher

class HostSearchTextWatcher : TextWatcher {
    val fragment: AddVisitorFragment

    constructor(fragment: AddVisitorFragment) {
        this.fragment = fragment
    }

    override fun afterTextChanged(editable: Editable?) {
        val fragment = this.fragment
        AddVisitorFragment.updateDateRangeValidation(fragment)
        val addVisitorViewModel = fragment.binding.viewModel
        if (addVisitorViewModel != null) {
            addVisitorViewModel.updateSaveButtonState()
        }
    }

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
