/*
 * Acts as one shared callback object for many unrelated listener interfaces: each override casts
 * `target` to the type it needs and, in several methods, switches on `kind` to pick the handler.
 * Input arrives as the callback argument (a cursor, a task, a provider, an activity result, a
 * permission map or a fragment-result bundle) and is written back into the target's fields, views
 * or view models. The `kind` and `target` given to the constructor must agree with the callback
 * that fires, or the first cast throws ClassCastException. Kinds 14 and 15 both read the
 * "pref_intent_user_detail_info" preference and then remove it, so each stored value is consumed
 * once.
 */
package app.dispatch

import account.AccountFragment
import app.hilt.fragment3.AddLocationFragment
import app.location4.AddressDetail
import app.ui2.AdminFilterFragment
import analyticsbridge.AnalyticsListener
import analyticsbridge.AnalyticsProxy
import analyticsconnector.AnalyticsConnector
import analyticsevents.BreadcrumbReceiver
import analyticsevents.TimedEventLogger
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.x_2
import androidx.media3.common.o_2
import badges.BadgeTypeData.BadgeType
import bluetooth2.BluetoothOnFragment
import app.adapters.EventCallback
import callbacks.EventListener
import app.card.details.CardFragment
import app.cards.dialog.CardListFragment
import cardmodels.CardListData.CardDetail
import app.click2.ClickDispatcher2
import app.click2.ClickListener
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.ui3.AnalyticsCompanion
import completion.CompletionSignal
import components.Deferred
import components.Provider
import configvalues.ConfigContainer
import app.altalia.AltaLiaFragment
import eventstore.ConfigTasksContinuation
import eventstore.EventStore
import eventstore.MetricsStore
import guard.Guard
import io.alsavel.R
import io.alsavel.admin.adminCore.UserDetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.core.utils.SystemUtils
import io.alsavel.core.widget.AlsavelProgressIndicator
import io.alsavel.core.widget.AlsavelSlideSwitch2
import listeners.Listeners
import app.fragment.LocationOnFragment
import locks.LockData.Lock
import app.log.BugfenderLogger as AppLogger
import app.session.LogoutHelper
import app.prefs.CryptoPreferenceManager
import remoteconfig.ConfigClient
import roles.CustomRoleData.CustomRolePolicy
import taskflow.CompletionListener
import taskflow.SuccessStep
import taskflow.TaskCombiner
import app.model.UserDetailInfo
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

/**
 * `kind` matters only in onComplete, invoke, onActivityResult and onFragmentResult. apply,
 * execute, then, handle and onProgressComplete read `target` alone.
 */
