/*
 * Handles a location result for a SettingFragment. If the fragment has a host listener, that
 * listener gets the current role name and a sync flag. Otherwise, while the fragment is attached,
 * the code posts a location change event and may close the activity.
 */
package app.screens

import app.building.model.LocationProperty
import app.callback5.ResultListener
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.RxLocationChangeEvent as LocationChangeEvent
import io.alsavel.core.utils.AlsavelRxEventBus

class NavigationCallback(val owner: SettingFragment, val navType: PolicyManager.NavigationType) : ResultListener {

    override fun onResult(property: LocationProperty) {
        val listener = owner.listener
        if (listener != null) {
            // Sync is true when the stored navigation type differs from the current policy type or
            // the user has either access; the same type without access gives false.
            val sync = navType !== PolicyManager.getNavigationType() || PolicyManager.hasPrilaZoAccess() || PolicyManager.hasElevatedAccess()
            listener.onResult(owner.getCurrentRoleName(), sync)
        } else if (owner.activity != null) {
            // With the same type and either access, the event carries false and the screen stays
            // open; every other case posts true and finishes the activity.
            if (navType === PolicyManager.getNavigationType() && (PolicyManager.hasPrilaZoAccess() || PolicyManager.hasElevatedAccess())) {
                if (AlsavelRxEventBus.instance == null) {
                    AlsavelRxEventBus.instance = AlsavelRxEventBus()
                }
                val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                eventBus.eventSubject.onNext(LocationChangeEvent(owner.getCurrentRoleName(), false))
            } else {
                if (AlsavelRxEventBus.instance == null) {
                    AlsavelRxEventBus.instance = AlsavelRxEventBus()
                }
                val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
                eventBus.eventSubject.onNext(LocationChangeEvent(owner.getCurrentRoleName(), true))
                owner.requireActivity().finish()
            }
        }
    }
}
