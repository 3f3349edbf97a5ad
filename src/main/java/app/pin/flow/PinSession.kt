/*
 * Holds the two device clients and the coroutine scopes that the PIN operations share, and hands
 * each operation to a helper object. The add, edit and delete functions suspend and run their
 * helper in the caller's coroutine. generatePin and generateMercuryPin instead launch on scope and
 * return at once, and their results reach the listener later through mainScope.
 */
package app.pin.flow

import app.pin.AddPinRequest
import app.pin.DeletePinResponse
import app.pin.EditPinRequestModel
import app.pin.GeneratePinRequest
import app.pin.GeneratePinResponse
import app.pin.PinResponse
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PinSession(
    val pinService: AcDeviceClient,
    val mercuryPinService: AcDeviceClient,
) {
    /**
     * Cancelling job cancels any still-running coroutines started by generatePin or
     * generateMercuryPin. It does not affect mainScope, which gets its own Job, so callbacks
     * already launched there still run.
     */
    val job = Job()
    /**
     * Its context has no dispatcher, so coroutines launched here run on Dispatchers.Default.
     */
    val scope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main )

    /**
     * User-based PINs (activation times, a user uuid) go to mercuryPinService; location PINs
     * (start and end dates, a PIN size) to pinService. The same split holds for edits.
     */
    suspend fun addUserPin(userLocationUUID: String, request: AddPinRequest, callback: LoadListener<PinResponse>) {
        UpdateAttributesCoroutine(this, userLocationUUID, request, callback).execute()
    }

    suspend fun addLocationPin(locationUUID: String, request: AddPinRequest, callback: LoadListener<PinResponse>) {
        FetchAttributesCoroutine(this, locationUUID, request, callback).execute()
    }

    suspend fun editUserPin(pinUUID: String, request: EditPinRequestModel, callback: LoadListener<PinResponse>) {
        TokenFetchSecondary(this, pinUUID, request, callback).fetch()
    }

    suspend fun editLocationPin(pinUUID: String, request: EditPinRequestModel, callback: LoadListener<PinResponse>) {
        TokenFetch(this, pinUUID, request, callback).fetch()
    }

    suspend fun deletePin(pinUUID: String, callback: LoadListener<DeletePinResponse>) {
        AuthorizedFetchAltJob(this, pinUUID, callback)()
    }

    suspend fun deleteMercuryPin(pinUUID: String, callback: LoadListener<DeletePinResponse>) {
        AuthorizedFetchJob(this, pinUUID, callback)()
    }

    fun generatePin(userLocationUUID: String, request: GeneratePinRequest, callback: LoadListener<GeneratePinResponse>) {
        // userLocationUUID fills PinRequest's pin parameter, so it is the value sent as
        // validationPin.
        scope.launch { PinRequest(this@PinSession, userLocationUUID, request, callback).execute() }
    }

    fun generateMercuryPin(userLocationUUID: String, request: GeneratePinRequest, callback: LoadListener<GeneratePinResponse>) {
        scope.launch { MercuryPinRequest(this@PinSession, userLocationUUID, request, callback).execute() }
    }
}
