package app.cards.filter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The card filter screen's view model (CardFilterFragment obtains it). The filter layout's binding
 * (CardStatusFilterBinding) keeps the typed card number in [cardNumber], both ways.
 */
class CardFilterViewModel : ViewModel() {
    @JvmField
    val cardNumber = MutableLiveData<String>()
}
