/*
 * Mirrors a toggle's checked state into the view model's offline-mode live data; when the binding
 * has no view model, the change is dropped.
 */
package app.card.details

import android.widget.CompoundButton
import androidx.lifecycle.MutableLiveData

class CardEnabledCheckListener(private val owner: CardFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
        val mutableLiveData: MutableLiveData<Boolean>? = owner.binding.viewModel?.isOfflineMode
        mutableLiveData?.setValue(isChecked)
    }
}
