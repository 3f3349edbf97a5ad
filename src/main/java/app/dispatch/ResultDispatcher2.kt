/*
 * Handles many unrelated callbacks in one class. It implements several listener interfaces and,
 * for callbacks shared between uses, uses kind to decide what to do, casting target to the type
 * that use expects. Cursor rows are grouped into a map owned by the caller. Activity results with
 * result code -1 (Activity.RESULT_OK) read their extras, often as JSON parsed with Gson, and push
 * the values into the target fragment or its view model. The fallback activity-result kind handles
 * a Boolean permission answer instead. Task completion, task failure and progress-complete
 * callbacks each expect one fixed target type and ignore kind. The only state is the two
 * constructor values, so each instance serves one kind and target pair.
 */
package app.dispatch

import analytics.AnalyticsEventListener
import android.content.IntentSender
import android.database.Cursor
import android.text.TextUtils
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.o_2
import androidx.media3.common.w_2
import app.observer.AuditLogFragment
import app.filter4.CardStatusFilter
import app.cards.dialog.CardListFragment
import app.ui.base.ChatFragmentHost
import app.click2.ClickRouter2
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.internal.a_2
import com.google.gson.Gson
import app.ui3.AnalyticsCompanion
import app.contact.ContactFragmentHost
import app.customattributes.CustomAttributesModel
import eventstore.EventStore
import app.filter.FilterCriteria
import geofence.GeofenceManager
import io.alsavel.Activity.MainActivity
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.userDetail.viewModel.RefreshUserDetailCallback
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelProgressIndicator
import io.alsavel.core.widget.AlsavelSlideSwitch2
import app.fragment.LocationOnFragment
import app.log.BugfenderLogger
import media.ListenerSet
import params.ShareParams
import taskutil.CompletionListener
import taskutil.FailureListener
import taskutil.ResultContinuation
import taskutil.TaskFactory
import userdetail.GetUserDetailCallback
import app.visitor.model.VisitorAddressModel

/**
 * Only onActivityResult and invoke read kind. If the callback that fires doesn't match the type of
 * target, the cast throws ClassCastException.
 */
