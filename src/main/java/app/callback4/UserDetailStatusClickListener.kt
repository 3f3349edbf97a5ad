/*
 * Handles clicks whose meaning depends on the type given at construction. Type 0 resolves the
 * user's location at the fragment's property. With the user-group feature on, it opens the PIN
 * details directly. Otherwise it posts an EventUUID for an active matching location to the view
 * model's user detail event. Any other type dismisses the dialog, switches loading on and runs
 * loadUserDetail on the repository's coroutine scope with a DeleteImageCallback, following the
 * same pattern as the dialog's positive button.
 */
package app.callback4

import android.view.View
import app.avatar.loadUserDetail
import app.model.EventUUID
import app.userdetail.DeleteImageCallback
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.utils.ConsumableValue
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UserDetailStatusClickListener (private val fragment: UserDetailFragment, private val type: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                if (this.fragment.userGroupFeatureEnabled) {
                    // With the user-group feature on, the user location at this property whatever its
                    // status (as the activity row matches it): the location on Mercury, else the user location.
                    val location = this.fragment.binding.userDetailViewModel?.userDetail?.value?.data?.userLocations?.firstOrNull { it.locationUuid == this.fragment.propertyName }
                    // A missing view model, detail or matching location passes null to
                    // openPinDetails.
                    this.fragment.openPinDetails(if (this.fragment.isMercuryHardware) location?.locationUuid else location?.uuid)
                } else {
                    val viewModel = this.fragment.binding.userDetailViewModel
                    if (viewModel != null) {
                        @Suppress("LocalVariableName") val ACTIVE_STATUS = this.fragment.requireContext().getString(R.string.user_status_active)
                        val property = this.fragment.propertyName
                        // Returns an EventUUID made of the location's locationUuid and its own
                        // uuid. With no detail, no locations or no active match, both parts are
                        // empty strings, and a null locationUuid also becomes empty.
                        fun findPinId(): EventUUID {
                            var result = EventUUID("", "")
                            if (viewModel.userDetail.value != null) {
                                val data = viewModel.userDetail.value!!
                                val locationList = data.data.userLocations
                                if (locationList != null && locationList.isNotEmpty()) {
                                    // Matching follows the location listener: the same property,
                                    // and a lowercased status that contains the active status
                                    // text.
                                    val position = locationList.indexOfFirst { it.locationUuid == property && it.status.orEmpty().lowercase(Locale.ROOT).contains(ACTIVE_STATUS) }
                                    if (position != -1) {
                                        val eventUuid = locationList[position].locationUuid ?: ""
                                        val propertyUuid = locationList[position].uuid
                                        result = EventUUID(eventUuid, propertyUuid)
                                    }
                                }
                            }
                            return result
                        }
                        // With no user detail loaded nothing is posted, while a loaded detail
                        // without a match still posts the empty EventUUID.
                        if (viewModel.userDetail.value != null) {
                            viewModel.userDetailEvent.setValue(ConsumableValue(findPinId()))
                        }
                    }
                }
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val flags = UserDetailFragment.NO_FLAGS
                this.fragment.dialog.dismiss()
                val viewModel = this.fragment.binding.userDetailViewModel
                if (viewModel != null) {
                    val userUuid = this.fragment.userUuid
                    val lastPropertyUuid = this.fragment.getLastPropertyUuid()
                    val userGroupFeatureEnabled = this.fragment.userGroupFeatureEnabled
                    // The request uses the user uuid, last property uuid and feature flag read
                    // here, before the coroutine starts.
                    viewModel.loadingEvent.setValue(true)
                    val callback = DeleteImageCallback(viewModel)
                    val repository = viewModel.userDetailRepository
                    // the request runs in the repository's coroutine scope and reports back through the callback
                    repository.scope.launch {
                        repository.loadUserDetail(userGroupFeatureEnabled, lastPropertyUuid, userUuid, callback)
                    }
                }
            }
        }
    }
}
