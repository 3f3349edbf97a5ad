/*
 * Backs a PIN screen. generatePin asks the PIN session for a new PIN of a given length, and a
 * FindPinCallback bound to this view model handles the result. loadBadgeType fetches a badge type
 * from the badge repository and reports it through loading, error and result LiveData. Most
 * outputs are wrapped in ConsumableValue or sent as SingleLiveEvent.
 */
package io.alsavel.admin.pin.viewModel

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.badge2.BadgeRepository
import api.card.BadgeTypeResponse
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.SingleLiveEvent
import java.net.HttpURLConnection
import app.log.BugfenderLogger as RemoteLogger
import app.pin.DeletePinResponse
import app.pin.GeneratePinRequest
import app.pin.PinResponse
import pin.callback.FindPinCallback
import app.pin.flow.PinSession

class PinViewModel constructor(
    val pinRepository: PinSession,
    val cardRepository: BadgeRepository
) : ViewModel() {
    val tag = "PinViewModel"
    val generatePinResult = MutableLiveData<ConsumableValue<String>>()
    val verifyResult = MutableLiveData<ConsumableValue<Boolean>>()
    val pinEnabled = MutableLiveData<ConsumableValue<Boolean>>()
    val pinAttempts = MutableLiveData<ConsumableValue<Int>>()
    val pinMessage = MutableLiveData<ConsumableValue<String>>()
    val badgeTypeResult = MutableLiveData<ConsumableValue<PinResponse.PinResponseData>>()
    val badgeTypes = MutableLiveData<ConsumableValue<DeletePinResponse>>()
    val loading = MutableLiveData<Boolean>().apply { value = false }
    val errorMessage = MutableLiveData<ConsumableValue<String>>()
    val badgeLoading = MutableLiveData<ConsumableValue<Boolean>>()
    val badgeError = MutableLiveData<ConsumableValue<Boolean>>()
    val badgeResult = MutableLiveData<ConsumableValue<BadgeTypeResponse.BadgeType>>()
    val errorText = SingleLiveEvent<String>()
    val pinCount = SingleLiveEvent<Int>()
    val pinVisible = SingleLiveEvent<Boolean>()

    val maxPinLength = 4

    var currentPinIndex = -1


    fun generatePin(pinLength: Int, id: Int, userLocationUUID: String, isMercury: Boolean) {
        // currentPinIndex starts at -1 and records the last id served. A call with the same id
        // does nothing; for example, ids 2, 2, 3 send two requests. The index is updated before
        // the request goes out, so calling again with the same id after a failure sends nothing.
        if (id != currentPinIndex) {
            currentPinIndex = id
            pinVisible.value = true
            val generatePinRequest = GeneratePinRequest(pinLength)
            val pinResponse = FindPinCallback(this)
            // isMercury chooses between the two generation calls; both take the same location
            // UUID, request and callback.
            if (isMercury) {
                pinRepository.generateMercuryPin(userLocationUUID, generatePinRequest, pinResponse)
            } else {
                pinRepository.generatePin(userLocationUUID, generatePinRequest, pinResponse)
            }
        }
    }

    fun loadBadgeType(customerUUID: String, badgeTypeUUID: String) {
        // An empty id returns early without touching any LiveData, so badgeLoading is never set to
        // true.
        if (TextUtils.isEmpty(badgeTypeUUID)) {
            return
        } else {
            badgeLoading.value = ConsumableValue(true)
            cardRepository.fetchBadge(customerUUID, badgeTypeUUID, object : LoadListener<BadgeTypeResponse> {
                // Every failure status clears loading, flags an error and sets errorText, but only
                // HTTP 403 also posts errorMessage. For example, status 404 leaves errorMessage
                // unchanged.
                override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
                    badgeLoading.value = ConsumableValue(false)
                    badgeError.value = ConsumableValue(true)
                    errorText.value = errorResponse.message
                    if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                        errorMessage.value = ConsumableValue(errorResponse.message)
                    }
                    try {
                        RemoteLogger.logRemote(tag,"getBadgeType : onError: "+status+" :"+ errorResponse.message)
                    } catch (e: Exception) {
                        RemoteLogger.logRemote(tag,"getBadgeType : onError")
                    }
                }

                // errorText gets the throwable's localized message, which is null when e is null.
                override fun onError2(e: Throwable?) {
                    badgeLoading.value = ConsumableValue(false)
                    badgeError.value = ConsumableValue(true)
                    errorText.value = e?.localizedMessage
                    var errorStack = ""
                    try {
                        errorStack = Log.getStackTraceString(e)
                    } catch (e: Exception) {

                    }

                    RemoteLogger.logRemote(tag,"getBadgeType : onException -> $errorStack")
                }
                override fun onSuccess(result: BadgeTypeResponse) {
                    result.apply {
                        badgeLoading.value = ConsumableValue(false)
                        // A response without a badgeType counts as an error: badgeError is set and
                        // badgeResult keeps its previous value, while loading has already been
                        // cleared above.
                        result.badgeType?.apply {
                            badgeResult.value = ConsumableValue(this)
                        } ?: run {
                            badgeError.value = ConsumableValue(true)
                        }
                    }
                }
            })
        }
    }
}
