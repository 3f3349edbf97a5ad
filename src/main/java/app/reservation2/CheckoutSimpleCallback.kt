/*
 * Does the same checkout handling as CheckoutCallback but sends no remote logs. Error statuses and
 * exceptions set their message as the toast and dismiss the progress dialog. Success sets the
 * server message and publishes the wrapped response.
 */
package app.reservation2

import android.content.Context
import registration.ApiResponse
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.currentReservation.viewModel.CurrentReservationViewModel

class CheckoutSimpleCallback(
    private val context: Context?,
    private val viewModel: CurrentReservationViewModel
) : LoadListener<ApiResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        viewModel.toastMessage.setValue(errorResponse.message)
        viewModel.progressDialog.dismissSafely()
    }

    override fun onError2(e: Throwable?) {
        // A null throwable leaves the toast message null.
        viewModel.toastMessage.setValue(e?.localizedMessage)
        viewModel.progressDialog.dismissSafely()
    }

    override fun onSuccess(result: ApiResponse) {
        if (context == null) viewModel.progressDialog.dismissSafely()
        if (result.data != null) {
            viewModel.toastMessage.setValue(result.data.message)
            // reservationResult is set only when data is present; otherwise only the fallback
            // toast is shown.
            viewModel.reservationResult.setValue(ConsumableValue(result))
        } else {
            viewModel.toastMessage.setValue(context?.getString(R.string.something_went_wrong_title))
        }
        viewModel.progressDialog.dismissSafely()
    }
}
