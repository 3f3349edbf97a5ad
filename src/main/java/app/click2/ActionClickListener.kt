/*
 * Routes a single click to one of many unrelated screens, dialogs and SDK calls, chosen by the
 * integer actionId fixed when the listener is built. The untyped target is cast in the matching
 * branch to the one type that branch expects, and the handler then reads that object's fields or
 * calls its methods. Neither field changes after construction, so one instance always does the
 * same thing. A wrong id and target pair shows up only when the click happens, not when the
 * listener is created.
 */
package app.click2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.media3.ui.c_2
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment
import io.intercom.android.sdk.helpcenter.component.c
import io.intercom.android.sdk.homescreen.HomeFragment
import io.alsavel.Activity.AlsavelTransparentActivity
import io.alsavel.R
import io.alsavel.admin.activityLog.auditLogFilter.viewModel.AuditLogFilterViewModel
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelProgressButton
import app.adapters.MultiTaskCallback
import app.admin.adduser.UserGroupSelectionHandler
import auditlog.AuditLogFilterFragment
import app.card.details.CardFragment
import app.dialogs.AccessModeDialog
import app.fragment.base.DoorAccessListener
import app.fragment.base.VisitorAccessGroupFragment
import app.log.BugfenderLogger as AppLog
import app.screens.KeyChainFragment
import app.screens.SettingFragment
import app.search3.AccountFragmentHost
import app.search3.AccountNavigationCallback
import app.session.ConfirmDialogClickListener
import app.session.LogoutHelper
import app.userGroup.ui.UserGroupSelectionDialog
import fragment.activity.DialogHelper
import multiselect.SelectionDialogFragment
import java.util.Date

/**
 * Dispatches one click to a handler picked by actionId; target must be of the type that branch
 * casts to, or the cast throws ClassCastException. Any id without its own branch is treated as a
 * AlsavelProgressButton.
 */
