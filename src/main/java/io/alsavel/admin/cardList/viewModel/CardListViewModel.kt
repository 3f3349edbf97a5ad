/*
 * Loads a filtered card list through a CardListServices repository and runs per-card actions
 * through it. loadCardList chains up to three fetches (card statuses, then card types, then
 * cards), skipping steps whose results the caller already has. Each fetch is given a callback
 * object built with this view model and the remaining arguments. Results come back through those
 * callbacks. State starts as an empty list with errorMessage "NoCardList", and filterCardDetail
 * must be assigned before showCardListError is called without text. onCleared cancels the
 * repository's job.
 */
package io.alsavel.admin.cardList.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.cardlist.callback.AntiPassBackCallback
import app.cardlist.callback.CardStatusListCallback
import app.cardlist.callback.CardTypesListCallback
import app.cardlist.callback.DeleteCardCallback
import app.cardlist.callback.GetCardListCallback
import app.cardlist.CardListModel
import app.cardlist.CardStatusModel
import app.cards.CardListServices
import app.filter4.CardStatusFilter
import app.model2.UserRoleModel

import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.SingleLiveEvent

import kotlinx.coroutines.launch

class CardListViewModel constructor(val cardListRepository: CardListServices) : ViewModel() {

    val TAG = "CardListViewModel"

    val isLoading = MutableLiveData<Boolean>()
    /**
     * Starts as "NoCardList" so the error view has a message before any load completes.
     */
    val errorMessage = MutableLiveData<String>().apply { value = "NoCardList" }
    val isRefreshing = MutableLiveData<Boolean>()
    val isCardListEmpty = MutableLiveData<Boolean>(false)


    val cardsResult = MutableLiveData<ConsumableValue<List<CardStatusModel>>>()
    val cardTypesResult = MutableLiveData<ConsumableValue<List<UserRoleModel>>>()
    /**
     * Starts as an empty list rather than null, so observers can read it before the first fetch.
     */
    val cardListItems = MutableLiveData<ArrayList<CardListModel.CardData>>().also { it.value = ArrayList() }
    val cardCountResult = MutableLiveData<ConsumableValue<Int>>()
    val selectedCard = MutableLiveData<ConsumableValue<CardListModel.CardData>>()
    val cardUpdateResult = MutableLiveData<ConsumableValue<String>>()

    val toastMessage = SingleLiveEvent<String>()
    val isDeleting = SingleLiveEvent<Boolean>()

    /**
     * Starts at -1, outside any valid list index.
     */
    var selectedPosition: Int = -1
    /**
     * Read only in showCardListError when no error text is given. Reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var filterCardDetail: CardStatusFilter

    fun loadCardList(isShowLoading: Boolean,
                     enabledCardStatus: ArrayList<String>,
                     cardTypeState: List<CardStatusModel>?,
                     selectedTypes: List<UserRoleModel>?,
                     customerUuid: String,
                     userId: String,
                     locationId: String,
                     query: String?) {

        // Example: statuses null gives a status fetch first. Statuses known but selectedTypes
        // empty gives a type fetch. Both present goes straight to the card fetch.
        if (cardTypeState.isNullOrEmpty()){
            // Only this branch sets isLoading here. The types branch leaves it unchanged, and the
            // direct branch sets it inside fetchCardsForUsers.
            isLoading.value = true
            val callback = CardStatusListCallback(this,
            isShowLoading, enabledCardStatus, selectedTypes, customerUuid, userId, locationId, query)
            cardListRepository.scope.launch {
                cardListRepository.fetchCardStatuses(callback)
            }
        }else{
            if (selectedTypes.isNullOrEmpty()){
                val callback = CardTypesListCallback(this, isShowLoading, enabledCardStatus, cardTypeState, customerUuid, userId, locationId, query)
                cardListRepository.scope.launch {
                    cardListRepository.fetchCardTypes(callback)
                }
            }else{
                // isShowLoading is passed on as fetchCardsForUsers' isLoadMore argument.
                fetchCardsForUsers(customerUuid, userId, locationId, query, enabledCardStatus, selectedTypes, isShowLoading)
            }
        }
    }

    fun fetchCardsForUsers(
        customerUUID: String,
        userUUID: String,
        locationUUID: String,
        query: String?,
        getCardStatus: ArrayList<String>,
        userModelList: List<UserRoleModel>,
        isLoadMore: Boolean
    ){
        isLoading.value = true
        // Role filter values are taken in list order from each model's value. For example, two
        // selected roles give a two-item list.
        val roles = ArrayList<String>()
        if(userModelList.isNotEmpty()){
            for (i in 0 until userModelList.size){
                roles.add(userModelList[i].value)
            }
        }
        val callback = GetCardListCallback(this)
        cardListRepository.scope.launch {
            cardListRepository.fetchCards(isLoadMore, customerUUID, userUUID, getCardStatus, locationUUID, query, roles, callback)
        }

    }

    fun updateCardStatus(cardId: String,
                         locationUUID: String,
                         isRemote: Boolean) {
        // Set before either branch launches, so progress shows for both paths.
        isDeleting.value = true
        // Both clear the card's anti-passback: true (admin mode) through the mercury service with
        // the given location, false through the card list service. Both set isDeleting first.
        if (isRemote) {
            // The true branch calls deleteCard with the location and a DeleteCardCallback. The
            // false branch calls resetAntiPassBack with the card id only.
            cardListRepository.scope.launch {
                cardListRepository.deleteCard(cardId, locationUUID, DeleteCardCallback(this@CardListViewModel))
            }
        }else{
            val callback = AntiPassBackCallback(this)
            cardListRepository.scope.launch {
                cardListRepository.resetAntiPassBack(cardId, callback)
            }
        }
    }

    /**
     * Precedence: explicit errorText wins. Next, a default filter always gives "NoCardList", even
     * when an error is supplied. Then an error gives its enum name, and otherwise "NoCardFilter".
     */
    fun showCardListError(errorText: String? = null, error: CardListService.Error? = null){
        // isRefreshing is set true on every call, before the message is chosen.
        isRefreshing.value = true

        errorText?.let {
            errorMessage.value = it
        } ?: run {
            if (filterCardDetail.isDefaultFilter()){
                errorMessage.value = "NoCardList"
            } else if (error != null) {
                errorMessage.value = error.name
            } else{
                errorMessage.value = "NoCardFilter"
            }
        }
    }

    /**
     * No cards to show: the list is emptied and the error view shows errorText (or the filter's
     * default message).
     */
    fun updateListState(errorText: String? = null) {
        // A new empty list replaces the old one, so observers are notified and never see leftover
        // cards.
        cardListItems.value = ArrayList()
        showCardListError(errorText)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the repository's job, which stops work launched in its scope if that scope is
        // tied to the job.
        cardListRepository.job.cancel()
    }
}
