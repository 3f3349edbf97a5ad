package app.contact

import app.admin.base.BaseAdminFragment
import app.building.model.LocationProperty
import app.callback5.ResultListener

class PropertyClickHandler(
    private val _fragment: ContactFragmentHost
) : ResultListener {

    override fun onResult(property: LocationProperty) {
        // When enabled, the title shows the picked property, and updateToolbar reloads the list if
        // lastPropertyIndex changed.
        if (BaseAdminFragment.isLastPropertyLocationEnabled) {
            _fragment.listener2?.onResult(_fragment.currentRoleName, false)
            _fragment.dispatchToolbarTitle(property.name)
            _fragment.updateToolbar()
        } else {
            _fragment.listener2?.onResult(_fragment.currentRoleName, true)
        }
    }
}
