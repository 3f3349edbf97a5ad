/*
 * Handles a tap on an address book row by publishing the chosen entry to the adapter's view model,
 * wrapped in ConsumableValue, and storing the row position as pageNumber.
 */
package app.visitor.ui

import app.visitor.model.VisitorAddressModel
import io.alsavel.core.utils.ConsumableValue

class AddressBookItemListener (
    private val adapter: VisitorAddressBookAdapter,
    private val position: Int
) : OnAddressBookItemListener {

    override fun onItemSelected(visitorAddressBook: VisitorAddressModel) {
        val viewModel = adapter.viewModel
        viewModel.visitorResult.value = ConsumableValue(visitorAddressBook)
        viewModel.pageNumber = position
    }
}
