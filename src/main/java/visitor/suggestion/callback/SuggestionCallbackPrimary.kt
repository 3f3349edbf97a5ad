/*
 * Receives the result of a visitor address book suggestion request and updates the suggestion view
 * model. A response goes to the view model's applyResult with the request id and query, while a
 * thrown error or an error status shows the empty state. Every path clears the loading flag.
 */
package visitor.suggestion.callback

import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.visitor.model.VisitorAddressBookResponse
import gd.f_2
import io.alsavel.admin.visitorManagement.visitorSuggestion.viewModel.VisitorSuggestionViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import kd.h_2
import kd.t_2

class SuggestionCallbackPrimary(
    val viewModel: VisitorSuggestionViewModel,
    val requestId: Int,
    val query: String) : ResultCallback<VisitorAddressBookResponse> {
        override fun onSuccess(result: VisitorAddressBookResponse) {
            VisitorSuggestionViewModel.applyResult(viewModel, requestId, result, query)
            viewModel.loading.value = false
        }

    override fun onError2(t: Throwable?) {
        if (t != null) {
            // record the exception as a non-fatal crash report on the background worker
            val controller = f_2.a().a.g
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            val writeTask = t_2(controller, timestamp, t, thread)
            val worker = controller.e
            worker.a(h_2(writeTask))
            BugfenderLogger.log("AlsavelLogger", t.message)
        }
        // Runs whether or not t is null; a null throwable gives showEmptyState a null message.
        viewModel.showEmptyState(0, t?.localizedMessage)
        viewModel.loading.value = false;
    }

    override fun onStatus(errorResponse : ErrorResponseModel, statusCode: Int) {
        viewModel.showEmptyState(0, errorResponse.message)
        // The status code itself is stored in pageIndex, and only a 403 also posts the error
        // message to toastMessage wrapped in a ConsumableValue.
        viewModel.pageIndex.value = statusCode
        viewModel.loading.value = false;
        if (statusCode == 403){
            viewModel.toastMessage.value = ConsumableValue(errorResponse.message)
        }

    }
}
