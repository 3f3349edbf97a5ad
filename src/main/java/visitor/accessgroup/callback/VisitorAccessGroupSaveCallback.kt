/*
 * Handles the result of saving access groups, and every outcome sets closeEvent to false. Errors
 * publish their message through successMessage, and a 403 also goes to errorMessage. A success is
 * passed on through buildingGroupSelected.
 */
package visitor.accessgroup.callback

import android.text.TextUtils
import app.error.ErrorResponseModel
import app.visitor.model2.VisitorDetailModel
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class VisitorAccessGroupSaveCallback(private val viewModel: VisitorAccessGroupViewModel) : LoadListener<VisitorDetailModel> {
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.closeEvent.setValue(false)
        // Unlike VisitorAccessGroupCallback, a 403 message is published through both
        // successMessage and errorMessage.
        viewModel.successMessage.setValue(errorResponse.message)
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponse.message))
        }
    }

    override fun onError2(error: Throwable?) {
        viewModel.closeEvent.setValue(false)
        // The message is null when the throwable or its localizedMessage is null.
        viewModel.successMessage.setValue(error?.localizedMessage)
    }

    override fun onSuccess(result: VisitorDetailModel) {
        viewModel.closeEvent.setValue(false)
        // A blank meta.message is treated as a failed save and reported with the
        // failed_to_connect_server string.
        if (!TextUtils.isEmpty(result.meta.message)) {
            viewModel.buildingGroupSelected.setValue(result)
        } else {
            viewModel.errorMessageRes.setValue(R.string.failed_to_connect_server)
        }
    }
}
