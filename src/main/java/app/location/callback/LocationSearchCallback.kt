/*
 * Receives the result of a location list request and turns it into state on
 * SelectLocationViewModel. Both failure paths show the error as the empty message, clear loading
 * and send a remote log line. A non-empty success stores the pagination row count and publishes
 * the list, to locations when requestType is 1 and to filteredLocations otherwise. When an
 * AddressDetail record is given, the list first goes through filterLocations. That step drops
 * entries named excludedName and, for requestType 1, may put the record's locationModel first. An
 * empty result shows the empty message with the queried string.
 */
package app.location.callback

import android.content.Context
import android.text.TextUtils
import android.util.Log
import app.api3.NetworkManager
import app.building.model.LocationEntity
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import crashes.CrashReport
import io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel
import io.alsavel.core.user.model.UserInfo
import io.alsavel.core.utils.LoadListener
import app.location4.AddressDetail
import logging.Logger2
import reporting.AppContainer

internal class LocationSearchCallback(
  private val viewModel: SelectLocationViewModel,
  private val locationRecord: AddressDetail?,
  private val requestType: Int,
  private val excludedName: String,
  private val queriedString: String,
  private val context: Context
) : LoadListener<LocationEntity> {

  /**
   * Handles an HTTP error. It shows the error message as the empty state, shows a toast for the
   * status code and stops loading.
   */
  override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) {
    viewModel.showEmptyMessage(requestType, errorResponse.message, "")
    NetworkManager.showHttpErrorToast(statusCode, context)
    viewModel.loading.value = false
    val tag = viewModel.tag
    // If building the detailed line throws, a shorter line with no status code or message is
    // logged instead.
    try {
      val message = errorResponse.message
      BugfenderLogger.logRemote(tag, "getUserLocationList : onError: " + statusCode + " :" + message)
    } catch (exception: Exception) {
      BugfenderLogger.logRemote(tag, "getUserLocationList : onError")
    }

  }

  override fun onError2(th: Throwable?) {
    // The throwable may be null, in which case showEmptyMessage receives null as the message.
    viewModel.showEmptyMessage(requestType, th?.getLocalizedMessage(), "")
    viewModel.loading.value = false
    var stackTrace = ""
    try {
      stackTrace = Log.getStackTraceString(th)
    } catch (exception: java.lang.Exception) {
    }
    BugfenderLogger.logRemote(viewModel.tag, "getUserLocationList : onException -> $stackTrace")
  }

  override fun onSuccess(result: LocationEntity) {
    val userListModel = result

    viewModel.loading.value = false
    // An empty data list skips everything below, including the pageSize update, and only shows the
    // empty message with the query text.
    if (userListModel.data.isNotEmpty()) {
      // pageSize is taken from the pagination rowCount of this response.
      viewModel.pageSize = userListModel.meta.pagination.rowCount
      viewModel.emptyState.value = false
      if (locationRecord != null) { // can be null
        val locationList: ArrayList<UserInfo> = filterLocations(userListModel.data, locationRecord)
        if (requestType == 1) viewModel.locations.value = locationList
        else viewModel.filteredLocations.value = locationList
        // Filtering can empty a non-empty list, for example when the only entry is named
        // excludedName; the empty message then shows the query.
        if (locationList.isEmpty()) viewModel.showEmptyMessage(requestType, null, queriedString)
      } else {
        if (requestType == 1) viewModel.locations.value = userListModel.data
        else viewModel.filteredLocations.value = userListModel.data
        if (userListModel.data.isEmpty()) viewModel.showEmptyMessage(requestType, null, queriedString)
      }
    } else
      viewModel.showEmptyMessage(requestType, null, queriedString)
  }

  /**
   * Drops the locations named like the excluded name and, for the initial request, puts the
   * record's userInfo at the beginning of the filtered list when its address matches the query.
   *
   * @param locationList the list of users to filter
   * @param record the record containing the userInfo that may be added at the beginning of the filtered list
   * @return the filtered list of users, or the given list if filtering failed
   */
  private fun filterLocations(locationList: ArrayList<UserInfo>, record: AddressDetail): ArrayList<UserInfo> {
    val filteredLocationList: ArrayList<UserInfo> = ArrayList()
    try {
      for (locationItem in locationList) {
        // The match ignores case, so an entry named "Main" is dropped when excludedName is "main".
        if (!locationItem.location.name.equals(excludedName, ignoreCase = true))
          filteredLocationList.add(locationItem)
      }

      // Only requestType 1 with a non-empty input list gets the record added; any other request
      // type returns just the exclusion result.
      if (requestType != 1 || locationList.isEmpty()) {
        return filteredLocationList
      }

      val userInfo = record.locationModel
      if (userInfo != null) {
        // With a non-empty query, the record is added only if its locationName contains the query,
        // ignoring case. "North Hall" with query "hall" is added, but with "east" it is not. An
        // empty query always adds it.
        if (!TextUtils.isEmpty(queriedString) && !record.locationName.lowercase().contains(queriedString.lowercase())) {
          return filteredLocationList // the location does not match the query string
        }
        // The record goes first and is not checked against excludedName or against entries already
        // in the list.
        filteredLocationList.add(0, userInfo)
      }
      return filteredLocationList
    } catch (exception: java.lang.Exception) {
      val crashLogger = AppContainer.getInstance().core.crashLogger
      val thread = Thread.currentThread()
      val currentTimeMillis = System.currentTimeMillis()
      val crashReport = CrashReport(crashLogger, currentTimeMillis, exception, thread)
      Logger2.submit(crashLogger.worker, crashReport, exception, "AlsavelLogger")
      return locationList
    }
  }
}
