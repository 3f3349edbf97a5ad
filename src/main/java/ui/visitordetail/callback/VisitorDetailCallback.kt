/*
 * Receives the result of a visitor request and reports it through VisitorDetailViewModel's fields,
 * logging failures remotely under the delete label. Every path clears loadingEvent and posts a
 * message to customerUuidEvent. Only a success whose meta message is not empty also fires
 * finishEvent.
 */
package ui.visitordetail.callback

import android.text.TextUtils
import android.util.Log
import app.error.ErrorResponseModel
import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import java.net.HttpURLConnection
import app.log.BugfenderLogger
import app.visitor.model2.VisitorDetailModel

class VisitorDetailCallback(val viewModel: VisitorDetailViewModel) :
    LoadListener<VisitorDetailModel> {
    override fun onStatus(errorResponse: ErrorResponseModel, responseCode: Int) {
        val tag: String = viewModel.tag
        viewModel.loadingEvent.setValue(false)
        viewModel.customerUuidEvent.setValue(errorResponse.message)
        // A 403 also posts the message as a ConsumableValue to errorMessage.
        if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponse.message))
        }
        // Falls back to a fixed log line if the detailed one throws.
        try {
            BugfenderLogger.logRemote(
                tag,
                "delete : onError: " + responseCode + " :" + errorResponse.message
            )
        } catch (e: Exception) {
            BugfenderLogger.logRemote(tag, "delete : onError")
        }
    }

    override fun onError2(throwable: Throwable?) {
        // A null throwable posts null here.
        viewModel.customerUuidEvent.setValue(throwable?.getLocalizedMessage())
        viewModel.loadingEvent.setValue(false)
        BugfenderLogger.logRemote(
            viewModel.tag,
            "delete : onException -> " + (try {
                Log.getStackTraceString(throwable)
            } catch (e: Exception) {
                ""
            })
        )
    }

    override fun onSuccess(result: VisitorDetailModel) {
        val customerCreateModel: VisitorDetailModel = result
        viewModel.loadingEvent.setValue(false)
        // TextUtils.isEmpty counts both null and "" as empty, so either one skips finishEvent.
        val isEmpty: Boolean = TextUtils.isEmpty(customerCreateModel.meta.message)
        if (!isEmpty) {
            viewModel.customerUuidEvent.setValue(customerCreateModel.meta.message)
            viewModel.finishEvent.setValue(null)
        } else {
            // The null or empty message is still posted, so observers of customerUuidEvent see
            // this outcome too.
            viewModel.customerUuidEvent
                .setValue(customerCreateModel.meta.message)
        }
    }

}
