/*
 * Loads a visitor's detail into the shared VisitorAccessGroupViewModel and splits its access
 * groups into the lists that VisitorAccessGroupCallback later uses to pre-check options. On
 * success with a non-empty data name, access groups are sorted by type, and so are building access
 * groups during a pending refresh. A default floor group is then taken from the response or built
 * as a placeholder, and all five resulting fields are sent together to the listener. Failures and
 * an empty name leave locationLoading true and report through noResponseError. Failures are also
 * sent to the remote logger under viewModel.logTag.
 */
package visitor.accessgroup.callback

import android.text.TextUtils
import android.util.Log
import app.tasks.LiveDataUtils as ProviderUtils
import app.error.ErrorResponseModel
import app.log.BugfenderLogger as RemoteLogger
import app.visitor.model2.VisitorDetailModel
import com.google.gson.Gson
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.LoadListener

class VisitorDetailCallback(private val viewModel: VisitorAccessGroupViewModel, private val isInitialLoad: Boolean, private val defaultFloorValue: String) : LoadListener<VisitorDetailModel> {
    private val TAG = viewModel.logTag
    override fun onStatus(errorResponse: ErrorResponseModel, code: Int) {
        viewModel.customerLoading.setValue(false)
        viewModel.locationLoading.setValue(true)
        // noResponseError gets a one-shot ConsumableValue, while successMessage holds the plain
        // text. A 403 also fills errorMessage.
        viewModel.noResponseError.setValue(ConsumableValue(errorResponse.message))
        viewModel.successMessage.setValue(errorResponse.message)
        if (code == 403) {
            viewModel.errorMessage.setValue(ConsumableValue(errorResponse.message))
        }
        // If building or sending the detailed line throws, a shorter line without the code or
        // message is logged instead. An exception from that second call is not caught.
        try {
            RemoteLogger.logRemote(TAG, "getVisitorDetailInfo : onError: $code :${errorResponse.message}")
        } catch (ex: Exception) {
            RemoteLogger.logRemote(TAG, "getVisitorDetailInfo : onError")
        }
    }

    override fun onError2(error: Throwable?) {
        viewModel.customerLoading.setValue(false)
        viewModel.locationLoading.setValue(true)
        viewModel.successMessage.setValue(error?.localizedMessage)
        // A null message is replaced with an empty string before wrapping, while successMessage
        // above receives the null unchanged.
        viewModel.noResponseError.setValue(ConsumableValue(error?.localizedMessage ?: ""))
        var string = ""
        // Getting the stack trace is guarded so that the log call below still runs. If it fails,
        // the log line carries no trace.
        try {
            string = Log.getStackTraceString(error)
        } catch (ignored: Exception) {
        }
        RemoteLogger.logRemote(TAG, "getVisitorDetailInfo : onException -> " + string)
    }

    override fun onSuccess(result: VisitorDetailModel) {
        viewModel.savingAccessGroups.setValue(false)
        Gson().toJson(result)
        // An empty data.name is treated as no visitor detail and goes to the else branch at the
        // end.
        if (!TextUtils.isEmpty(result.data.name)) {
            viewModel.buildingGroups.setValue(result)
            viewModel.locationLoading.setValue(false)
            val model = viewModel.buildingGroups.getValue()?.data
            Gson().toJson(model)
            model?.let {
                val accessGroups = it.accessGroups
                // The lists are rebuilt only when accessGroups is non-empty; an empty list keeps
                // the previous assignedAccessGroups and pendingAccessGroups. Type matching is
                // case-sensitive. Example: with types ELEVATOR, DOOR and blank, the first goes to
                // pending, the second to assigned and the blank one is dropped, while a lower-case
                // elevator would count as assigned.
                if (accessGroups.isNotEmpty()) {
                    viewModel.assignedAccessGroups = ArrayList()
                    viewModel.pendingAccessGroups = ArrayList()
                    for (i in accessGroups.indices) {
                        if (!TextUtils.isEmpty(accessGroups[i].type)) {
                            if (accessGroups[i].type.equals("ELEVATOR", false)) {
                                viewModel.pendingAccessGroups?.add(accessGroups[i])
                            } else {
                                viewModel.assignedAccessGroups?.add(accessGroups[i])
                            }
                        }
                    }
                }
                var defaultFloorGroup: VisitorDetailModel.Data.AccessGroup
                // During a pending refresh, buildingAccessGroup is split the same way into
                // defaultGroups and assignedBuildingGroups. The old lists are kept when it is null
                // or empty.
                if (viewModel.isPendingRefresh) {
                    val assigned = it.buildingAccessGroup
                    if (assigned != null && assigned.isNotEmpty()) {
                        viewModel.assignedBuildingGroups = ArrayList()
                        viewModel.defaultGroups = ArrayList()
                        for (i in assigned.indices) {
                            if (!TextUtils.isEmpty(assigned[i].type)) {
                                if (assigned[i].type.equals("ELEVATOR", false)) {
                                    viewModel.defaultGroups?.add(assigned[i])
                                } else {
                                    viewModel.assignedBuildingGroups?.add(assigned[i])
                                }
                            }
                        }
                    }
                    // The default floor group is replaced only after the initial load. It comes
                    // from buildingFloorGroup, or else from a placeholder named defaultFloorValue
                    // with uuid defaultId. That placeholder makes the default entry of
                    // VisitorAccessGroupCallback's non-refresh list come up checked.
                    if (!isInitialLoad && viewModel.locationLoadAllowed) {
                        defaultFloorGroup = if (it.buildingFloorGroup != null) {
                            VisitorDetailModel.Data.AccessGroup(
                                it.buildingFloorGroup!!.name,
                                "ELEVATOR", it.buildingFloorGroup!!.uuid
                            )
                        } else {
                            VisitorDetailModel.Data.AccessGroup(
                                defaultFloorValue,
                                "ELEVATOR", viewModel.defaultId
                            )
                        }
                        viewModel.defaultGroup = defaultFloorGroup
                    }
                } else if (!isInitialLoad && viewModel.customerLoadAllowed) {
                        // Without a pending refresh, the default comes from inScheduleFloorGroup
                        // instead, under the same initial-load rule and placeholder. When neither
                        // condition holds, defaultGroup keeps its earlier value.
                        defaultFloorGroup = if (it.inScheduleFloorGroup != null) {
                            VisitorDetailModel.Data.AccessGroup(
                                it.inScheduleFloorGroup!!.name,
                                "ELEVATOR", it.inScheduleFloorGroup!!.uuid
                            )
                        } else {
                            VisitorDetailModel.Data.AccessGroup(
                                defaultFloorValue,
                                "ELEVATOR", viewModel.defaultId
                            )
                        }
                        viewModel.defaultGroup = defaultFloorGroup
                    }
                // With no tenant, searchQuery keeps its earlier value.
                if (it.tenant != null) {
                    viewModel.searchQuery = it.tenant!!.uuid
                }
                // All five fields are sent even when this response left some of them unchanged.
                // The listener may therefore receive lists from an earlier load, or null.
                viewModel.listener?.onAssignedGroupsChanged(
                    viewModel.assignedAccessGroups,
                    viewModel.pendingAccessGroups,
                    viewModel.assignedBuildingGroups,
                    viewModel.defaultGroups,
                    viewModel.defaultGroup
                )
            }
        } else {
            // No detail: locationLoading stays true and noResponseError is handed to
            // ProviderUtils.postValue with the string NoVisitorDetail. customerLoading is not
            // changed on this path.
            viewModel.locationLoading.setValue(true)
            ProviderUtils.postValue("NoVisitorDetail", viewModel.noResponseError)
        }
    }
}