class ResultDispatcher2(
    val kind: Int,
    val target: Any?,
) : ListenerSet.Event,
    EventStore.CursorFunction,
    ResultContinuation,
    CompletionListener,
    ActivityResultCallback<Any?>,
    AlsavelProgressIndicator.Listener,
    FailureListener {

    // Groups the cursor's metadata rows by event id
    @Suppress("UNCHECKED_CAST")
    override fun apply(value: Any?): Any? {
        // The caller's map is changed in place and the method returns null, so callers read the
        // grouped result from the map they passed in. Columns are read by position: column 0 is
        // the event id, and columns 1 and 2 go to the MetadataEntry constructor.
        val metadataByEventId = target as MutableMap<Long, MutableSet<EventStore.MetadataEntry>>
        val cursor = value as Cursor
        // From a cursor positioned before its first row, this reads every row. An empty cursor
        // leaves the map unchanged.
        while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            var entries = metadataByEventId[eventId]
            // The first row for an id creates its set. For example, rows (5,"a","b"), (5,"c","d")
            // and (7,"a","b") give id 5 two entries and id 7 one entry. Rows that repeat an entry
            // for the same id merge only if MetadataEntry defines value equality.
            if (entries == null) {
                entries = HashSet()
                metadataByEventId[eventId] = entries
            }
            entries.add(EventStore.MetadataEntry(cursor.getString(1), cursor.getString(2)))
        }
        return null
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            7 -> {
                val fragment = target as AuditLogFragment
                val activityResult = result as ActivityResult

                // A result code other than -1, or a result with no data intent, leaves the
                // fragment unchanged.
                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        fragment.filterData =
                            Gson().fromJson(returnIntent.getStringExtra("filter_data"), ShareParams::class.java)
                        // The filter is stored before applyFilter and reload run, so both of them
                        // see the new value.
                        fragment.applyFilter()
                        fragment.reload()
                    }
                }
            }

            8 -> {
                val fragment = target as CardListFragment
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        val filter =
                            Gson().fromJson(returnIntent.getStringExtra("filter_data"), CardStatusFilter::class.java)
                        fragment.filterCardDetail = filter
                        // The view model is given selectedFilter() rather than the parsed filter
                        // itself. It is computed after filterCardDetail has been set.
                        fragment.binding.viewModel?.filterCardDetail = fragment.selectedFilter()
                        fragment.updateFilterIcon()
                        fragment.reloadCards()
                    }
                }
            }

            9 -> {
                val fragment = target as UserDetailFragment
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        var isLocationUpdated =
                            returnIntent.getBooleanExtra("refresh_location_info", false)
                        BugfenderLogger
                            .log(fragment.TAG2, "updateLocationDetailResult -> isRefreshLocationInfo = $isLocationUpdated")

                        // The user detail is reloaded only when the returned intent has the
                        // refresh flag set. The location-removed flag is read here but is passed
                        // only on the non-silent path.
                        if (isLocationUpdated) {
                            var isLocationRemoved =
                                returnIntent.getBooleanExtra("user_location_removed", false)

                            fragment.binding.userDetailViewModel?.let { viewModel ->
                                val userUuid = fragment.userUuid
                                val customerUuid = fragment.currentCustomerUuid()
                                var isSilent = fragment.isSilentRefresh()
                                val repository = viewModel.userDetailRepository
                                val loadingEvent = viewModel.loadingEvent

                                // Both paths set the loading event to true before calling
                                // updateAvatar. They differ only in the boolean argument and the
                                // callback: the silent path uses GetUserDetailCallback with the
                                // customer and user ids, and the other path uses
                                // RefreshUserDetailCallback with the location-removed flag.
                                if (isSilent) {
                                    loadingEvent.setValue(true)
                                    repository
                                        .updateAvatar(
                                            userUuid,
                                            customerUuid,
                                            true,
                                            GetUserDetailCallback(viewModel, customerUuid, userUuid, true)
                                        )
                                } else {
                                    loadingEvent.setValue(true)
                                    repository
                                        .updateAvatar(
                                            userUuid,
                                            customerUuid,
                                            false,
                                            RefreshUserDetailCallback(viewModel, true, isLocationRemoved)
                                        )
                                }
                            }
                        }
                    }
                }
            }

            10 -> {
                val fragment = target as ViewAllFragment
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        val attributes =
                            Gson().fromJson(returnIntent.getStringExtra("custom_attributes_response"), CustomAttributesModel::class.java)
                        // When the binding has no view model, the parsed attributes are dropped.
                        // Otherwise the whole response is set first, then its attributes list.
                        fragment.fragmentViewAllBinding.viewModel?.let { viewModel ->
                            viewModel.customAttributesResponse.setValue(attributes)
                            viewModel.customAttributes.setValue(attributes.attributes)
                        }
                    }
                }
            }

            11 -> {
                val fragment = target as ChatFragmentHost
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        fragment.filterData = Gson().fromJson(returnIntent.getStringExtra("filter_data"), FilterCriteria::class.java)
                        fragment.applyFilter()
                        fragment.reload()
                    }
                }
            }

            12 -> {
                val fragment = target as ContactFragmentHost
                val activityResult = result as ActivityResult

                if (activityResult.resultCode == -1) {
                    activityResult.data?.let { returnIntent ->
                        if (returnIntent.getStringExtra("visitor_address_book_list") != null) {
                            val addressList = Gson().fromJson(returnIntent.getStringExtra("visitor_address_book_list"), VisitorAddressModel::class.java)
                            val adapter = fragment.adapter
                            val currentPage = fragment.fragmentVisitorAddressBookBinding.viewModel?.pageNumber ?: -1
                            if (currentPage != adapter.selectedPosition) {
                                adapter.items[currentPage] = addressList
                                adapter.notifyItemChanged(currentPage)
                            }
                        } else if (!TextUtils.isEmpty(returnIntent.getStringExtra("alsavel_removed_visitor"))) {
                            val adapter = fragment.adapter
                            val currentPage = fragment.fragmentVisitorAddressBookBinding.viewModel?.pageNumber ?: -1
                            if (currentPage != adapter.selectedPosition) {
                                // After the removal, notifyItemRangeChanged rebinds from the
                                // removed position onward, so rows that moved up refresh their
                                // positions.
                                adapter.items.removeAt(currentPage)
                                adapter.notifyItemRemoved(currentPage)
                                adapter.notifyItemRangeChanged(currentPage, adapter.items.size)
                            }
                        }
                    }
                }
            }

            else -> {
                val fragment = target as LocationOnFragment
                // In this kind the result is a Boolean permission answer rather than an
                // ActivityResult.
                val isAllowed = result as Boolean

                // Nothing runs once the fragment has no context or activity, because
                // requireActivity and requireContext below would throw.
                if (fragment.context != null && fragment.activity != null) {
                    if (isAllowed) {
                        fragment.cancelLocationNotification()
                    } else if (!AnalyticsCompanion.shouldShowRationale(fragment.requireActivity(), "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                        if (fragment.locationUtils != null) {
                            val button = fragment.binding.skipButton
                            val message = AlsavelUtils.getLocationActivityDesc(fragment.requireContext())
                            // Duration 0 is Snackbar.LENGTH_LONG. The snackbar appears only when
                            // locationUtils is non-null, and its action is handled by ClickRouter2
                            // with kind 14 and this fragment.
                            val snackbar = Snackbar.make(button, message, 0)
                            snackbar.setAction(
                                fragment.resources.getString(R.string.settings),
                                ClickRouter2(14, fragment)
                            )
                            snackbar.show()
                        }
                    } else {
                        fragment.awaitingAccessDialog = true
                        Toast
                            .makeText(
                                fragment.requireContext(),
                                AlsavelUtils.getLocationActivityDesc(fragment.requireContext()),
                                Toast.LENGTH_LONG
                            ).show()
                    }
                }
            }
        }
    }

    override fun then(value: Any?): Task<*> {
        // The incoming value is ignored. The returned task is built from target alone.
        val response = target as a_2.a_3
        return TaskFactory.forResult(response)
    }

    override fun onComplete(task: Task<*>) {
        val activity = target as MainActivity
        try {
            // getResult with ApiException rethrows a failure of that type so its status code can
            // be checked. A successful task does nothing further.
            task.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            // Status 6: the failure can be resolved by the user
            if (e.statusCode == 6) {
                // A status-6 exception that isn't a ResolvableApiException, or a resolution intent
                // that fails to launch, is swallowed without any other action. The result comes
                // back to the activity with request code 440.
                try {
                    (e as ResolvableApiException).startResolutionForResult(activity, 440)
                } catch (ignored: IntentSender.SendIntentException) {
                } catch (ignored: ClassCastException) {
                }
            }
        }
    }

    /**
     * Passes the failure to the geofence callback unchanged.
     */
    override fun onFailure(failure: Exception) {
        (target as GeofenceManager.GeofenceCallback).onFailure(failure)
    }

    override fun onProgressComplete() {
        val slideSwitch = target as AlsavelSlideSwitch2
        // The indicator is reset before onSlideComplete runs, so the callback sees the switch
        // already reset. A null callback leaves the switch reset.
        slideSwitch.binding.indicator.reset()
        slideSwitch.onSlideComplete?.invoke()
    }

    override fun invoke(listener: Any?) {
        // Kinds 0 and 1 both cast the listener to o_2.c_2. Kind 0 passes the target list to W, and
        // kind 1 passes the target w_2 to a. Any other kind only casts the listener to
        // AnalyticsEventListener and calls nothing.
        when (kind) {
            0 -> {
                val list = target as List<*>
                (listener as o_2.c_2).W(list)
            }

            1 -> {
                val parameters = target as w_2
                (listener as o_2.c_2).a(parameters)
            }

            else -> {
                listener as AnalyticsEventListener
            }
        }
    }
}
