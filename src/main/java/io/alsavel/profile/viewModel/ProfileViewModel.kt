package io.alsavel.profile.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData as y_2
import api.user.ProfileScope
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent

internal class ProfileViewModel(
        val profileRepository: ProfileScope
): ViewModel() {

    private val tag = ProfileViewModel::class.java.simpleName

    val messageEvent = SingleLiveEvent<String>()



    val profileResult  = y_2<ConsumableValue<String>>()
    val nameState = y_2<String>()
    val emailState = y_2<String>()
    val statusState = y_2<String>()

    /**
     * Stops work still running under the repository's job once this view model is discarded.
     */
    override fun onCleared() {
        super.onCleared()
        profileRepository.job.cancel()

    }


    /**
     * Must be assigned before first use; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var navigator: ProgressHelper

}
