/*
 * Passes a picked visitor to the adapter's view model, wrapped in ConsumableValue and set on
 * suggestionResult.
 */
package app.listeners

import app.visitor.model.VisitorAddressModel
import io.alsavel.core.utils.ConsumableValue

class VisitorSelectHandler(val adapter: VisitorSuggestionAdapter) : ChangeListener {

    override fun onChanged(visitor: VisitorAddressModel) {
        adapter.visitorSuggestionViewModel.suggestionResult.value = ConsumableValue(visitor)
    }
}
