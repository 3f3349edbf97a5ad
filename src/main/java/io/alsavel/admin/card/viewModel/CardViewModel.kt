/*
 * Holds the add-card screen's LiveData state and runs its two network calls, adding a card for a
 * user and loading a badge type, through a BadgeRepository. assignNewCard builds two request
 * bodies from its arguments and the offline-mode and priority toggles, then launches addCard in
 * the repository's scope, while loadBadgeType calls fetchBadge directly. Replies come back through
 * a callback with onSuccess, onStatus and onError2. Each of them clears its loading flag and posts
 * to events wrapped in ConsumableValue or SingleLiveEvent, and a 403 status is also posted to
 * errorEvent. onCleared cancels the repository's job.
 */
package io.alsavel.admin.card.viewModel

import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import api.card.AddCardMercuryRequest
import api.card.AddCardRequestModel
import api.card.BadgeTypeResponse
import api.card.CardResponse
import api.card.CardSetResponse
import api.card.DeleteCardResponse

import app.badge2.BadgeRepository
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import app.users.fetch.LicenseRepository

import io.alsavel.admin.card.model.CardFormatNumberModel
import io.alsavel.admin.card.model.CardFormatOptionResponse
import io.alsavel.admin.card.model.GlobalSettingResponse
import io.alsavel.admin.users.model.LicenseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import io.alsavel.core.utils.SingleLiveEvent

import kotlinx.coroutines.launch

import org.json.JSONObject

class  CardViewModel constructor(val cardRepository: BadgeRepository) : ViewModel() {

    val TAG = "CardViewModel"

    /**
     * Built only on first access, so no LicenseRepository is created unless something reads this
     * property.
     */
    val formatHelper by lazy {
        LicenseRepository()
    }

    val cardSetResult = MutableLiveData<ConsumableValue<String>>()
    val cardSetAssigned = MutableLiveData<ConsumableValue<Boolean>>()
    val cardStatusResult = MutableLiveData<ConsumableValue<Boolean>>()
    val isLoading = MutableLiveData<Boolean>()
    val cardSetName = MutableLiveData<String>()
    val cardSetEnabled = MutableLiveData<Boolean>()
    val isOfflineMode = MutableLiveData<Boolean>()
    val isPriority = MutableLiveData<Boolean>()
    val cardSetOptions = MutableLiveData<ConsumableValue<CardSetResponse>>()
    val addCardResult = MutableLiveData<ConsumableValue<CardResponse.CardResponseData>>()
    val cardTypeResult = MutableLiveData<ConsumableValue<DeleteCardResponse>>()
    val badgeTypeLoading = MutableLiveData<ConsumableValue<Boolean>>()
    val badgeTypeDone = MutableLiveData<ConsumableValue<Boolean>>()
    val badgeTypeResult = MutableLiveData<ConsumableValue<BadgeTypeResponse.BadgeType>>()
    val errorEvent = MutableLiveData<ConsumableValue<String>>() // for 403 issues
    /**
     * Carries the server's meta message after a successful add as well as error text, so observers
     * see both kinds here.
     */
    val errorMessage = SingleLiveEvent<String>()
    /**
     * Set true when assignNewCard starts and set false again on every callback path: success,
     * status and exception.
     */
    val isAddingCard = SingleLiveEvent<Boolean>()

    val licenseState = MutableLiveData<LicenseModel>()
    val globalSettings = MutableLiveData<GlobalSettingResponse>()
    val cardFormatOption = MutableLiveData<CardFormatOptionResponse>()
    val cardFormatNumber = MutableLiveData<CardFormatNumberModel>()

    // read and written by the add-card layout's binding (CardEditBinding2)
    @JvmField val keyTypeEvent = MutableLiveData<ConsumableValue<Boolean>>()
    @JvmField val dateTypeEvent = MutableLiveData<ConsumableValue<String>>()
    @JvmField val saveEvent = MutableLiveData<ConsumableValue<Boolean>>()
    @JvmField val visibleChecked = MutableLiveData<Boolean>()
    @JvmField val contentHidden = MutableLiveData<Boolean>()
    @JvmField val enabledChecked = MutableLiveData<Boolean>()

