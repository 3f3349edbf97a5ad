/*
 * Adapts two-value callbacks by casting first and second per interface, for location loading and
 * event fan-out.
 */
package app.adapters

import app.events.Event
import app.events.EventSource
import app.locations2.LocationSyncer as LocationApi
import app.location.model.LocationResult
import io.alsavel.admin.location.viewModel.LocationViewModel
import io.alsavel.core.utils.ConsumableValue

class DispatchCallback(val classId: Int, val first: Any?, val second: Any?) : androidx.media3.common.util.ListenerSet.Event<Any?>, k9.a_2.a_3<Any?>, EventSource.Observer, LocationApi.LocationCallback {
    override fun d(): Any? {
        (first as i9.g_2).c.e(second as Iterable<*>)
        return null
    }

    /**
     * The list argument t3 is ignored; the query text and the published result both come from the
     * LocationResult held in second.
     */
    override fun onLocationsLoaded(t3: List<*>?) {
        val viewModel = first as LocationViewModel
        val consumableValue = second as LocationResult

        // The loading flag is cleared before the query and result are published.
        viewModel.loadingState.setValue(false)

        val query = consumableValue.meta.name
        viewModel.searchQuery.setValue(query)
        viewModel.serviceResult.setValue(ConsumableValue(consumableValue))
    }

    /**
     * Sends one event to two observers, first before second; if the first throws, the second never
     * receives it.
     */
    override fun onChanged(t: Event) {
        (first as EventSource.Observer).onChanged(t)
        (second as EventSource.Observer).onChanged(t)

    }

    override fun invoke(o: Any?) {
        o as EventListener
    }

}
