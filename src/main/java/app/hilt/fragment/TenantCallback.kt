/*
 * Stores a registered tenant on the visitor fragment and copies its name, when not null, into the
 * name input.
 */
package app.hilt.fragment

import app.visitor.multiday.TenantLiteModel
import fragment.lifecycle.FeatureRegistrar

class TenantCallback(private val visitorFragment: VisitorFragment) : FeatureRegistrar {
    override fun register(tenant: TenantLiteModel) {
        visitorFragment.selectedTenant = tenant
        tenant?.name?.let {
            visitorFragment.binding.visitorNameInput.setText(it)
        }
    }

}
