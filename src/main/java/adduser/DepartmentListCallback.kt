/*
 * Fills viewModel.departmentList after a department list request, whatever its outcome. Each path
 * first appends departmentName to the given list and then posts that list, so the current
 * department comes before any server name. Only onSuccess adds the server's other names, and a 403
 * status also posts the message to errorResponse.
 */
package adduser

import android.util.Log
import app.adapters.Utilities
import app.directory.DepartmentListModel
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener as ResultCallback
import java.net.HttpURLConnection

class DepartmentListCallback(
    private val departments: ArrayList<String>,
    private val departmentName: String,
    private val viewModel: AddUserViewModel
) :
    ResultCallback<Any?> {

    override fun onStatus(errorResponse: ErrorResponseModel, serverCode: Int) {
        departments.add(departmentName)
        viewModel.departmentList.setValue(ConsumableValue(departments))
        if (serverCode == HttpURLConnection.HTTP_FORBIDDEN) {
            viewModel.errorResponse.setValue(ConsumableValue(errorResponse.message))
        }

        // If building the detailed log line throws, a shorter line without the code and message is
        // logged instead.
        try {
            BugfenderLogger.logRemote(viewModel.tag, "getDepartmentList : onError: $serverCode :${errorResponse.message}")
        } catch (e: Exception) {
            BugfenderLogger.logRemote(viewModel.tag, "getDepartmentList : onError")
        }

    }

    override fun onError2(t: Throwable?) {
        Utilities.logWithTag("getDepartmentList : onException -> ",
            try {
                Log.getStackTraceString(t)
            } catch (e: Exception) {
                ""
            },
            viewModel.tag
        )
        departments.add(departmentName)
        viewModel.departmentList.setValue(ConsumableValue(departments))
    }

    override fun onSuccess(response: Any?) {
        (response as DepartmentListModel).let { result ->
            departments.add(departmentName)
            if (result.departmentList.isNotEmpty()) {
                for (department in result.departmentList) {
                    // The comparison is case-sensitive and drops only exact copies. With
                    // departmentName "Sales" and a server list of ["HR","Sales","sales"], the list
                    // gains ["Sales","HR","sales"].
                    if (!department.equals(departmentName, false)) {
                        departments.add(department)
                    }
                }
            }
        }
        viewModel.departmentList.setValue(ConsumableValue(departments))
    }
}
