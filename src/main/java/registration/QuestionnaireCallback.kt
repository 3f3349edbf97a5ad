package registration

import android.content.Context
import app.error.ErrorResponseModel
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.selectDay.viewModel.SelectDayViewModel
import models.ConfirmResponse
import registration.ApiResponse.RegistrationInfo

/**
 * Reply to the registration of an open day (SelectDayFragment): the day's status screen follows
 * from the confirmed registration, as the questionnaire's confirmation decides it: capacity
 * reached (dayCard), denied (dayDetails), else approved (dayAction), each with the day's card.
 */
class QuestionnaireCallback(
    private val context: Context,
    private val viewModel: SelectDayViewModel,
    private val registrationInfo: RegistrationInfo
) : LoadListener<ConfirmResponse> {
    override fun onSuccess(data: ConfirmResponse) {
        viewModel.appUtils.dismissSafely()
        val result = data.result
        when {
            result == null -> viewModel.messageEvent.value = context.getString(R.string.something_went_wrong_title)
            result.isCapacityReached == true -> viewModel.dayCard.value = ConsumableValue(registrationInfo)
            result.statusInfo?.value.equals(context.getString(R.string.denied), ignoreCase = true) ->
                viewModel.dayDetails.value = ConsumableValue(registrationInfo)
            else -> viewModel.dayAction.value = ConsumableValue(registrationInfo)
        }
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