    fun assignNewCard(locationUUID: String,
                      customerUUID: String,
                      userUUID: String,
                      startDate: String,
                      endDate: String?,
                      cardSetID: String,
                      cardNumber: String,
                      keyCardType: String,
                      isNewCard: Boolean,
                      badgeTypeUUID: String,
                      overrideBadgeType: Boolean,
                      cardFormatUuid: String?,
                      facilityCode: Int?
    ) {
        // Set before any request work so the UI shows progress at once, and each of the three
        // callbacks resets it.
        isAddingCard.value = true
        // Two bodies are built every time and both are handed to addCard together with isNewCard.
        val addCardJson = AddCardRequestModel(
            card_number = cardNumber,
            card_set_id = cardSetID,
            end_date = endDate,
            passback_exempt = if (isOfflineMode.value == true) 1 else 0,
            pin_exempt = if (isPriority.value == true) 1 else 0,
            start_date = startDate,
            type = keyCardType,
            overrideBatchSetting = overrideBadgeType,
            badgeTypeUUID = badgeTypeUUID)

        // Here the toggles go in as they are, so an unset toggle stays null rather than false. An
        // empty card number is passed as JSONObject.NULL instead of "".
        val addCardMercuryJson = AddCardMercuryRequest(
            activation_time = startDate, deactivation_time = endDate,
            is_passback_exempt = isOfflineMode.value,
            is_pin_exempt = isPriority.value,
            card_number = if(cardNumber.isNotEmpty()) cardNumber else JSONObject.NULL,
            user_uuid = userUUID,
            overrideBatchSetting = overrideBadgeType,
            badgeTypeUUID = badgeTypeUUID,
            cardFormatUuid = cardFormatUuid,
            facilityCode = facilityCode
        )

        // String.lowercase uses the root locale, so for example "Mobile" becomes "mobile" on any
        // device language.
        val cardTypeEncoded = keyCardType.lowercase()

        // Runs in the repository's scope rather than a view-model scope, which is why onCleared
        // cancels cardRepository.job.
        cardRepository.scope.launch {
            cardRepository.addCard(isNewCard, customerUUID, cardTypeEncoded, addCardMercuryJson,
                locationUUID, addCardJson, object: ResultCallback<CardResponse> {
                    override fun onSuccess(result: CardResponse) {
                        val cardResponse = result
                        isAddingCard.value = false
                        // On success the meta message is posted before the card data, so a screen
                        // observing both sees the message first.
                        errorMessage.value = cardResponse.getMeta().getMessage()
                        addCardResult.value = ConsumableValue((cardResponse.getCardResponseData()))
                    }
                    override fun onStatus(
                        errorResponse: ErrorResponseModel,
                        statusCode: Int,
                    ) {
                        isAddingCard.value = false
                        errorMessage.value = errorResponse.message
                        // A 403 is posted to errorEvent in addition to errorMessage, giving
                        // observers a separate signal they can consume once.
                        if(statusCode == 403){
                            errorEvent.value = ConsumableValue(errorResponse.message)
                        }
                        // If building the detailed log line throws, a shorter fixed message is
                        // logged instead, so the failure is still recorded.
                        try{
                            RemoteLogger.logRemote(TAG, "assignNewCard : onError: $statusCode :${errorResponse.message}")
                        }catch (ex: Exception){
                            RemoteLogger.logRemote(TAG, "assignNewCard : onError")
                        }
                    }
                    override fun onError2(exception: Throwable?) {
                        isAddingCard.value = false
                        errorMessage.value = exception?.localizedMessage
                        // The stack-trace lookup is wrapped so that a failure there logs an empty
                        // trace instead of throwing out of the callback.
                        RemoteLogger.logRemote(TAG, "assignNewCard : onException -> ${try { Log.getStackTraceString(exception) } catch (ex: Exception){""}}")
                    }
                })
        }
    }

    fun loadBadgeType(customerUUID: String, badgeTypeUUID: String) {
        // A blank badge type UUID returns before any event is posted, so observers see neither
        // loading nor done.
        if (TextUtils.isEmpty(badgeTypeUUID)){
            return
        }
        badgeTypeLoading.value = ConsumableValue(true)
        cardRepository.fetchBadge(customerUUID, badgeTypeUUID, object : ResultCallback<BadgeTypeResponse> {
            override fun onSuccess(result: BadgeTypeResponse) {
                val response = result
                badgeTypeLoading.value = ConsumableValue(false)
                // On success observers get either badgeTypeResult (badge present) or badgeTypeDone
                // (badge null), never both. Error paths always post done.
                response.badgeType?.let {
                    badgeTypeResult.value = ConsumableValue(it)
                }?: run {
                    badgeTypeDone.value = ConsumableValue(true)
                }
            }
            override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
                badgeTypeLoading.value = ConsumableValue(false)
                badgeTypeDone.value = ConsumableValue(true)
                errorMessage.value = errorResponse.message
                if(statusCode == 403){
                    errorEvent.value = ConsumableValue(errorResponse.message)
                }

                try{
                    RemoteLogger.logRemote(TAG, "getBadgeType : onError: $statusCode :${errorResponse.message}")
                }catch (ex: Exception){
                    RemoteLogger.logRemote(TAG, "getBadgeType : onError")
                }
            }

            override fun onError2(exception: Throwable?) {
                badgeTypeLoading.value = ConsumableValue(false)
                badgeTypeDone.value = ConsumableValue(true)
                errorMessage.value = exception?.localizedMessage
                RemoteLogger.logRemote(TAG, "getBadgeType : onException -> ${try { Log.getStackTraceString(exception) } catch (ex: Exception){""}}")
            }
        })
    }

    /**
     * cardSetEnabled is set true whether or not a name is given.
     */
    fun setCardSet(cardSet: String?) {
        cardSetEnabled.value = true
        if (cardSet != null)
            cardSetName.value = cardSet
        else
            cardSetName.value = "NoCardSet" // add card set list to be empty
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the job belonging to the repository passed in, so any other user of that
        // repository is affected too.
        cardRepository.job.cancel()
    }

}
