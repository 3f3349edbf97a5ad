/*
 * Handles the reply to a check of whether the user is restricted, then goes on to load the visitor
 * list. On success with data, the flag is saved to CryptoPreferenceManager's shared preferences
 * under "user_restricted_from_admin". Success, status error and exception all call loadVisitors
 * with the page, query and filter given at construction, so a failed check never stops the list
 * from loading.
 */
package app.visitor.addressbook

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import app.prefs.CryptoPreferenceManager
import app.status.model.RestrictedUserStatusResponse
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import io.alsavel.core.utils.LoadListener

class VisitorRestrictionCallback(
    private val viewModel: VisitorAddressBookViewModel,
    private val page: Int,
    private val query: String, private val filter: String
) :
    LoadListener<RestrictedUserStatusResponse> {
    /**
     * Fixed at 1 for every loadVisitors call in this class.
     */
    private val listType = 1
    override fun onSuccess(statusResponse: RestrictedUserStatusResponse) {
        if (statusResponse.data != null) {
            // A missing isRestrictedUser is stored as false.
            val status = statusResponse.data?.isRestrictedUser ?: false
            val editor = CryptoPreferenceManager.sharedPreferences.edit()
            // The editor is published through editor before apply, so the apply below goes
            // through that shared reference.
            CryptoPreferenceManager.editor = editor

            editor?.putBoolean("user_restricted_from_admin", status)
            CryptoPreferenceManager.editor?.apply()
        }
        // Runs even when data was null, in which case no flag is written.
        viewModel.loadVisitors(null, query, filter, listType, page)
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        // The list load is started before the remote log, so it does not wait on logging.
        viewModel.loadVisitors(null, query, filter, listType, page)
        try {
            RemoteLogger.logRemote(
                viewModel.tag,
                "checkUserIsRestrictedAndGetVisitorList : onError: $status :${errorResponse.message}"
            )
        } catch (e: Exception) {
            RemoteLogger.logRemote(viewModel.tag, "checkUserIsRestrictedAndGetVisitorList : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        // As in onStatus, the list still loads after an exception.
        viewModel.loadVisitors(null, query, filter, listType, page)
        // Fall back to an empty trace if it cannot be built
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (e1: Exception) {
            ""
        }
        Utilities.logWithTag(
            "checkUserIsRestrictedAndGetVisitorList : onException -> ",
            stackTrace,
            viewModel.tag
        )
    }
}
