/*
 * Routes a click to one of fifteen screen actions, chosen by the integer actionId given at
 * construction, and runs it against the object held in target. Each branch first casts target to
 * the one type that branch expects, so actionId and target must be paired correctly by whoever
 * creates the listener. The longest branch reads the add-user form, validates it, builds an edit,
 * group-based or location-based request, and starts the matching repository call in a coroutine.
 * Most other branches build an Intent or a dialog with Bundle arguments, or change view
 * visibility.
 */
package app.click2

import app.search3.AccountFragmentHost
import adduser.AddUserCallback
import adduser.AddUserViewModel
import adduser.AddUserWithGroupsCallback
import adduser.EditUserCallback
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentManager
import app.dialogs.DoorNameUpdateDialog
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment
import io.intercom.android.sdk.helpcenter.sections.FullHelpCenterViewHolder
import io.intercom.android.sdk.homescreen.HomeFragmentBase
import io.alsavel.R
import io.alsavel.admin.addUser.AddUserFragment
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.launch
import multiselect.SelectionDialogFragment
import prefs.PreferenceStore
import app.userGroup.ui.UserGroupFragment
import app.userGroup.ui.UserGroupSelectionDialog
import app.userGroup.ui.UserGroupSelectionListener
import app.directory.AddUserRequest
import app.directory.AddUserRequestUserGroup
import app.directory.EditUserRequest
import app.hilt.fragment.VisitorFragment
import app.addvisitor.watchers.VisitorTypeSelectionListener
import visitoraccess.AccessGroupSelectionListener
import app.fragment.base.VisitorAccessGroupFragment
import fragment.activity.DialogHelper
import app.hilt.fragment.VisitorTypeSelector
import app.webview.WebViewFragment

/** Click listener that runs one of several screen actions, chosen by [actionId], on [target]. */
class ClickDispatcher(@JvmField val actionId: Int, @JvmField val target: Any?) : View.OnClickListener {

