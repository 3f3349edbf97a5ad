/*
 * Handles two kinds of click, chosen by the type passed at construction. For type 0 it finds the
 * user's location at the fragment's property. With the user-group feature on, it opens the card
 * details for that location directly. Otherwise it posts the uuid of an active matching location,
 * or an empty string, to the view model's error event. Any other type dismisses the fragment's
 * dialog and launches a pick from external images through the camera launcher.
 */
package app.callback4

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.utils.ConsumableValue
import java.util.Locale

internal class UserDetailLocationClickListener(private val fragment: UserDetailFragment, private val type: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                if (this.fragment.userGroupFeatureEnabled) {
                    // the user location at this property whatever its status, as the PIN row takes it
                    this.fragment.openCardDetails(this.fragment.binding.userDetailViewModel?.userDetail?.value?.data?.userLocations?.firstOrNull { it.locationUuid == this.fragment.propertyName }?.uuid)
                } else {
                    val viewModel = this.fragment.binding.userDetailViewModel
                    if (viewModel != null) {
                        @Suppress("LocalVariableName") val ACTIVE_STATUS = this.fragment.requireContext().getString(R.string.user_status_active)
                        val property = this.fragment.propertyName
                        fun findLocation(): String {
                            var result = ""
                            if (viewModel.userDetail.value != null) {
                                val data = viewModel.userDetail.value!!
                                val locationList = data.data.userLocations
                                if (locationList != null && locationList.isNotEmpty()) {
                                    // A location counts only if its locationUuid equals the
                                    // property and its lowercased status contains the active
                                    // status text; a null status is read as empty.
                                    val position = locationList.indexOfFirst { it.locationUuid == property && it.status.orEmpty().lowercase(Locale.ROOT).contains(ACTIVE_STATUS) }
                                    if (position != -1) {
                                        result = locationList[position].uuid
                                    }
                                }
                            }
                            return result
                        }
                        if (viewModel.userDetail.value != null) {
                            // When nothing matches, the empty string is still posted, so the
                            // observer gets an event on every click once a detail is loaded.
                            val locationUuid = findLocation()
                            viewModel.errorEvent.setValue(ConsumableValue(locationUuid))
                        }
                    }
                }
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                this.fragment.dialog.dismiss()
                // ACTION_PICK on the external images URI lets the user choose an existing photo,
                // and the result comes back through the same launcher used for the camera.
                val pictureIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                this.fragment.cameraLauncher.launch(pictureIntent)
            }
        }
    }
}
