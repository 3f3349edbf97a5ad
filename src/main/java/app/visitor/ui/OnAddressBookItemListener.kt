package app.visitor.ui

import app.visitor.model.VisitorAddressModel

/**
 * Hears a tap on an address-book row (the row binding's presenter); AddressBookItemListener hands
 * the picked address to the address book's view model.
 */
interface OnAddressBookItemListener {
    fun onItemSelected(visitorAddressBook: VisitorAddressModel)
}
