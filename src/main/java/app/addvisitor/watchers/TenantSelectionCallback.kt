/*
 * Applies a tenant picked by the user to the add-visitor form. A new tenant uuid triggers a home
 * floor list request for the property and is then stored on the fragment. The email input always
 * shows the tenant name. The vehicle input and current selection are kept only when the selection
 * already belongs to the same tenant; otherwise both are cleared.
 */
package app.addvisitor.watchers

import fragment.lifecycle.FeatureRegistrar
import app.visitor.multiday.TenantLiteModel

class TenantSelectionCallback : FeatureRegistrar{
    val fragment: AddVisitorFragment

    constructor(fragment: AddVisitorFragment) {
        this.fragment = fragment
    }

    override fun register(tenant: TenantLiteModel) {
        val fragment = this.fragment
        if (fragment.tenantUuid != tenant.uuid) {
            val addVisitorViewModel = fragment.binding.viewModel
            if (addVisitorViewModel != null) {
                addVisitorViewModel.getHomeFloorList(fragment.propertyName, tenant.uuid)
            }
            fragment.tenantUuid = tenant.uuid
        }
        fragment.binding.emailInput.setText(tenant.name)
        val tenantUuid = tenant.uuid
        val selection = fragment.selection
        // A null selection, or one whose tenant uuid is null, counts as a mismatch and is reset.
        var shouldResetSelection = true
        if (selection != null && selection.tenant?.uuid != null) {
            val currentTenantUuid = fragment.selection?.tenant?.uuid
            if (currentTenantUuid != tenantUuid) {
                shouldResetSelection = true
            } else {
                shouldResetSelection = false
            }
        }
        
        if (shouldResetSelection) {
            fragment.binding.vehicleInput.setText("")
            fragment.selection = null
        }
    }
}
