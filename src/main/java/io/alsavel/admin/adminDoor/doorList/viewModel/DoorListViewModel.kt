/*
 * Keeps the door list of a location for a screen: the full list in allDoors and the shown list in
 * doors, which filterDoors narrows by site location. subscribeToDoorUpdates builds the shared
 * realtime client on first use and joins the location's channel. Each door_updated message becomes
 * a parsed lock payload, paired with its event name, in pusherEvents. loadDoors empties both lists
 * and posts an error key, and the repository's job is cancelled when the ViewModel is cleared.
 */
package io.alsavel.admin.adminDoor.doorList.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.channel.ChannelListener
import app.channel.RealtimeClient
import com.google.gson.Gson
import j2.a_2 as RealtimeConnection
import app.dispatch2.QuickAccessContext
import app.doorlist2.DoorListModel
import app.doorlist2.ScheduleModel
import app.galdalin.PusherAltaLia
import app.galdalin.PusherAltaLiaResponse
import app.tasks.LiveDataUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent
import app.log.BugfenderLogger
import app.adapters.Utilities
import com.pusher.client.PusherOptions
import java.util.Locale

class DoorListViewModel(val doorListRepository: QuickAccessContext) : ViewModel() {
    val tag = "DoorListViewModel"
    val loading = MutableLiveData<Boolean>()
    val doors = MutableLiveData<ConsumableValue<ArrayList<DoorListModel.Lock>>>()
    val accessLogs = MutableLiveData<ConsumableValue<List<ScheduleModel.Schedule>>>()
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val infoMessage = MutableLiveData<ConsumableValue<String>>()
    val searchQuery = SingleLiveEvent<String>()

    val selectedIndex = SingleLiveEvent<Int>()
    val scrollPosition = SingleLiveEvent<Int>()
    /**
     * Unfiltered source for filterDoors; loadDoors replaces it with a new empty list rather than
     * clearing it in place.
     */
    var allDoors = ArrayList<DoorListModel.Lock>()

    val pusherEvents = MutableLiveData<ConsumableValue<Pair<PusherAltaLia, String>>>()


    public fun subscribeToDoorUpdates(locationUuid:String, isPusherSubscribed:Boolean){
        // Returns at once unless isPusherSubscribed is true, so otherwise no client is built and
        // no channel is joined.
        if(!isPusherSubscribed)return
           BugfenderLogger.log(tag,"subscribing pusher for AltaLia for channel name $locationUuid")

        // The instance and connection are held on RealtimeClient itself, so they are created once
        // and reused by later calls.
        if (RealtimeClient.instance == null) RealtimeClient.instance = RealtimeClient()

        if (RealtimeClient.pusher == null) {
            val options1 = PusherOptions()
            options1.setHost("ws-mt1.pusher.com")
            // Plain WebSocket on port 80, TLS WebSocket on 443.
            options1.setWsPort(80)
            options1.setWssPort(443)
            RealtimeClient.pusher = RealtimeConnection(options1)
        }

        if (RealtimeClient.instance != null) {
            RealtimeClient.subscribe(locationUuid, "door_updated", object :
                ChannelListener {

                override fun onMessage(event: String?,data: String?) {
                    // Messages with a null event name or null data are dropped.
                    if (data != null && event != null) {
                        try {
                            // A malformed body throws and lands in the catch below; a response
                            // with no payload posts nothing.
                            val doorDetails: PusherAltaLiaResponse =
                                Gson().fromJson(data, PusherAltaLiaResponse::class.java) as PusherAltaLiaResponse

                            val payload = doorDetails.pusherAltaLia
                            if (payload!=null) {

                                // Uses postValue rather than setValue, so the listener may run off
                                // the main thread.
                                pusherEvents.postValue(ConsumableValue(Pair( payload,event)))

                            }
                        } catch (e: Exception) {
                            Utilities.logWithTag(
                                "subscribeForPusherEvent : onException -> ",
                                try {
                                    Log.getStackTraceString(e)
                                } catch (e1: Exception) {
                                    ""
                                },
                                tag
                            )
                        }
                    }
                }
            })
        }

    }

    fun loadDoors(type: String?) {
        doors.setValue(ConsumableValue(ArrayList()))
        allDoors =ArrayList()
        // The error key is the given type, or NoDoor when type is null.
        if (type != null) {
            LiveDataUtils.postValue(type, errorMessage)
        } else {
            LiveDataUtils.postValue("NoDoor", errorMessage)
        }
    }

    fun filterDoors(query: String) {
        // Does nothing while allDoors is empty, as it is straight after loadDoors.
        if (allDoors.isEmpty()) return
        if (query.isEmpty()) {
            doors.setValue(ConsumableValue( allDoors))
        }
        val filteredList = ArrayList<DoorListModel.Lock>()
        if (allDoors.isNotEmpty()) {
            // Case-insensitive substring match on siteLocation: the query "Lob" keeps a door at
            // "Main lobby". An empty query matches every door, so doors ends up holding all of
            // them.
            for (door in allDoors) {
                val text: String = door.siteLocation.lowercase(Locale.ROOT)
                if (text.contains(query.lowercase(Locale.ROOT),false)) {
                    filteredList.add(door)
                }
            }
        }

        doors.setValue(ConsumableValue(filteredList))
    }



    override fun onCleared() {
        super.onCleared()

        doorListRepository.job.cancel()
    }

}
