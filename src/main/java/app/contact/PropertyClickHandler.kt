/*
 * Handles a property picked in the location dialog: with the location flag on, it reports the role
 * with false, shows the property name as title and calls updateToolbar; otherwise it only reports
 * the role with true.
 */
package app.contact

import io.alsavel.core.policy.PolicyManager
import app.building.model.LocationProperty
import app.callback5.ResultListener

class PropertyClickHandler(
    private val _fragment: ContactFragmentHost
) : ResultListener {

    override fun onResult(property: LocationProperty) {
        if (PolicyManager.isLocationFlagEnabled()) {
            _fragment.listener?.onResult(_fragment.getCurrentRoleName(), false)
            _fragment.dispatchToolbarTitle(property.name)
            _fragment.updateToolbar()
        } else {
            _fragment.listener?.onResult(_fragment.getCurrentRoleName(), true)
        }
    }
}
