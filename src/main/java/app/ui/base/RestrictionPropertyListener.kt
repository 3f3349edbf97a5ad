/*
 * Reacts to a loaded location property. With the location flag enabled it reports the current role
 * with false, sets the toolbar title to the property name and reloads data; otherwise it only
 * reports the role with true.
 */
package app.ui.base

import io.alsavel.core.policy.PolicyManager
import app.building.model.LocationProperty
import app.callback5.ResultListener

class RestrictionPropertyListener(private val fragment: ChatFragmentHost) : ResultListener {
    override fun onResult(property: LocationProperty) {
        if (PolicyManager.isLocationFlagEnabled()) {
            // With no listener, the title and reload still happen.
            fragment.listener?.onResult(fragment.getCurrentRoleName(), false)
            fragment.dispatchToolbarTitle(property.name)
            fragment.reloadData()
        } else {
            fragment.listener?.onResult(
                fragment.getCurrentRoleName(),
                true
            )
        }
    }
}
