/*
 * Reacts to a property result for the door list screen. When the observed channel name differs
 * from the fragment's current property, it unsubscribes the old realtime channel, creating the
 * client and Pusher connection first if needed. It then subscribes to door updates for the current
 * property. Next, if the stored navigation type still matches and front desk rights exist, it
 * reports the role and either reloads doors, when the access flags are unchanged, or clears the
 * list and resets the swipe listener. Otherwise it only reports the role. Any exception is logged
 * with its stack trace.
 */
package app.doorlist

import android.util.Log
import app.adapters.Utilities
import app.building.model.LocationProperty
import app.callback5.ResultListener
import app.channel.RealtimeClient
import app.emergency.EmergencyDoorsFragment
import app.log.BugfenderLogger
import io.alsavel.core.policy.PolicyManager

/**
 * flags is compared with PolicyManager's current access flags to choose between a full reload and
 * a reset.
 */
class DoorChannelObserver(
    private val channelName: String,
    private val owner: DoorListFragment,
    private val navigationType: PolicyManager.NavigationType?,
    private val flags: ArrayList<Boolean>
) : ResultListener {
    override fun onResult(property: LocationProperty) {
        try {
            if (channelName != owner.propertyName) {
                val model = owner.fragmentDoorListBinding.viewModel
                if (model != null) {
                    BugfenderLogger.log(model.tag, "unsubscribing pusher for AltaLia channelName: $channelName")
                    // Lazily create the realtime client and its connection before unsubscribing
                    if (RealtimeClient.instance == null) {
                        RealtimeClient.instance = RealtimeClient()
                    }
                    if (RealtimeClient.pusher == null) {
                        val options = com.pusher.client.PusherOptions()
                        options.setHost("ws-mt1.pusher.com")
                        options.setWsPort(80)
                        options.setWssPort(443)
                        RealtimeClient.pusher = j2.a_2(options)
                    }
                    if (RealtimeClient.instance != null) {
                        RealtimeClient.unsubscribe(channelName)
                    }
                }
                val model2 = owner.fragmentDoorListBinding.viewModel
                model2?.subscribeToDoorUpdates(owner.propertyName, owner.isMercuryHardware)
            }
            // navigationType is compared by reference, so it must be the same instance that
            // PolicyManager returns.
            if (navigationType === PolicyManager.getNavigationType() && PolicyManager.hasFrontDeskRights()) {
                val resultCallback = owner.listener
                // The boolean passed with the role name is false on this path and true on the else
                // path.
                resultCallback?.onResult(owner.getCurrentRoleName(), false)
                // When the flags match, cached doors and adapter schedules are cleared. The
                // adapter is nulled after loadSortedDoors and the title update, but before
                // loadDoors.
                if (PolicyManager.sameRules(flags, PolicyManager.getAccessFlags())) {
                    owner.doorList = null
                    val doorListAdapter = owner.adapter
                    if (doorListAdapter != null) {
                        doorListAdapter.schedules = null
                        doorListAdapter.lockdownMode = owner.isMercuryHardware
                    }
                    if (PolicyManager.hasEmergencyAccess()) {
                        val fragment = EmergencyDoorsFragment()
                        fragment.refreshEmergencyDoors()
                    }
                    owner.loadSortedDoors()
                    owner.dispatchToolbarTitle(owner.getPropertyDisplayName())
                    owner.adapter = null
                    owner.loadDoors()
                } else {
                    owner.doorList = null
                    owner.adapter = null
                    val swipeListViewTouchListener = owner.location
                    if (swipeListViewTouchListener != null) {
                        swipeListViewTouchListener.reset()
                    }
                }
            } else {
                val resultCallback2 = owner.listener
                resultCallback2?.onResult(owner.getCurrentRoleName(), true)
            }
        } catch (th: Exception) {
            val tag = owner.logTag
            // str stays empty if the stack trace cannot be read, so a failure there still leads to
            // a log call.
            var str = ""
            try {
                str = Log.getStackTraceString(th)
            } catch (unused: Exception) {
            }
            Utilities.logWithTag("gotoLocationSelection -> ", str, tag)
        }
    }
}
