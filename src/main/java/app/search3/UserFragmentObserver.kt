/*
 * Passes a location-picker result on as the fragment's current role name and true; the chosen
 * property is ignored.
 */
package app.search3

import app.callback5.ResultListener
import app.building.model.LocationProperty

class UserFragmentObserver(val fragment: AccountFragmentHost) : ResultListener {
    override fun onResult(property: LocationProperty) {
        if (fragment.listener != null)
            fragment.listener!!.onResult(fragment.getCurrentRoleName(), true)
    }
}
