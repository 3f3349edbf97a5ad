package nfc.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.alsavel.core.utils.ConsumableValue

/**
 * The NFC onboarding screen's events: NfcOnBindingImpl posts the clicks (back and skip return to
 * the main screen, enable opens the NFC settings) and NfcFragment observes them.
 */
class NfcViewModel : ViewModel() {
    @JvmField
    val openSettingsEvent = MutableLiveData<ConsumableValue<String>>()

    @JvmField
    val returnToMainEvent = MutableLiveData<ConsumableValue<String>>()

    @JvmField
    val startListeningEvent = MutableLiveData<ConsumableValue<String>>()
}
