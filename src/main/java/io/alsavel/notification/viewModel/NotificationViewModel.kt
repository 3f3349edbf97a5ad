/*
 * Exposes a Boolean result wrapped in ConsumableValue and a one-shot message event for visitor
 * notifications. The navigator is lateinit and must be assigned before use, and the repository's
 * job is cancelled once the ViewModel is cleared.
 */
package io.alsavel.notification.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import api.settings.VisitorNotifier
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent

internal class NotificationViewModel(
        val visitorNotificationRepository: VisitorNotifier
): ViewModel() {
    val tag = NotificationViewModel::class.java.simpleName
    lateinit var navigator: ProgressHelper

    val visitorNotificationResult  = MutableLiveData<ConsumableValue<Boolean>>()

    val messageEvent = SingleLiveEvent<String>()

    override fun onCleared() {
        super.onCleared()
        visitorNotificationRepository.job.cancel()

    }

}
