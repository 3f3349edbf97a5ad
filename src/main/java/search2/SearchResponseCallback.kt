/*
 * Receives the result of a host-list load and writes it into the LiveData of a SearchViewModel.
 * pageType 1 marks a first page and any other value a following page, which decides whether
 * results go to firstPageResults or nextPageResults. Each path returns early when the search
 * fragment has no context, and the success, error and status paths all route empty or failed
 * outcomes through handleEmpty.
 */
package search2

import android.util.Log
import app.error.ErrorResponseModel
import app.adapters.Utilities.Companion.logWithTag
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener
import search.model.HostListResponse

class SearchResponseCallback(private val viewModel: SearchViewModel, private val pageType: Int) :
    LoadListener<HostListResponse> {
    override fun onSuccess(argument: HostListResponse) {
        val hostListResponse = argument as HostListResponse
        // When the fragment is detached nothing is updated, including loading, which keeps its
        // last value.
        viewModel.alsavelSearchView.context ?: return
        if (hostListResponse.hostList.isNotEmpty()) {
            //Set page size from container response
            viewModel.pageSize = hostListResponse.meta.pagination.pageSize
            viewModel.emptyState.setValue(false)
            viewModel.apply {
                if (pageType == 1) {
                    firstPageResults.setValue(hostListResponse.hostList)
                } else {
                    nextPageResults.setValue(hostListResponse.hostList)
                }
            }
        } else {
            // A null message makes handleEmpty post "NoHostList" when it marks the screen empty.
            viewModel.handleEmpty(pageType, null)
        }
        viewModel.loading.setValue(false)
    }

    override fun onError2(throwable: Throwable?) {
        val tag = viewModel.tag
        // The stack trace is logged as empty text when it cannot be built
        val stackTrace = try {
            // The trace is logged before the context check, so failures are recorded even when the
            // fragment is detached.
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
        logWithTag("getHostListSelection : onException -> ", stackTrace, tag)
        viewModel.alsavelSearchView.context ?: return
        viewModel.loading.setValue(false)
        viewModel.toastMessage.setValue(throwable?.localizedMessage)
        // Page type 0 is passed, so the empty state is set only when nextPageResults is empty.
        viewModel.handleEmpty(0, throwable?.localizedMessage)
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, statusCode: Int) {
        val tag = viewModel.tag
        viewModel.alsavelSearchView.context ?: return
        viewModel.toastMessage.setValue(errorResponseModel.message)
        viewModel.handleEmpty(0, errorResponseModel.message)
        viewModel.loading.setValue(false)
        // A 403 additionally raises a one-time errorEvent carrying the server message.
        if (statusCode == 403) {
            viewModel.errorEvent.setValue(ConsumableValue(errorResponseModel.message))
        }

        try {
            app.log.BugfenderLogger.logRemote(
                tag,
                "getHostListSelection : onError: $statusCode :${errorResponseModel.message}"
            )
        } catch (e: Exception) {
            // Fallback entry without the status and message if the detailed remote log throws.
            app.log.BugfenderLogger.logRemote(tag, "getHostListSelection : onError")
        }
    }


}