class ActionClickListener(@JvmField val actionId: Int, @JvmField val target: Any?) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            2 -> ArticleFragment.L(target as ArticleFragment, view)

            4 -> HomeFragment.I(target as HomeFragment, view)
            5 -> (target as AlsavelTransparentActivity).finish()
            0 -> c_2.a(target as c_2)
            7 -> {
                val settingFragment = target as SettingFragment
                // prepareLogout runs before the confirmation dialog is built, so it takes effect
                // whether or not the user goes on to confirm.
                settingFragment.prepareLogout()
                val activity = settingFragment.requireActivity()
                // Asks for confirmation before logging out
                val logoutHelper = LogoutHelper()
                val logoutCallback = MultiTaskCallback(5, settingFragment, activity)
                // The confirm listener holds the helper, the activity and the callback together,
                // and the dialog gets it along with the three strings read from resources.
                val confirmListener = ConfirmDialogClickListener(logoutHelper, activity, logoutCallback)
                val message = activity.getString(R.string.are_you_sure_want_to_logout)
                val positiveText = activity.getString(R.string.logout)
                val negativeText = activity.getString(R.string.cancel)
                MessageDialog(activity, confirmListener, null, message, positiveText, negativeText).show()
            }

            8 -> {
                val auditLogFilterFragment = target as AuditLogFilterFragment
                val binding = auditLogFilterFragment.binding
                var r3 = ""
                // Both ends use this same pattern, so the start and end strings stored in the
                // filter always have the same shape.
                val dateTimeFormat = "yyyy-MM-dd HH:mm"

                var str2 = ""
                var str3 = ""
                // A null result from formatDate becomes an empty string, so the isEmpty checks
                // below treat an unset field and a field that could not be formatted the same way.
                str2 = binding.startDateTime.formatDate(binding.startDateTime.dateTime, dateTimeFormat) ?: ""
                str3 = auditLogFilterFragment.binding.endDateTime.formatDate(
                    auditLogFilterFragment.binding.endDateTime.dateTime,
                    dateTimeFormat
                ) ?: ""
                // The Date objects are used only to check order. The formatted strings decide
                // whether each end counts as set.
                val startDate: Date? = auditLogFilterFragment.binding.startDateTime.date
                val endDate: Date? = auditLogFilterFragment.binding.endDateTime.date
                // Either both dates or none must be set, and the start may not be after the end
                if (!TextUtils.isEmpty(str2) && TextUtils.isEmpty(str3) || TextUtils.isEmpty(str2) && !TextUtils.isEmpty(
                        str3
                    )
                ) {
                    // For example, a start with no end lands here, and the filter keeps its old
                    // values.
                    ViewUtils.showMessage(
                        auditLogFilterFragment.requireContext(),
                        auditLogFilterFragment.getString(R.string.valid_start_end_date)
                    )
                } else if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3) && startDate != null && endDate != null && startDate.after(
                        endDate
                    )
                ) {
                    // For example, a start one hour after the end lands here. If either Date is
                    // null, this check is skipped and the filter is applied.
                    ViewUtils.showMessage(
                        auditLogFilterFragment.requireContext(),
                        auditLogFilterFragment.getString(R.string.event_filter_date)
                    )
                } else {
                    // This branch is reached with both strings set in order or both empty. If the
                    // binding has no view model, the click does nothing.
                    val viewModel: AuditLogFilterViewModel? = auditLogFilterFragment.binding.viewModel
                    viewModel?.let {
                        it.filter.startDateTime = str2
                        it.filter.endDateTime = str3
                        it.filter.endDate = (it.endDate.getValue() ?: r3)
                        it.filter.startDate = (it.startDate.getValue())
                        // auditLogResult is set only after all four filter fields are written, so
                        // observers receive the complete filter.
                        it.auditLogResult.setValue(ConsumableValue(it.filter))
                    }
                }
            }

            9 -> {
                val addUserFragment = target as AddUserFragment
                // With group selection enabled, a picker dialog opens. Otherwise only the current
                // item count is reported.
                if (addUserFragment.isUserGroupSelectionEnabled()) {
                    val selectedUserGroupUuids = addUserFragment.selectedUserGroupUuids
                    val selectionHandler = UserGroupSelectionHandler(addUserFragment)
                    val dialog = UserGroupSelectionDialog()
                    val bundle = Bundle()
                    // The current selection is passed in so the dialog can pre-check those groups.
                    // The user uuid is explicitly null.
                    bundle.putStringArrayList("INTENT_SELECTED_USER_GROUPS", selectedUserGroupUuids)
                    bundle.putString("INTENT_USER_UUID", null)
                    dialog.arguments = bundle
                    // The listener is attached before showDialog, so a choice made in the dialog
                    // reaches the fragment through the handler.
                    dialog.userGroupSelectionListener = selectionHandler
                    dialog.showDialog(
                        addUserFragment.requireActivity().supportFragmentManager,
                        UserGroupSelectionDialog::class.java.name
                    )
                } else {
                    addUserFragment.binding.viewModel?.let {
                        val size = addUserFragment.getUserListAdapter().items.size
                        // The size comes from the adapter's items at click time, wrapped in a
                        // ConsumableValue for selectedCountEvent.
                        it.selectedCountEvent.j(ConsumableValue(size))
                    }
                }
            }

            3 -> c(target as Activity, view)

            10 -> {
                val accessModeDialog = target as AccessModeDialog
                // Without a result callback the click does nothing. lastSelectedPos indexes
                // accessModeList directly, so an out-of-range position throws.
                accessModeDialog.resultCallback?.let { callback ->
                    val adapter = accessModeDialog.accessModesAdapter
                    callback.onResult(adapter.accessModeList[adapter.lastSelectedPos], accessModeDialog)
                }
            }

            16 -> {
                val sdkManager = target as SdkManager
                // The manager passes itself as the argument to applicationStartup.
                sdkManager.getMobileKeysApi().applicationStartup(sdkManager)
            }

            6 -> {
                (target as KeyChainFragment).pendingRefresh = true
                SdkManager.getInstance()
                AppLog.log("SdkManager", "callGWtoViewGWCard")
                // Opens the first provisioned card in Google Wallet
                val provisionResponses = SdkManager.getProvisionResponses()
                // With an empty list, only the flag and the log entry happen.
                if (provisionResponses.isNotEmpty()) {
                    com.selbevia.origo.api.c_2.f().g()
                        .viewInGoogleWallet(provisionResponses[0].provisioningData.googleWallet.deepLinkId)
                }
            }

            11 -> {
                val cardFragment = target as CardFragment
                // A null cardKey is sent as an empty string. If there is no view model, nothing
                // loads.
                cardFragment.binding.viewModel?.let {
                    it.loadBadgeType(
                        cardFragment.getCardId(),
                        cardFragment.cardInfo.cardKey ?: ""
                    )
                }
            }

            12 -> {
                val userDetailFragment = target as UserDetailFragment
                val intent = Intent(userDetailFragment.getActivity(), DetailActivity::class.java)
                // The fragment type is put as a Long extra, and the launcher starts DetailActivity
                // with the user's uuid.
                intent.putExtra("fragment_type", 1001032L)
                intent.putExtra("INTENT_USER_UUID", userDetailFragment.userUuid)
                userDetailFragment.galleryLauncher.a(intent)
            }

            13 -> {
                val accountFragmentHost = target as AccountFragmentHost
                // Policies are refreshed before navigating, and the callback wraps the same host.
                PolicyManager.refresh()
                accountFragmentHost.gotoLocationsFragmentOrPwdSetUpActivity(
                    AccountNavigationCallback(accountFragmentHost)
                )
            }

            14 -> {
                val visitorAccessGroupFragment = target as VisitorAccessGroupFragment
                var isCancelable = true
                // The dialog cannot be dismissed only when creating a new entry under restricted
                // visitor access. For example, with isEditMode false and the restriction on,
                // isCancelable becomes false.
                if (!visitorAccessGroupFragment.isEditMode && PolicyManager.getInstance().isVisitorAccessRestricted) {
                    isCancelable = false
                }
                // Null options mean no dialog is shown.
                visitorAccessGroupFragment.accessGroupOptions?.let { options ->
                    val newInstance = SelectionDialogFragment()
                    val string =
                        visitorAccessGroupFragment.requireContext().getString(R.string.txt_access)
                    val childFragmentManager =
                        visitorAccessGroupFragment.requireActivity().supportFragmentManager
                    SelectionDialogFragment.showSelection(
                        selectionDialogFragment = newInstance,
                        selectionTitle = string,
                        selectionList = options,
                        isCancelable = isCancelable,
                        fragmentManager = childFragmentManager
                    )
                    // The listener is set after showSelection has been called on the new instance.
                    newInstance.listener = DoorAccessListener(visitorAccessGroupFragment)
                }
            }

            15 -> (target as DialogHelper).onActionClick()

            else ->{
                val progressButton = target as AlsavelProgressButton
                // The progress button's own listener gets its inner buttonView rather than the
                // clicked view. A null listener makes the click a no-op.
                progressButton.clickListener?.onClick(progressButton.binding.buttonView)
            }
        }
    }
}
