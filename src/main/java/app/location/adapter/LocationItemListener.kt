/*
 * Listens to one row for LocationListAdapter and turns the row's UI events into ConsumableValue
 * events on the adapter's viewModel. The row position is captured when the row is bound. Most
 * events send that position or the row's item. The edit path instead maps the row's locationUuid
 * to its index in viewModel.allLocations.
 */
package app.location.adapter

import app.building.BadgeSelector
import io.alsavel.core.utils.ConsumableValue

class LocationItemListener(
    private val adapter: LocationListAdapter,
    private val position: Int
) : FormViewModel {

    override fun onItemSelected(isChosen: Boolean) {
        val pos = position
        val isSelected = isChosen

        // A chosen row only posts its position to deleteIndexEvent and returns.
        if (isSelected) {
            adapter.viewModel.deleteIndexEvent.setValue(ConsumableValue(pos))
            return
        }
        val viewModel = adapter.viewModel
        val formItem = adapter.locationList[pos]
        val formViewModel = viewModel
        val selectedItem = formItem
        val locationId = selectedItem.locationUuid
        // The edit event carries the index in allLocations, not the row position. For example, a
        // row at position 0 whose uuid matches allLocations[3] emits 3. A null uuid, an empty or
        // null allLocations, or no match emits nothing, and the first match wins.
        if (locationId != null && !viewModel.allLocations.isNullOrEmpty()) {
            for (i in 0 until formViewModel.allLocations.size) {
                if (formViewModel.allLocations[i].locationUuid == locationId) {
                    viewModel.editIndexEvent.setValue(ConsumableValue(i))
                    break
                }
            }
        }

    }

    override fun onExpandChanged(isExpanded: Boolean) {
        if (isExpanded)
            adapter.viewModel.deleteIndexEvent.setValue(ConsumableValue(position))
    }

    override fun onLocationChosen(
        chosen: Boolean,
        locationDetails: BadgeSelector.LocationItem
    ) {
        // Chosen posts the row position to statusEvent. Unchosen posts the whole location item to
        // selectedLocationEvent.
        if (chosen) {
            adapter.viewModel.statusEvent.value = ConsumableValue(position)
        } else {
            adapter.viewModel.selectedLocationEvent.value = ConsumableValue(locationDetails)
        }
    }


}
