/*
 * Holds the profile screen's state: a ConsumableValue result string, plain LiveData for name,
 * email and status, and a one-shot message event, all set by callers. The repository's job is
 * cancelled in onCleared.
 */
package io.alsavel.profile.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import api.user.ProfileScope
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.SingleLiveEvent

internal class ProfileViewModel(
        val profileRepository: ProfileScope
): ViewModel() {

    private val tag = ProfileViewModel::class.java.simpleName

    val messageEvent = SingleLiveEvent<String>()



    val profileResult  = MutableLiveData<ConsumableValue<String>>()
    /**
     * These are plain values, unlike profileResult, so a new observer gets the latest value again.
     */
    val nameState = MutableLiveData<String>()
    val emailState = MutableLiveData<String>()
    val statusState = MutableLiveData<String>()

    override fun onCleared() {
        super.onCleared()
        profileRepository.job.cancel()

    }


    lateinit var navigator: ProgressHelper

}
