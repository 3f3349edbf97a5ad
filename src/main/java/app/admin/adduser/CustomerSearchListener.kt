/*
 * Sends each non-empty query typed into the exposed dropdown to the view model's department
 * lookup, scoped to the fragment's customer uuid. Empty text sends no request, and nothing is sent
 * while the binding has no view model.
 */
package app.admin.adduser

import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.core.widget.AlsavelExposedDropDownView

class CustomerSearchListener(private val fragment: AddUserFragment) :
    AlsavelExposedDropDownView.TextChangeListener {
    override fun onTextChanged(queriedText: String) {
        with(fragment) {
            if (queriedText.isNotEmpty()) {
                binding.viewModel?.let { viewModel ->
                    viewModel.getDepartmentList(getCustomerUuid(), queriedText)
                }
            }
        }
    }
}
