/*
 * Handles a location result. It first checks that the navigation type captured at construction
 * still matches PolicyManager's current one and that the user has front-desk rights. If so, it
 * reports the role with false and then either refreshes the emergency screen or resets the status
 * listener. Otherwise it reports the role with true.
 */
package app.emergency

import android.view.View
import app.building.model.LocationProperty
import app.callback5.ResultListener
import io.alsavel.core.policy.PolicyManager

class NavigationChangeListener(
    val navigationType: PolicyManager.NavigationType,
    val fragment: EmergencyDoorsFragment,
    val previousStates: ArrayList<Boolean>,
):ResultListener {

    override fun onResult(property: LocationProperty) {
        val navType = navigationType
        val frag = fragment
        if (navType == PolicyManager.getNavigationType() &&
            PolicyManager.hasFrontDeskRights()) {
            frag.listener?.onResult(frag.getCurrentRoleName(), false)
            val currentStates = PolicyManager.getAccessFlags()
            // Refresh only while the access flags are unchanged
            if (PolicyManager.sameRules(previousStates, currentStates)){
                with(frag) {
                    dispatchToolbarTitle(getToolbarTitle())
                    // The content is made visible before refreshEmergencyDoors reloads it.
                    frag.binding.emergencyContent.visibility = View.VISIBLE
                    refreshEmergencyDoors()
                }
            } else {
                frag.statusListener?.reset()
            }
        } else {
            fragment.listener?.onResult(frag.getCurrentRoleName(), true)
        }
    }


}
