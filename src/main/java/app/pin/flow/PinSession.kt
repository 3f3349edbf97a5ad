package app.pin.flow

import app.pin.GeneratePinRequest
import app.pin.GeneratePinResponse
import com.google.android.gms.internal.measurement.v_2
import io.alsavel.core.utils.LoadListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PinSession(
    val pinService: AcDeviceClient,
    val mercuryPinService: AcDeviceClient,
) {
    val job = Job()
    val scope = v_2.e(job)
    /**
     * Both request types launch their callbacks here, so listeners run on the main thread.
     */
    val mainScope = CoroutineScope(Dispatchers.Main )

    fun generatePin(userLocationUUID: String, request: GeneratePinRequest, callback: LoadListener<GeneratePinResponse>) {
        scope.launch { PinRequest(this@PinSession, userLocationUUID, request, callback).execute() }
    }

    fun generateMercuryPin(userLocationUUID: String, request: GeneratePinRequest, callback: LoadListener<GeneratePinResponse>) {
        scope.launch { MercuryPinRequest(this@PinSession, userLocationUUID, request, callback).execute() }
    }
}
