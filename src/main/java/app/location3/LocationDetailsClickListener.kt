/*
 * Handles the buttons of a confirmation dialog for one location row. On confirm it turns on the
 * view model's loading flag and launches SendLocationTask in the repository's job scope, with a
 * LocationDeleteCallback built from the view model and the fragment's last property UUID. Either
 * button dismisses the dialog.
 */
package app.location3

import android.content.DialogInterface
import app.building.BadgeSelector.LocationItem
import app.locations.LocationDeleteCallback
import app.location.fetch.SendLocationTask
import kotlinx.coroutines.launch

class LocationDetailsClickListener(private val fragment: LocationListFragment,
                                   private val locationDetails: LocationItem) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // With no view model on the binding, no request is sent and the dialog is only
                // dismissed.
                fragment.binding.viewModel?.run {
                    val lastPropertyUuid = fragment.getLastPropertyUuid()
                    // The row's user location is removed by its id, not its location's UUID.
                    val locationUUID = locationDetails.id.toString()
                    // Show the progress state while the request runs
                    loadingFlag.setValue(true)
                    val locationRepository = locationRepository.value
                    // The UUID is read before the request starts and is handed to the callback.
                    val callback = LocationDeleteCallback(this, lastPropertyUuid)
                    locationRepository.jobScope.launch {
                        SendLocationTask(locationRepository, locationUUID, callback).execute()
                    }
                }
                dialog.dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
            }
        }
    }
}
