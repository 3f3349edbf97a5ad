/*
 * Handles a confirmation dialog for the list entry at a fixed position. On confirm it reads that
 * entry's building-access floor group. When the group is non-empty and the binding has a view
 * model, it turns on loading and calls the repository's deleteBuildingAccess inside its scope. A
 * BuildingAccessDeleteCallback carries the cancel text, list, position, view model and property
 * name.
 */
package app.location3

import android.content.DialogInterface
import android.text.TextUtils
import app.locations.BuildingAccessDeleteCallback
import io.alsavel.R
import kotlinx.coroutines.launch

class LocationListClickListener(private val fragment: LocationListFragment,
                                    private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {

        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // A null list, entry or building access gives an empty group, so the request is
                // skipped.
                val floorGroup = fragment.locationList.data.locations?.get(position)?.buildingAccess?.floorGroup
                        ?: ""

                // With an empty group, confirm neither sends a request nor calls dismiss here.
                if (!TextUtils.isEmpty(floorGroup)) {
                    fragment.binding.viewModel?.run {
                        val propertyName = fragment.getPropertyName()
                        val userDetailInfo = fragment.locationList
                        // requireContext throws if the fragment is not attached, so the text is
                        // fetched before launching.
                        val userCancelled = fragment.requireContext().getString(R.string.user_cancelled)
                        // Show the progress state while the request runs
                        loading.j(true)
                        val locationRepository = repository
                        val callback = BuildingAccessDeleteCallback(userCancelled, userDetailInfo, position, this, propertyName)
                        locationRepository.scope.launch {
                            locationRepository.deleteBuildingAccess(floorGroup, callback)
                        }
                    }
                    dialog.dismiss()
                }
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dialog.dismiss()
            }
        }
    }
}
