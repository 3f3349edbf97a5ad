/*
 * Groups the three CardListService instances used for card operations and hands each request to a
 * small task or loader object built with this services object and the caller's listener.
 * Suspending methods run that work in the caller's coroutine, while deactivatePass, reactivatePass
 * and resendMobileInvite launch it in scope and return at once. The shown tasks read their service
 * and mainScope back from this object to make the call and post the result.
 */
package app.cards

import api.card.DeleteCardResponse
import app.cardlist.ActivateDeactivateCardResponse
import app.cardlist.CardListModel
import app.cardlist.CardStatusModel
import app.cardlist.ClearAntiPassBackModel
import app.model2.UserRoleModel
import io.alsavel.admin.cardList.service.CardListService
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CardListServices(

    val cardListService: CardListService,
    val mercuryCardListService: CardListService,
    val resendCardService: CardListService

) {
    /**
     * Parent of every coroutine launched in scope; cancelling it stops pending deactivate,
     * reactivate and resend work, but not callbacks already posted to mainScope.
     */
    val job: CompletableJob = Job()
    /**
     * No dispatcher is given, so coroutines launched here run on Dispatchers.Default.
     */
    val scope: CoroutineScope = CoroutineScope(job)

    /**
     * Used by tasks to deliver listener callbacks on the main thread; it gets its own Job,
     * independent of job.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)

    suspend fun fetchCardStatuses(callback: LoadListener<in List<CardStatusModel>>) {
        CardListLoader3(this, callback).load()
    }

    suspend fun fetchCardTypes(callback: LoadListener<in List<UserRoleModel>>) {
        TransactionListLoader(this, callback).load()
    }

    /**
     * Admin mode (isAdminMode) lists the customer's cards through mercuryCardListService;
     * otherwise the cards of the user's location, filtered by the search text.
     */
    suspend fun fetchCards(
        isAdminMode: Boolean,
        customerUUID: String,
        userUUID: String,
        cardStatuses: List<String>,
        locationUUID: String,
        query: String?,
        cardTypes: List<String>,
        callback: LoadListener<CardListModel>
    ) {
        CardListFetcher(isAdminMode, this, customerUUID, userUUID, cardStatuses, locationUUID, query, cardTypes, callback)
    }

    /**
     * Clears a card's anti-passback in admin mode: through mercuryCardListService, sending the
     * customer or location uuid the clear applies to.
     */
    suspend fun deleteCard(cardUUID: String, selectedBy: String, callback: LoadListener<ClearAntiPassBackModel>) {
        // The deleteCard overloads are told apart by parameter types: two Strings and a listener
        // pick this anti-passback clear, a leading Boolean picks the deletion below.
        CardListSearchTask(this, cardUUID, selectedBy, callback).execute()
    }

    /**
     * Deletes a card: through mercuryCardListService when isPrimary, else through cardListService.
     */
    suspend fun deleteCard(isPrimary: Boolean, cardId: String, callback: LoadListener<DeleteCardResponse>) {
        CardListLoader2(isPrimary, this, cardId, callback).load()
    }

    fun deactivatePass(customerUUID: String, cardUUID: String, callback: LoadListener<ActivateDeactivateCardResponse>) {
        scope.launch { FilteredCardLoader(this@CardListServices, customerUUID, cardUUID, callback).load() }
    }

    fun reactivatePass(customerUUID: String, cardUUID: String, callback: LoadListener<ActivateDeactivateCardResponse>) {
        scope.launch { CardDetailLoader(this@CardListServices, customerUUID, cardUUID, callback).load() }
    }

    fun resendMobileInvite(invitationId: String, callback: LoadListener<in ClearAntiPassBackModel>) {
        // invitationId becomes the task's cardId, which it sends to resendInvitation.
        scope.launch { CardListFetchTask(this@CardListServices, invitationId, callback).execute() }
    }

    /**
     * Clears a card's anti-passback outside admin mode, through cardListService.
     */
    suspend fun resetAntiPassBack(cardId: String, callback: LoadListener<ClearAntiPassBackModel>) {
        CardListLoader(this, cardId, callback).load()
    }
}