class ResultDispatcher(val kind: Int, val target: Any) : Listeners.Event, PlayerCore.Listener, Guard.Section,
    EventStore.Function, Deferred.Handler, CompletionListener, SuccessStep,
    ActivityResultCallback<Any>, FragmentResultListener, AlsavelProgressIndicator.Listener {

    /**
     * Walks the cursor from its current position to the end and records each row as a dropped
     * event with reason MESSAGE_TOO_OLD, taking the int from column 0 and the string from column
     * 1. An empty cursor records nothing. The return value is always null.
     */
    override fun apply(value: Any?): Any? {
        val eventStore = target as EventStore
        val cursor = value as Cursor

        while (cursor.moveToNext()) {
            eventStore.recordDroppedEvent(
                cursor.getInt(0),
                LogEventDropped.Reason.MESSAGE_TOO_OLD,
                cursor.getString(1)
            )
        }

        return null
    }

    /**
     * Returns whatever MetricsStore.load produces, unchanged.
     */
    override fun execute(): Any? {
        return (target as MetricsStore).load()
    }

    /**
     * Ignores `value`. It starts fetches on both caches and combines them through
     * TaskCombiner.whenAll. ConfigTasksContinuation receives both original tasks so it can read
     * each result, and it runs on the client's executor.
     */
    override fun then(value: Any?): Task<*> {
        val configClient = target as ConfigClient
        val primaryTask: Task<ConfigContainer> = configClient.primaryCache.fetch()
        val secondaryTask: Task<ConfigContainer> = configClient.secondaryCache.fetch()
        return TaskCombiner.whenAll(primaryTask, secondaryTask)
            .g(configClient.executor, ConfigTasksContinuation(configClient, primaryTask, secondaryTask))
    }

    /**
     * Kind 7 cancels the scheduled future with mayInterruptIfRunning false, so a run already in
     * progress is allowed to finish. Every other kind calls onSuccess without inspecting the
     * task's outcome.
     */
    override fun onComplete(task: Task<*>) {
        when (kind) {
            7 -> {
                (target as ScheduledFuture<*>).cancel(false)
            }
            else -> {
                (target as CompletionSignal.Callback).onSuccess()
            }
        }
    }

    /**
     * Resolves the connector from the provider and wires a single listener into it. If
     * registration under both "clx" and "crash" returns null, nothing further is created and the
     * proxy is left untouched.
     */
    override fun handle(provider: Provider<*>) {
        val proxy = target as AnalyticsProxy
        val connector = provider.get() as AnalyticsConnector
        val originLogger = x_2(connector)
        val listener = AnalyticsListener()
        // Registers under "clx" first and falls back to "crash"
        (connector.registerListener("clx", listener) ?: connector.registerListener("crash", listener))?.let {
            val breadcrumbReceiver = BreadcrumbReceiver()
            val eventLogger = TimedEventLogger(originLogger, TimeUnit.MILLISECONDS)
            // Assigns the receiver and logger to both the listener and the proxy under the proxy's
            // lock. Other code that locks on the proxy therefore sees either both set or neither.
            synchronized(proxy) {
                // Assigns each handler in turn, so after the loop the receiver holds the last
                // handler in the list. With an empty list, its handler is never assigned here.
                for (handler in proxy.breadcrumbHandlers) {
                    breadcrumbReceiver.handler = handler
                }
                listener.breadcrumbReceiver = breadcrumbReceiver
                listener.eventLogger = eventLogger

                proxy.breadcrumbReceiver = breadcrumbReceiver
                proxy.eventLogger = eventLogger
            }
        }
    }

    /**
     * Resets the progress indicator before calling the completion callback. If onSlideComplete is
     * null, only the reset happens.
     */
    override fun onProgressComplete() {
        val slideSwitch = target as AlsavelSlideSwitch2
        slideSwitch.binding.progressIndicator.reset()
        slideSwitch.onSlideComplete?.invoke()
    }

    /**
     * Kind 0 passes the current playerInfo.state to the listener. Any other kind only casts the
     * listener, so a listener of the wrong type throws.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            0 -> {
                val playerInfo = target as PlayerInfo
                (listener as o_2.c_2).L(playerInfo.state)
            }
            else -> {
                // Only checks the listener's type
                listener as EventListener
            }
        }
    }

    /**
     * A resultCode of -1 is Activity.RESULT_OK. Every ActivityResult branch ignores other codes,
     * for example a cancelled result.
     */
    override fun onActivityResult(result: Any) {
        when (kind) {
            14 -> {
                val fragment = target as UserDetailFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    // If the stored JSON does not parse to an object, userDetailInfo is null and
                    // the fragment is left unchanged. The key is still removed below.
                    val json = CryptoPreferenceManager.sharedPreferences.getString("pref_intent_user_detail_info", "")!!
                    val userDetailInfo: UserDetailInfo? = Gson().fromJson(json, object : TypeToken<UserDetailInfo>() {}.type)
                    CryptoPreferenceManager.sharedPreferences.edit().remove("pref_intent_user_detail_info").apply() // Clear after use

                    // The cast of the host activity requires this fragment to live inside
                    // UserDetailActivity, or it throws. The title is taken from the same data
                    // object assigned to userDetailModel.
                    if (userDetailInfo != null) {
                        fragment.userDetailModel = userDetailInfo.getData()
                        fragment.binding.viewModel?.userDetail?.j(userDetailInfo)
                        (fragment.activity as UserDetailActivity).binding.titleText?.text = userDetailInfo.getData()
                            .getName()
                    }
                }
            }
            // Kind 11 handles a card being added or edited. noCardIndex doubles as the default, so
            // a missing "edit_card_index" extra is treated as an add.
            11 -> {
                val fragment = target as CardListFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data
                    if (data != null) {
                        val updateCardDetail = Gson().fromJson(data.getStringExtra("card_add_data"), CardDetail::class.java)
                        val noCardIndex = fragment.noCardIndex
                        // An index equal to noCardIndex means a new card. Any other value is the
                        // position of the edited card in the adapter.
                        if (data.getIntExtra("edit_card_index", noCardIndex) == noCardIndex) {
                            try {
                                // On this hardware a new card belongs on screen when its user UUID
                                // matches. Otherwise the location UUID is compared instead. A
                                // match with no filter applied is inserted at position 0 locally,
                                // with no reload.
                                if (fragment.isMercuryHardware()) {
                                    if (fragment.userUuid == updateCardDetail.getUserUuid() && !fragment.getFilterCardDetail().isApplied()) {
                                        val adapter = fragment.adapter
                                        adapter.items.add(0, updateCardDetail)
                                        adapter.notifyDataSetChanged()
                                    } else if (data.getStringExtra("transparent_screen_type") == "re_add_card") {
                                        fragment.binding.cardList.h0(0)
                                        fragment.reloadCards()
                                    } else {
                                        fragment.reloadCards()
                                    }
                                } else {
                                    if (fragment.locationUuid == updateCardDetail.getLocation().getUuid() && !fragment.getFilterCardDetail().isApplied()) {
                                        val adapter = fragment.adapter
                                        adapter.items.add(0, updateCardDetail)
                                        adapter.notifyDataSetChanged()
                                    } else if (data.getStringExtra("transparent_screen_type") == "re_add_card") {
                                        fragment.binding.cardList.h0(0)
                                        fragment.reloadCards()
                                    } else {
                                        fragment.reloadCards()
                                    }
                                }
                            } catch (ex: Exception) {
                                // The inner try makes the log fall back to an empty message if
                                // building the stack trace string itself throws.
                                AppLogger.logRemote(fragment.TAG, "registerForActivityResult : onException -> ${ try { Log.getStackTraceString(ex) } catch (ex: Exception) { "" } }")
                            }
                        } else {
                            // On the edit path, a null card means the edited card is gone. With a
                            // filter applied, the list is reloaded. Without one, the row is
                            // removed locally. A non-null card replaces the row at the given
                            // index.
                            if (updateCardDetail == null && fragment.getFilterCardDetail().isApplied()) {
                                fragment.reloadCards()
                            } else if (updateCardDetail == null && !fragment.getFilterCardDetail().isApplied()) {
                                val adapter = fragment.adapter
                                val index = data.getIntExtra("edit_card_index", noCardIndex)
                                // The row at reservedIndex is never removed. Example: removing
                                // index 3 from 5 items calls notifyItemRemoved(3), then
                                // notifyItemRangeChanged(3, 4), because 4 items remain.
                                if (index != adapter.reservedIndex) {
                                    adapter.items.removeAt(index)
                                    adapter.notifyItemRemoved(index)
                                    adapter.notifyItemRangeChanged(index, adapter.items.size)
                                }
                            } else {
                                fragment.adapter.updateItem(updateCardDetail, data.getIntExtra("edit_card_index", noCardIndex))
                            }
                        }
                        // Runs after the add or edit branch completes, or after an add-branch
                        // exception has been logged, so the empty-state flag follows the adapter.
                        // It is true when itemCount is 0.
                        fragment.binding.viewModel?.isListEmpty?.j(fragment.adapter.itemCount <= 0)
                    }
                }
            }
            // Kind 9 parses "door_detail_data" into a Lock. Only a non-null lock replaces the
            // door. The name is then rebuilt from the schedule name, or from null when there are
            // no schedules.
            9 -> {
                val fragment = target as AltaLiaFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    (activityResult.data)?.also { path ->
                        (Gson().fromJson(path.getStringExtra("door_detail_data"), Lock::class.java) as Lock?)?.also { lock ->
                            fragment.door = lock
                            fragment.setDoorName(fragment.schedules?.let {
                                fragment.getScheduleName(
                                    it
                                )
                            })
                        }
                    }
                }
            }
            // Kind 18 ignores `result` and re-checks permissions itself. The context and activity
            // check keeps requireContext and requireActivity from throwing after the fragment has
            // detached.
            18 -> {
                val fragment = target as BluetoothOnFragment
                if (fragment.context != null && fragment.activity != null) {
                    val runtimePermissions = fragment.runtimePermissions
                    // The three nearby-device permissions exist only from API 31 (Android 12).
                    // Below that level they count as granted.
                    val granted = if (Build.VERSION.SDK_INT >= 31) runtimePermissions.hasPermissions(
                        "android.permission.BLUETOOTH_SCAN",
                        "android.permission.BLUETOOTH_CONNECT",
                        "android.permission.BLUETOOTH_ADVERTISE"
                    ) else true
                    if (granted) {
                        val context = fragment.requireContext()
                        val bluetoothManager = context.getSystemService("bluetooth") as BluetoothManager
                        val adapter: BluetoothAdapter = bluetoothManager.adapter
                        // If requesting enable throws, the code falls back to the system Bluetooth
                        // settings screen, opened only when some activity resolves it. A failure
                        // there is ignored.
                        try {
                            fragment.requestBluetoothEnable(adapter)
                        } catch (ex: java.lang.Exception) {
                            val intentBluetooth = Intent()
                            intentBluetooth.action = "android.settings.BLUETOOTH_SETTINGS"

                            try {
                                if (intentBluetooth.resolveActivity(context.packageManager) != null) {
                                    context.startActivity(intentBluetooth)
                                }
                            } catch (exception: java.lang.Exception) {
                            }
                        }
                        // Runs whether enabling succeeded or the fallback was used, so every
                        // granted path moves on.
                        fragment.navigateNext()
                    } else {
                        // If a rationale should be shown, a long Toast explains the permissions.
                        // Otherwise a Snackbar anchored to leftButton offers a settings action
                        // handled by ClickDispatcher2 with kind 18.
                        if (AnalyticsCompanion.shouldShowRationale(fragment.requireActivity(), "android.permission.BLUETOOTH_SCAN")) {
                            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.near_by_desc_permissions), 1).show()
                        } else {
                            val make: Snackbar =
                                Snackbar.make(fragment.fragmentBluetoothOnBinding.leftButton, fragment.resources.getString(R.string.allow_near_by_desc_from_setting), 0)
                            make.setAction(
                                fragment.resources.getString(R.string.settings),
                                ClickDispatcher2(18, fragment)
                            )
                            make.k()
                        }
                    }
                }
            }
            // Kind 19 receives a permission-to-granted map. Only an explicit false for fine
            // location triggers a message. A missing key yields null and is skipped.
            19 -> {
                val fragment = target as LocationOnFragment
                val permissions = result as Map<*, *>
                if (fragment.context != null && fragment.activity != null) {
                    if (permissions["android.permission.ACCESS_FINE_LOCATION"] == false) {
                        if (AnalyticsCompanion.shouldShowRationale(fragment.requireActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                            Toast.makeText(
                                fragment.requireContext(), if (
                                    SystemUtils.isAndroid12OrLater
                                ) fragment.getString(R.string.location_permission_needed_above_12) else fragment.getString(R.string.location_permission_needed), 1
                            ).show()
                        } else {
                            val make: Snackbar =
                                Snackbar.make(fragment.binding.skipButton, if (SystemUtils.isAndroid12OrLater) fragment.getString(R.string.location_permission_needed_above_12) else fragment.resources.getString(R.string.location_services_request), 0)
                            make.setAction(
                                fragment.resources.getString(R.string.settings),
                                ClickListener(13, fragment)
                            )
                            make.k()
                        }
                    }
                    // When background location is missing and the "mdm_setting_app_open_mode"
                    // preference is true, the fragment is marked as awaiting the access dialog and
                    // the method returns. This skips the Toast below.
                    if (!fragment.runtimePermissions.hasBackgroundLocation() &&
                        CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_app_open_mode", false)
                    ) {
                        fragment.awaitingAccessDialog = true
                        return
                    }
                    // Shown only when fine location is granted but background location is not. The
                    // text comes from SystemUtils.getLocationActivityDesc.
                    if (!fragment.runtimePermissions.hasBackgroundLocation()
                        && fragment.runtimePermissions.hasFineLocation()
                    ) {
                        Toast.makeText(
                            fragment.requireContext(),
                            SystemUtils.getLocationActivityDesc((fragment.requireContext())),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
            // Kind 15 follows the same read-parse-remove sequence as kind 14, but stores the
            // result on ViewAllFragment and pushes its data into the view model's userDetail.
            15 -> {
                val fragment = target as ViewAllFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1) {
                    val json = CryptoPreferenceManager.sharedPreferences.getString("pref_intent_user_detail_info", "")!!
                    val userDetailInfo: UserDetailInfo? = Gson().fromJson(json, object : TypeToken<UserDetailInfo>() {}.type)
                    CryptoPreferenceManager.sharedPreferences.edit().remove("pref_intent_user_detail_info").apply() // Clear after use

                    if (userDetailInfo != null) {
                        fragment.userDetailInfo = userDetailInfo
                        fragment.fragmentViewAllBinding.viewModel?.let {
                            it.userDetail.setValue(fragment.userDetailInfo.getData())
                        }
                    }
                }
            }
            else -> {
                // Every remaining kind expects an AccountFragment. On RESULT_OK it logs out, with
                // EventCallback kind 4 as the completion callback.
                val fragment: Fragment = target as AccountFragment
                val activityResult = result as ActivityResult
                if (activityResult.resultCode == -1 && fragment.activity != null) {
                    // The activity is read again into a local val so the null check applies to the
                    // exact value passed to logout.
                    val activity = fragment.activity
                    if (activity != null) {
                        LogoutHelper().logout(
                            activity,
                            EventCallback(4, fragment, activity)
                        )
                    }
                }
            }
        }
    }

    /**
     * Each branch acts only on its own request key with the expected extra present. Exceptions are
     * logged, not rethrown, so the fragment keeps its previous state.
     */
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {
            10 -> {
                val fragment = target as CardFragment
                try {
                    if (requestKey == "change_badge_type_request" && result.getString("selected_badge_type_uuid") != null) {
                        // The parse result is forced non-null, so JSON that yields null throws and
                        // is caught below.
                        val badgeType = Gson().fromJson(result.getString("selected_badge_type_uuid"), BadgeType::class.java)!!
                        fragment.binding.phoneInput.setText(badgeType.getName())
                        fragment.cardInfo.badgeTypeUuid = badgeType.getUuid()
                        fragment.cardInfo.badgeTypeName = badgeType.getName()
                        // Detaching the listener before setChecked(false) keeps the forced uncheck
                        // from firing toggleListener. The listener is then reattached for user
                        // changes.
                        fragment.binding.activeSwitch.setOnCheckedChangeListener(null)
                        fragment.binding.activeSwitch.setChecked(false)
                        fragment.binding.activeSwitch.setOnCheckedChangeListener(fragment.toggleListener)
                        fragment.editable = true
                        fragment.binding.floorBlock.setVisibility(View.VISIBLE)
                        // Passes the fragment's badgeTypeUuid alongside the newly chosen card
                        // badge type. The new value becomes "" if it is null.
                        fragment.binding.viewModel?.updateBadgeType(fragment.badgeTypeUuid, fragment.cardInfo.badgeTypeUuid ?: "")
                    }
                } catch (ex: Exception) {
                    AppLogger.log("AlsavelLogger", ex.localizedMessage)
                }
            }
            12 -> {
                val fragment = target as AdminFilterFragment
                try {
                    // Any other request key, or a missing extra, clears the name field and the
                    // selected policy.
                    if (requestKey == "change_custom_role_policy_request" && result.getString("selected_custom_role_policy_uuid") != null) {
                        val norriRo = Gson().fromJson(result.getString("selected_custom_role_policy_uuid"), CustomRolePolicy::class.java)!!
                        fragment.fragmentAdminFilterBinding.nameInput.setText(norriRo.getDescription())
                        fragment.selectedPolicyUuid = norriRo.getUuid()
                    } else {
                        fragment.fragmentAdminFilterBinding.nameInput.setText("")
                        fragment.selectedPolicyUuid = null
                    }
                } catch (ex: Exception) {
                    AppLogger.log("AlsavelLogger", ex.localizedMessage)
                }
            }
            else -> {
                val fragment = target as AddLocationFragment
                try {
                    // The parsed address is stored even when it matches the current location. The
                    // reset below runs only when the UUIDs differ, compared ignoring case.
                    if (requestKey == "change_location_request" && result.getString("selected_location_details") != null) {
                        val addressDetail = Gson().fromJson(result.getString("selected_location_details"), AddressDetail::class.java) as AddressDetail?
                        fragment.addressDetail = addressDetail
                        // When both locationId and the new UUID are null, the comparison counts
                        // them as equal and nothing is reset.
                        if (!fragment.locationId.equals(addressDetail?.uuid, true)) {
                            fragment.binding.accessEdit.setText(fragment.addressDetail?.displayName)
                            fragment.resetLocationState()
                            fragment.locationId = fragment.addressDetail?.uuid
                            fragment.locationType = fragment.addressDetail?.type ?: ""
                            fragment.locationName = ""
                            fragment.setFieldsEnabled(true)
                            fragment.binding.codeEdit.setText("")
                            fragment.binding.accessLayout.editText?.setText("")
                            fragment.binding.typeLayout.editText?.setText("")
                            fragment.binding.groupLayout.editText?.setText("")
                            // The button state is refreshed only in "add_location" mode or when no
                            // location is selected yet.
                            if (fragment.screenType == "add_location" || fragment.selectedLocation == null) {
                                fragment.updateButtonState()
                            }
                            // Any missing link from owner to site yields an empty site UUID.
                            // Locations then reload with the new location ID, or "" if it is null,
                            // and a final flag of true.
                            val siteUuid = fragment.addressDetail?.owner?.getSite()?.getUuid() ?: ""
                            fragment.binding.viewModel?.loadLocations(
                                fragment.isMercuryHardware(), fragment.isSiteScoped(), siteUuid, fragment.locationId ?: "", true
                            )
                        }
                    }
                } catch (ex: Exception) {
                    AppLogger.log(fragment.TAG, ex.localizedMessage)
                }
            }
        }
    }
}
