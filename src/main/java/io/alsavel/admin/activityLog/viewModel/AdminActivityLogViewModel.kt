/*
 * Holds LiveData for an admin activity log screen: a loading flag, a one-shot camera-and-offset
 * event, a page-change event and messages. Nothing in this class posts to them.
 */
package io.alsavel.admin.activityLog.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import brirotia.dto.BrirotiaCamerasAndOffsetInfo as CamerasAndOffsetInfo
import app.brirotia.api.VideoCoroutineScopes
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

class AdminActivityLogViewModel(
    val videoManagementRepository: VideoCoroutineScopes,
    ) : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val activityLogEvent = MutableLiveData<ConsumableValue<CamerasAndOffsetInfo>>()
    val pageChangeEvent : SingleLiveEvent<Int> = SingleLiveEvent()
    val messageEvent = MutableLiveData<ConsumableValue<String>>()

    override fun onCleared() {
        super.onCleared()
        // The repository's job is marked complete, not cancelled, when the ViewModel is cleared.
        videoManagementRepository.job.complete()
    }
}