    /**
     * The clicked view v is passed on only by cases 1 to 3; every other branch works only from
     * target. Each cast uses a non-null `as`, so a null target, or one whose type does not match
     * its actionId, throws at the start of that branch.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            // Cases 0 to 3 pass the cast target, and for 1 to 3 also the clicked view, to a method
            // on the target's own class.
            0 -> androidx.media3.ui.c_2.a(target as androidx.media3.ui.c_2)
            1 -> ArticleFragment.G(target as ArticleFragment, v)
            2 -> FullHelpCenterViewHolder.a(target as FullHelpCenterViewHolder, v)
            3 -> HomeFragmentBase.H(target as HomeFragmentBase, v)
            4 -> {
                // Exactly one of three flows runs here. Edit mode is checked first, then the
                // user-group feature, and only if both are off is the location-based add flow
                // used.
                val fragment = target as AddUserFragment
                if (fragment.isEditMode()) {
                    // If the binding has no view model, the click does nothing in any of the three
                    // flows.
                    val viewModel = fragment.binding.viewModel
                    if (viewModel != null) {
                        val customerUuid = fragment.getCustomerUuid()
                        // This is the length of the typed number in the picker's edit text, which
                        // is checked separately from the formatted full number read on the next
                        // line.
                        val phoneLength = fragment.binding.countryCodePicker.editText_registeredCarrierNumber.text.length
                        val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                        val email = viewModel.email
                        // Email is validated before name. A null email is checked as "", and a
                        // failed check passes the valid_email_id message to messageEvent and
                        // stops.
                        if (!AddUserViewModel.isValidEmail(email.value ?: "")) {
                            viewModel.messageEvent.j(R.string.valid_email_id)
                        } else {
                            val name = viewModel.name
                            // When the name fails validation, this method does nothing more, and
                            // loading is not set.
                            if (viewModel.isValidName(name.value ?: "")) {
                                // Loading is set before the request is built and launched, and the
                                // request outcome goes to the callback, which holds the view
                                // model.
                                viewModel.loading.j(true)
                                val emailValue = if (TextUtils.isEmpty(email.value)) null else email.value
                                val employeeId = viewModel.employeeId
                                val employeeIdValue = if (TextUtils.isEmpty(employeeId.value)) null else employeeId.value
                                val department = viewModel.department
                                val departmentValue = if (TextUtils.isEmpty(department.value)) null else department.value
                                val jobTitle = viewModel.jobTitle
                                val jobTitleValue = if (!TextUtils.isEmpty(jobTitle.value)) jobTitle.value else null
                                // Only send the phone number when more than a country code was entered
                                val phone = if (phoneLength > 3) formattedFullNumber else ""
                                val request = EditUserRequest(
                                    name.value, emailValue, phone, employeeIdValue, departmentValue, jobTitleValue
                                )
                                val repository = viewModel.repository.value
                                // A view model with no user sends "" as the user uuid.
                                val userUuid = viewModel.user?.getUuid() ?: ""
                                val isCurrentUser = viewModel.isCurrentUser
                                val callback = EditUserCallback(viewModel)
                                repository.scope.launch {
                                    repository.editUser(isCurrentUser, customerUuid, userUuid, request, callback)
                                }
                            }
                        }
                    }
                } else if (fragment.isUserGroupFeatureEnabled()) {
                    val viewModel = fragment.binding.viewModel
                    if (viewModel != null) {
                        val customerUuid = fragment.getCustomerUuid()
                        // The user-group request carries only name, email, phone and these
                        // selected group uuids; no location or role data is sent.
                        val selectedUserGroupUuids = fragment.selectedUserGroupUuids
                        val phoneLength = fragment.binding.countryCodePicker.editText_registeredCarrierNumber.text.length
                        val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                        val email = viewModel.email
                        if (!AddUserViewModel.isValidEmail(email.value ?: "")) {
                            viewModel.messageEvent.j(R.string.valid_email_id)
                        } else {
                            val name = viewModel.name
                            if (viewModel.isValidName(name.value ?: "")) {
                                viewModel.loading.j(true)
                                val emailValue = if (!TextUtils.isEmpty(email.value)) email.value else null
                                val phone = if (phoneLength > 3) formattedFullNumber else ""
                                val request = AddUserRequestUserGroup(name.value, emailValue, phone, selectedUserGroupUuids)
                                val repository = viewModel.repository.value
                                val callback = AddUserWithGroupsCallback(viewModel)
                                repository.scope.launch {
                                    repository.addUserWithGroups(customerUuid, request, callback)
                                }
                            }
                        }
                    }
                } else {
                    val viewModel = fragment.binding.viewModel
                    if (viewModel != null) {
                        val sharedAccessEnabled = fragment.isSharedAccessEnabled()
                        val doorAccessEnabled = fragment.isDoorAccessEnabled()
                        val scheduleEnabled = fragment.isScheduleEnabled()
                        val customerUuid = fragment.getCustomerUuid()
                        // The location adapter's items are the source for the per-location access
                        // entries built below.
                        val locations = fragment.getLocationAdapter().items
                        val phoneLength = fragment.binding.countryCodePicker.editText_registeredCarrierNumber.text.length
                        val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                        val email = viewModel.email
                        val isEmailValid = AddUserViewModel.isValidEmail(email.value ?: "")
                        val messageEvent = viewModel.messageEvent
                        if (!isEmailValid) {
                            messageEvent.j(R.string.valid_email_id)
                        } else {
                            val name = viewModel.name
                            if (viewModel.isValidName(name.value ?: "")) {
                                // Every location needs a role before the user can be added
                                val locationsWithoutRole = locations.filter { it.roleUuid.isNullOrEmpty() }
                                // If any location has no role, please_add_role goes to
                                // messageEvent and nothing is sent, so loading stays unset.
                                if (!locationsWithoutRole.isEmpty()) {
                                    messageEvent.j(R.string.please_add_role)
                                } else {
                                    viewModel.loading.j(true)
                                    val emailValue = if (TextUtils.isEmpty(email.value)) null else email.value
                                    val phone = if (phoneLength > 3) formattedFullNumber else ""
                                    val requestLocations = ArrayList<AddUserRequest.Location>()
                                    // Each adapter item becomes one request location, in the same
                                    // order, with fresh lists, so the adapter item's own lists are
                                    // not changed by the merging below.
                                    for (i in 0 until locations.size) {
                                        val item = locations[i]
                                        val groupUuids = ArrayList<String>()
                                        val doorUuids = ArrayList<String>()
                                        val sharedUuids = ArrayList<String>()
                                        groupUuids.addAll(item.groupUuids)
                                        doorUuids.addAll(item.doorUuids)
                                        sharedUuids.addAll(item.sharedUuids)
                                        // Shared uuids go to doors when both shared and door
                                        // access are enabled, and to groups when only shared
                                        // access is enabled. Otherwise they are dropped. For
                                        // example, doors [d1] with shared [s1] becomes doors [d1,
                                        // s1] in the first case.
                                        if (sharedAccessEnabled && doorAccessEnabled) {
                                            doorUuids.addAll(sharedUuids)
                                        } else if (sharedAccessEnabled) {
                                            groupUuids.addAll(sharedUuids)
                                        }
                                        val groupArray = groupUuids.toTypedArray()
                                        val doorArray = doorUuids.toTypedArray()
                                        val accessDate = if (TextUtils.isEmpty(item.accessDate)) null else item.accessDate
                                        val roleUuid = if (TextUtils.isEmpty(item.roleUuid)) null else item.roleUuid
                                        // An empty door list is sent as null rather than an empty
                                        // array.
                                        val doorArg = if (doorArray.isEmpty()) null else doorArray
                                        // With schedule enabled, the access date fills the last
                                        // two positional slots and the fifth slot is null.
                                        // Otherwise the access date fills the fifth slot and the
                                        // last two are null. Schedule takes precedence even when
                                        // door access is also on.
                                        val location = when {
                                            scheduleEnabled -> AddUserRequest.Location(
                                                groupArray, item.locationUuid, roleUuid, doorArg, null,
                                                item.locationName, accessDate, accessDate
                                            )
                                            doorAccessEnabled -> AddUserRequest.Location(
                                                groupArray, item.locationUuid, roleUuid, doorArg, accessDate,
                                                item.locationName, null, null
                                            )
                                            else -> AddUserRequest.Location(
                                                groupArray, item.locationUuid, roleUuid, doorArg, accessDate,
                                                item.locationName, null, null
                                            )
                                        }
                                        requestLocations.add(location)
                                    }
                                    val request = AddUserRequest(name.value, emailValue, phone, requestLocations)
                                    val repository = viewModel.repository.value
                                    val callback = AddUserCallback(viewModel)
                                    repository.scope.launch {
                                        repository.addUser(customerUuid, request, callback)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The dialog method receives two false flags.
            5 -> (target as DoorNameUpdateDialog).G(false, false)
            6 -> {
                val fragment = target as UserDetailFragment
                // Opens DetailActivity with a fragment_type value and the user uuid as extras,
                // through the fragment's editUserLauncher rather than startActivity.
                val intent = Intent(fragment.activity, DetailActivity::class.java)
                intent.putExtra("fragment_type", 1001033L)
                intent.putExtra("INTENT_USER_UUID", fragment.userUuid)
                fragment.editUserLauncher.launch(intent)
            }
            7 -> {
                val fragment = target as UserGroupFragment
                val userUuid = fragment.userUuid
                val listener = UserGroupSelectionListener(fragment)
                val dialog = UserGroupSelectionDialog()
                val bundle = Bundle()
                // The selected-groups list is explicitly null, so no groups are passed in as
                // preselected; only the user uuid identifies the context.
                bundle.putStringArrayList("INTENT_SELECTED_USER_GROUPS", null)
                bundle.putString("INTENT_USER_UUID", userUuid)
                dialog.arguments = bundle
                // The listener wraps the fragment, which lets the dialog report its selection back
                // to that fragment.
                dialog.selectionListener = listener
                dialog.M(fragment.requireActivity().supportFragmentManager, UserGroupSelectionDialog::class.java.name)
            }
            8 -> {
                val fragment = target as AccountFragmentHost
                // Both stored user-detail preference entries are cleared before DetailActivity is
                // started with its fragment_type and user-group flag.
                PreferenceStore.remove("pref_intent_user_detail_info")
                PreferenceStore.remove("pref_intent_user_detail_model")
                val intent = Intent(fragment.activity, DetailActivity::class.java)
                intent.putExtra("fragment_type", 1001002L)
                intent.putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", fragment.isUserGroupFeatureEnabled())
                fragment.startActivity(intent)
            }
            // Dismisses whichever DialogInterface was passed as target.
            9 -> (target as DialogInterface).dismiss()
            10 -> {
                val fragment = target as VisitorFragment
                // The fragment's current visitor-type selection is passed in under the
                // multi-selection key, with multi-selection turned on.
                val visitorTypeUuids = fragment.selectedVisitorTypeUuids
                val selector = VisitorTypeSelector()
                val bundle = Bundle()
                bundle.putStringArrayList("MULTI_SELECTED_VISITOR_TYPE_UUD", visitorTypeUuids)
                bundle.putBoolean("IS_MULTI_SELECTION_VISITOR_TYPE", true)
                selector.arguments = bundle
                selector.selectionListener = VisitorTypeSelectionListener(fragment)
                selector.M(fragment.requireActivity().supportFragmentManager, VisitorTypeSelector::class.java.name)
            }
            11 -> {
                val fragment = target as VisitorAccessGroupFragment
                // Editing is refused only when all three hold: the fragment is in edit mode, its
                // access is not editable, and the policy restricts visitor access. If any one is
                // false, the dialog stays editable.
                var editable = true
                if (fragment.isEditMode() && !fragment.isAccessEditable && PolicyManager.getInstance().restrictsVisitorAccess) {
                    editable = false
                }
                val accessGroups = fragment.accessGroups
                // If the fragment has no access groups, the click does nothing.
                if (accessGroups != null) {
                    val dialog = SelectionDialogFragment()
                    val title: String = fragment.requireContext().getString(R.string.txt_access)
                    val supportFragmentManager: FragmentManager = fragment.requireActivity().supportFragmentManager
                    SelectionDialogFragment.show(dialog, title, accessGroups, editable, supportFragmentManager)
                    // The selection listener is assigned to the dialog after the static show call
                    // has been given it.
                    dialog.selectionListener = AccessGroupSelectionListener(fragment)
                }
            }
            12 -> {
                val fragment = target as DialogHelper
                val intent = Intent(fragment.activity, DetailActivity::class.java)
                intent.putExtra("fragment_type", 1001023L)
                // The invitation uuid comes from the fragment's visitor address model and is sent
                // with a fragment_type value to DetailActivity.
                intent.putExtra("invitation_uuid", fragment.visitorAddressModel.getInvitationUuid())
                fragment.startActivity(intent)
            }
            // Only asks the SDK manager to update its timestamp; nothing else is done on this
            // click.
            13 -> (target as SdkManager).updateTimestamp()
            14 -> {
                val fragment = target as WebViewFragment
                // The error UI and retry button are hidden and the progress bar is shown before
                // the same url is loaded again. The web view also stays hidden at this point.
                fragment.fragmentWebviewBinding.errorLayout.visibility = View.GONE
                fragment.fragmentWebviewBinding.retryButton.visibility = View.GONE
                fragment.fragmentWebviewBinding.progressBar.visibility = View.VISIBLE
                fragment.fragmentWebviewBinding.webView.visibility = View.GONE
                fragment.fragmentWebviewBinding.webView.loadUrl(fragment.url)
            }
            else -> {
                // Every actionId not matched above, including negative ones and values above 14,
                // falls here and needs an AlsavelProgressButton target.
                val button = target as AlsavelProgressButton
                val clickListener = button.clickListener
                // A button with no click listener ignores the click. Otherwise its listener
                // receives the button's binding root rather than the clicked view v.
                if (clickListener != null) {
                    clickListener.onClick(button.binding.root)
                }
            }
        }
    }
}
