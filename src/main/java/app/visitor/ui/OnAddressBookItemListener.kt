package app.visitor.ui

import app.visitor.model.VisitorAddressModel

/**
 * An address-book row's click (the row binding's presenter, ConstraintItemBinding): the picked
 * address.
 */
interface OnAddressBookItemListener {
    fun onItemSelected(visitorAddressBook: VisitorAddressModel)
}
