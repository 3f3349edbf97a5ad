/*
 * Observes the address book view model's page index for the fragment, passing each non-null value
 * as a status code to NetworkManager.showHttpErrorToast with the fragment's context.
 */
package app.contact

import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import app.api3.NetworkManager

class ErrorCodeCallback(viewModel: VisitorAddressBookViewModel, fragment: ContactFragmentHost) : (Int?) -> Unit {
    private val fragment: ContactFragmentHost
    override fun invoke(statusCode: Int?) {
        if (statusCode != null) NetworkManager.showHttpErrorToast(statusCode, fragment.context)
    }

    init {
        this.fragment = fragment
    }
}
