/*
 * Takes the result of the visitor address book load and writes it into
 * VisitorAddressBookViewModel's observable fields. A non-empty list updates pageSize, clears
 * noInternet and goes into one of two lists chosen by listType. An empty list, a status error or
 * an exception each go to handleEmptyResult instead. Every path ends by setting loading to false,
 * so the spinner clears whatever the outcome.
 */
package app.visitor.addressbook

import android.util.Log
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import app.visitor.model.VisitorAddressBookResponse
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class VisitorAddressBookCallback(
    private val viewModel: VisitorAddressBookViewModel,
    private val listType: Int
) :
    LoadListener<VisitorAddressBookResponse> {

    override fun onSuccess(response: VisitorAddressBookResponse) {
        val localModel = response
        if (localModel.addressBookList.isNotEmpty()) {
            viewModel.pageSize = localModel.meta.pagination.pageSize
            viewModel.noInternet.value = false

            // listType 1 fills visitorList; any other value, e.g. 0 or 2, fills visitorListCopy.
            if (listType == 1) {
                viewModel.visitorList.value = localModel.addressBookList
            } else {
                viewModel.visitorListCopy.value = localModel.addressBookList
            }
        } else {
            // An empty list passes this callback's own listType with a null message, while both
            // failure paths below always pass 0 with a message.
            viewModel.handleEmptyResult(listType, null)
        }
        viewModel.loading.value = false
    }

    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        viewModel.handleEmptyResult(0, errorResponse.message)
        val TAG = viewModel.tag
        // pageIndex is given the status code itself, e.g. 500.
        viewModel.pageIndex.value = status
        viewModel.loading.value = false

        // Only 403 also raises a toast; other codes just go through handleEmptyResult.
        if (status == 403) {
            viewModel.toastMessage.value =
                ConsumableValue(errorResponse.message)
        }
        try {
            RemoteLogger.logRemote(
                TAG,
                "getVisitorAddressBookList : onError: $status :${errorResponse.message}"
            )
        } catch (e: Exception) {
            // If building the detailed message throws, a fixed short message is logged instead.
            RemoteLogger.logRemote(TAG, "getVisitorAddressBookList : onError")
        }
    }

    override fun onError2(e: Throwable?) {
        val TAG = viewModel.tag
        // Fall back to an empty trace if it cannot be built
        val stackTrace = try {
            Log.getStackTraceString(e)
        } catch (e1: Exception) {
            ""
        }
        Utilities.logWithTag(
            "getVisitorAddressBookList : onException -> ",
            stackTrace, TAG
        )
        // A null throwable gives a null message here.
        val emptyMessage = e?.localizedMessage
        viewModel.handleEmptyResult(0, emptyMessage)
        viewModel.loading.value = false
    }


}
