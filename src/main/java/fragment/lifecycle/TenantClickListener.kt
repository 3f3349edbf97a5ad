/*
 * Passes the tapped tenant to the fragment's tenantSelectListener, then collapses the search field
 * and dismisses the fragment.
 */
package fragment.lifecycle

import app.visitor.multiday.TenantLiteModel

class TenantClickListener(
    val fragment: SelectTenantFragment
) : FeatureRegistrar {
    override fun register(tenant: TenantLiteModel) {
        fragment.tenantSelectListener?.register(tenant)
        fragment.collapseSearch()
        fragment.run {
            dismiss()
        }
    }
}
