/*
 * Sets the add-location screen's location key to the tenant's uuid and writes the tenant's name
 * into its name field.
 */
package addlocation

import app.hilt.fragment3.AddLocationFragment
import app.visitor.multiday.TenantLiteModel
import fragment.lifecycle.FeatureRegistrar

class LocationTenantCallback(private val addLocationFragment: AddLocationFragment) : FeatureRegistrar {
    override fun register(tenant: TenantLiteModel) {
        addLocationFragment.locationKey = tenant.uuid
        addLocationFragment.binding.nameEdit.setText(tenant.name)
    }

}
