/*
 * Receives the outcome of one badge-type page request and writes it into BadgeListViewModel. Each
 * of the three LoadListener paths clears isLoading. Failures go through postBadgeError with the
 * page number captured at construction, and status 403 also raises forbiddenEvent. A non-empty
 * success stores the list by page and records the page count. An empty or null list is treated as
 * an error with no message. setValue is used throughout, so these callbacks must run on the main
 * thread.
 */
package app.badge

import android.util.Log

import app.badge.model.BadgeTypeListResponse
import app.adapters.Utilities
import app.error.ErrorResponseModel
import app.log.BugfenderLogger

import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class BadgeTypeCallback(
    private val viewModel: BadgeListViewModel,
    private val pageNumber: Int
) : LoadListener<BadgeTypeListResponse> {
    override fun onStatus(errorResponse: ErrorResponseModel, status: Int) {
        with(viewModel) {
            isLoading.setValue(false)
            // errorMessage gets the raw message as a single-shot event, separate from the
            // errorEvent that postBadgeError may post.
            errorMessage.setValue(errorResponse.message)
            // Passes the requested page number, so the error is posted for page 1 or while
            // secondaryBadges is empty.
            postBadgeError(pageNumber, errorResponse.message)
            if (status == 403) {
                forbiddenEvent.setValue(ConsumableValue(errorResponse.message))
            }
            // Building the log text is wrapped so that, if it throws, a shorter fixed line is
            // still logged.
            try {
                BugfenderLogger.logRemote(
                    TAG, "getBadgeTypeList : onError: ${status} :${
                        errorResponse.message
                    }"
                )
            } catch (ex: Exception) {
                BugfenderLogger.logRemote(TAG, "getBadgeTypeList : onError")
            }
        }
    }

    override fun onError2(error: Throwable?) {
        with(viewModel) {
            // Falls back to empty text if formatting the stack trace throws.
            val message = try {
                Log.getStackTraceString(error)
            } catch (ex: java.lang.Exception) {
                ""
            }
            Utilities.logWithTag("getBadgeTypeList : onException -> ", message, TAG)
            isLoading.setValue(false)
            errorMessage.setValue(error?.localizedMessage)
            postBadgeError(pageNumber, error?.localizedMessage)
        }
    }

    override fun onSuccess(result: BadgeTypeListResponse) {
        val badges = result.data
        if (!badges.isNullOrEmpty()) {
            with(viewModel) {
                totalPages = result.meta.pagination.pageCount
                noBadgesFlag.setValue(false)
                // Page 1 replaces primaryBadges, and every other page replaces secondaryBadges
                // rather than appending to it: loading page 2 and then page 3 leaves only page 3's
                // items.
                if (pageNumber == 1) {
                    primaryBadges.setValue(badges)
                } else {
                    secondaryBadges.setValue(badges)
                }
            }
        } else {
            // The null message makes postBadgeError post "NoBadgeList" when its page or empty-list
            // condition holds.
            viewModel.postBadgeError(pageNumber, null)
        }
        if (!badges.isNullOrEmpty()) {
            with(viewModel) {
                totalPages = result.meta.pagination.pageCount
            }
        }
        // Runs for both the filled and the empty case, so the loading indicator is cleared either
        // way.
        viewModel.isLoading.setValue(false)
    }
}
