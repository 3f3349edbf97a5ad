/*
 * Holds a single consumable Boolean result and cancels the KeyRedeemHandler's job when the
 * ViewModel is cleared.
 */
package io.alsavel.renleTro.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.alsavel.core.utils.ConsumableValue
import keys.KeyRedeemHandler

class RenleTroViewModel(val addKeyRepository: KeyRedeemHandler) : ViewModel() {

    val tag = RenleTroViewModel::class.java.getSimpleName()
    val result = MutableLiveData<ConsumableValue<Boolean?>?>()

    override fun onCleared() {
        super.onCleared()
        addKeyRepository.job.cancel()
    }
}
