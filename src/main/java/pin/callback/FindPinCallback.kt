/*
 * Handles the find-pin result on PinViewModel. Every path sets pinVisible to false. A non-empty
 * result goes to pinMessage, an empty one sets pinCount to a not-found string resource, and
 * failures set errorText. No logging is done, unlike the other pin callbacks.
 */
package pin.callback

import app.error.ErrorResponseModel
import app.pin.GeneratePinResponse

import io.alsavel.R
import io.alsavel.admin.pin.viewModel.PinViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

/**
 *
 * [FindPinCallback] will be received the Response from the API call either Success data or failure
 */
class FindPinCallback(private val viewModel: PinViewModel) : LoadListener<GeneratePinResponse> {

    override fun onError2(e: Throwable?) {
        // A null throwable leaves errorText null.
        viewModel.pinVisible.value = false
        viewModel.errorText.value = e?.localizedMessage
    }

    override fun onSuccess(result: GeneratePinResponse) {
        viewModel.pinVisible.value = false
        // Only non-empty data is published. For empty data, pinCount receives a string resource id
        // rather than a number, so the not-found text can be shown.
        if (result.data.isNotEmpty()) {
            viewModel.pinMessage.value = ConsumableValue(result.data)
        } else {
            viewModel.pinCount.value = R.string.pin_not_found
        }
    }

    override fun onStatus(errorResponse: ErrorResponseModel, errorCode: Int) {
        viewModel.pinVisible.value = false
        viewModel.errorText.value = errorResponse.message
        // A 403 also reaches errorMessage as a ConsumableValue, so it is acted on once.
        if (errorCode == 403) {
            viewModel.errorMessage.value = ConsumableValue(errorResponse.message)
        }
    }
}
