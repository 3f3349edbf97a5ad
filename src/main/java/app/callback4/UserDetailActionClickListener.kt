/*
 * Turns a click into one of two actions, chosen by the type given at construction. Type 0 reads
 * the user detail in the fragment's view model and posts a location key string to its toast event;
 * the user-group flag decides which local lookup builds that string. Any other type dismisses the
 * fragment's dialog and launches a front-camera capture that writes to a URI supplied by the
 * fragment.
 */
package app.callback4

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.utils.ConsumableValue

/**
 * user status action and camera photo click listener
 */
@Suppress("SameParameterValue")
internal class UserDetailActionClickListener(private val fragment: UserDetailFragment, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                val viewModel = fragment.binding.userDetailViewModel
                if (viewModel != null) {
                    val status = fragment.requireContext().getString(R.string.user_status_active)
                    val property = fragment.propertyName
                    // Used when the user-group feature is on. It matches the property name against
                    // each location's locationUuid with no status check. It returns the fixed
                    // marker string when the detail, the list or the match is missing. For
                    // example, a match whose id is 7 and uuid is "ab" yields "7~ab".
                    fun findLocation(): String {
                        val action = "ACTION_STRING_UG_ACTIVE_AND_NO_LOCATION_FOUND"
                        return if (viewModel.userDetail.value != null) {
                            val data = viewModel.userDetail.value!!.data
                            val l = data.userLocations
                            if (l != null && l.isNotEmpty()) {
                                val position = l.indexOfFirst { it.locationUuid == property }
                                if (position != -1) {
                                    l[position].id.toString() + "~" + l[position].uuid
                                } else {
                                    action
                                }
                            } else {
                                action
                            }
                        } else {
                            action
                        }
                    }
                    fun findNoLocation(): String {
                        return (-1).toString()
                    }
                    // Used when the feature is off and the list is non-empty. The user's own
                    // status must equal the active status text, ignoring case, or the result stays
                    // empty. An active user with no location at this property gets "-1~-1".
                    fun findLocationAndStatus(): String {
                        val action = -1
                        var result = ""
                        return if (viewModel.userDetail.value != null) {
                            val info = viewModel.userDetail.value!!
                            val data = info.data
                            val locationList = data.userLocations
                            if (locationList != null && locationList.isNotEmpty()) {
                                val newInfo = viewModel.userDetail.value!!
                                if (newInfo.data.status.equals(status, ignoreCase = true)) {
                                    val position = locationList.indexOfFirst { it.locationUuid == property }
                                    if (position == -1) {
                                        result = "$action~$action"
                                    } else {
                                        result = locationList[position].id.toString() + "~" + locationList[position].uuid
                                    }
                                }
                            }
                            result
                        } else {
                            result
                        }
                    }
                    if (viewModel.userDetail.value != null) {
                        val result = if (this.fragment.userGroupFeatureEnabled) {
                            findLocation()
                        } else {
                            if (viewModel.userDetail.value == null) {
                                findNoLocation()
                            } else {
                                val data = viewModel.userDetail.value!!
                                // With no user locations the result is "-1", which differs from
                                // the "-1~-1" that findLocationAndStatus returns for an unmatched
                                // property.
                                if (data.data.userLocations.isNullOrEmpty()) {
                                    findNoLocation()
                                } else {
                                    findLocationAndStatus()
                                }
                            }
                        }
                        viewModel.toastEvent.setValue(ConsumableValue(result))
                    }
                }
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                this.fragment.dialog.dismiss()
                // The URI is created before the intent is built, because with EXTRA_OUTPUT the
                // camera app writes the full-size photo to that location instead of returning it.
                val photoURI = this.fragment.createImageUri()
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // These extras ask for the front camera; intent extras are only hints, and a
                // camera app may ignore them.
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1)
                takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1)
                takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                this.fragment.cameraLauncher.launch(takePictureIntent)
            }
        }
    }
}
