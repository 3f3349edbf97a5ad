package app.cards.filter.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.filter4.CardStatusFilter
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue

/**
 * The card filter screen's view model (CardFilterFragment obtains it). The filter layout's binding
 * (CardStatusFilterBinding) keeps the typed card number in [cardNumber], both ways; the apply
 * button publishes the edited filter in [filterResult].
 */
class CardFilterViewModel : ViewModel() {
    @JvmField
    val cardNumber = MutableLiveData<String>()

    val filterResult = MutableLiveData<ConsumableValue<CardStatusFilter>>()

    /** Deleted statuses are offered only to customer admins (guessed: the card list's admin mode). */
    fun hideDeletedStatuses(): Boolean = !PolicyManager.isCustomerAdmin
}
