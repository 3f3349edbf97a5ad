package app.pin.flow

import com.google.android.gms.internal.measurement.v_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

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
}
