package daystatus

import android.content.Context
import app.error.ErrorResponseModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import registration.ApiResponse

/**
 * Reply to the chosen day's registration lookup (SelectDayFragment's confirm): the registration
 * goes to dayResult, which decides the next screen; an error is shown as a toast.
 */
class SelectDayCallback(
    private val context: Context,
    private val viewModel: SelectDayViewModel
) : LoadListener<ApiResponse> {
    override fun onSuccess(data: ApiResponse) {
        viewModel.appUtils.dismissSafely()
        data.data?.let { viewModel.dayResult.value = ConsumableValue(it) }
    }

    override fun onError2(throwable: Throwable?) {
        viewModel.appUtils.dismissSafely()
        viewModel.messageEvent.value = throwable?.localizedMessage
    }

    override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
        viewModel.appUtils.dismissSafely()
        viewModel.messageEvent.value = errorResponse.message
    }
}
