package app.ui.base

import app.admin.base.BaseAdminFragment
import app.building.model.LocationProperty
import app.callback5.ResultListener

class RestrictionPropertyListener(private val fragment: ChatFragmentHost) : ResultListener {
    /**
     * Reports false and reloads under the new property name when lastPropertyLocationEnabled() is
     * true. Otherwise it only reports true, with no reload.
     */
    override fun onResult(property: LocationProperty) {
        if (BaseAdminFragment.lastPropertyLocationEnabled()) {
            // With no resultCallback, the title and reload still happen.
            fragment.resultCallback?.onResult(fragment.restrictionFlagKey(), false)
            fragment.dispatchToolbarTitle(property.name)
            fragment.reloadData()
        } else {
            fragment.resultCallback?.onResult(
                fragment.restrictionFlagKey(),
                true
            )
        }
    }
}
