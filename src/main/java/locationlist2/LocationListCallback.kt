/*
 * Turns the result of a location list load into state on the dialog's view model. A successful
 * page drops the entry matching lastLocationUuid and, for list type 1, puts lastLocation back at
 * the head when it matches the query. The list then goes to locations for type 1 and to
 * filteredLocations for other types. An empty result, an error and an HTTP status each call
 * viewModel.loadLocations again. Every path clears the loading flag.
 */
package locationlist2

import android.content.Context
import android.text.TextUtils
import android.util.Log

import container.AppContainer

import crash.CrashReport

import app.error.ErrorResponseModel

import io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

import app.building.model.LocationEntity

import app.adapters.Utilities

import app.api3.NetworkManager

import app.log.BugfenderLogger as RemoteLogger

import tasks.Logger2

class LocationListCallback(
    val viewModel: LocationListDialogViewModel,
    val listType: Int,
    val lastLocationUuid: String,
    val lastLocation: UserInfo?,
    val queriedString: String,
    val context: Context?
) : LoadListener<LocationEntity> {

    override fun onSuccess(result: LocationEntity) {
        result as LocationEntity
        viewModel.loading.value = false

        // An empty page skips the paging and refresh updates and calls loadLocations with no
        // message and the current query.
        if (result.data.isEmpty()) {
            viewModel.loadLocations(listType, null, queriedString)
        } else {
            viewModel.pageSize = result.meta.pagination.rowCount
            viewModel.refreshing.value = false
            val data1 = result.data
            val last = lastLocationUuid
            val list = ArrayList<UserInfo>()
            // Falls back to the unfiltered list if filtering fails
            var locations = data1
            // Any exception here leaves locations as the unfiltered page and sends a crash report
            // instead of rethrowing.
            try {
                // The uuid match ignores case. With entries A and B and a last uuid of "a", list
                // becomes [B].
                data1.forEach { if (!it.location.uuid.equals(last, ignoreCase = true)) list.add(it) }
                // Only list type 1 re-adds the last location, at index 0. With an empty query, [B]
                // becomes [lastLocation, B]. With the query "hall", it is added only if its name
                // contains "hall" in any case.
                if (listType == 1) {
                    if (lastLocation != null) {
                        var isAdd = true
                        if (!TextUtils.isEmpty(queriedString)) {
                            isAdd = lastLocation.location.name.lowercase()
                                .contains(queriedString.lowercase())
                        }
                        if (isAdd) {
                            list.add(0, lastLocation)
                        }
                    }
                }
                locations = list
            } catch (e: Exception) {
                val crashLogger = AppContainer.getInstance().core.crashLogger
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                Logger2.submit(crashLogger.worker, CrashReport(crashLogger, timestamp, e, thread), e, "AlsavelLogger")
            }
            if (listType == 1) {
                viewModel.locations.value = locations
            } else {
                viewModel.filteredLocations.value = locations
            }
            // This runs after the list is posted, so an empty list is still published before
            // loadLocations is called with the same query.
            if (locations.isNullOrEmpty()) viewModel.loadLocations(listType, null, queriedString)
        }
    }

    override fun onError2(error : Throwable?) {
        val tag = viewModel.tag
        // If building the stack trace throws, an empty string is logged instead.
        val stackTrace = try {
            Log.getStackTraceString(error)
        } catch (e: Exception) {
            ""
        }
        Utilities.logWithTag("getUserLocationList : onException -> ", stackTrace, tag)
        // Passes the throwable's message, which may be null, and an empty query rather than
        // queriedString.
        viewModel.loadLocations(listType, error?.localizedMessage, "")
        viewModel.loading.value = false
    }

    override fun onStatus(errorResponseModel: ErrorResponseModel, status: Int) {
        viewModel.loadLocations(listType, errorResponseModel.message, "")
        NetworkManager.showHttpErrorToast(status, context)
        val tag = viewModel.tag
        viewModel.loading.value = false
        // Only a 403 also posts the server message to messages as a one-shot value.
        if (status == 403) {
            viewModel.messages.value = ConsumableValue(errorResponseModel.message)
        }
        // If the detailed log throws, a shorter fixed message is sent instead.
        try {
            RemoteLogger.logRemote(tag, "getUserLocationList : onError: $status :" + errorResponseModel.message)
        } catch (e: Exception) {
            RemoteLogger.logRemote(tag, "getUserLocationList : onError")
        }
    }
}
