/*
 * Holds the state of a user detail screen. This covers the loaded UserDetailInfo, boolean flags
 * for loading, updating, deleting, visibility and notifications, and one-shot events wrapped in
 * ConsumableValue or SingleLiveEvent. The callbacks in this package write into loadingEvent,
 * messageEvent, forbiddenEvent, userDetail and userDetailStatus, and they call the optional
 * listener. Clearing the view model cancels the avatar repository's job.
 */
package io.alsavel.admin.userDetail.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import access.overview.AccessOverviewRepository
import app.avatar.AvatarUpdater
import app.directory2.UserDetail
import app.model.EventUUID
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class UserDetailViewModel(
    val userDetailRepository: AvatarUpdater,
    val accessOverViewRepository: AccessOverviewRepository
) : ViewModel() {

    /**
     * Set from outside and nullable; the callbacks use safe calls, so when no listener is set, the
     * notifications are skipped.
     */
    var listener: UserDetailListener? = null
    val userDetail = MutableLiveData<UserDetailInfo>()
    val isLoading = MutableLiveData<Boolean>().apply { value = false }
    val isUpdating = MutableLiveData<Boolean>().apply { value = false }
    val isDeleting = MutableLiveData<Boolean>().apply { value = false }
    val isEnabled = MutableLiveData<Boolean>().apply { value = true }
    val isVisible = MutableLiveData<Boolean>().apply { value = true }
    val isNotifyEnabled = MutableLiveData<Boolean>().apply { value = true }
    val isBusy = MutableLiveData<Boolean>().apply { value = false }
    val userDetailResult = MutableLiveData<ConsumableValue<UserDetailInfo>>()
    val errorEvent = MutableLiveData<ConsumableValue<String>>()
    val userDetailEvent = MutableLiveData<ConsumableValue<EventUUID>>()
    val toastEvent = MutableLiveData<ConsumableValue<String>>()
    val lockEvent = MutableLiveData<ConsumableValue<UserDetailInfo>>()
    val unlockEvent = MutableLiveData<ConsumableValue<UserDetailInfo>>()
    val forbiddenEvent = MutableLiveData<ConsumableValue<String>>()
    val messageEvent = SingleLiveEvent<String>()
    val snackbarCode = SingleLiveEvent<Int>()
    /**
     * Carries the GETUSER outcome: success with a name and avatar URL, or failure with empty
     * fields.
     */
    val userDetailStatus = MutableLiveData<ConsumableValue<UserDetailsCallBackEvents>>()
    val loadingEvent = SingleLiveEvent<Boolean>()

    interface UserDetailListener {
        fun onUserLoaded(userDetail: UserDetail)
        fun onUserRefreshed()
    }

    override fun onCleared() {
        // Stops the repository's running work when the view model is discarded.
        userDetailRepository.job.cancel()
        super.onCleared()
    }
}
