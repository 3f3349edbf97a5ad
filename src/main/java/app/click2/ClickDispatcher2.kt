/*
 * Routes view clicks to per-screen actions, so that one listener class can serve many screens. The
 * integer type fixed at construction selects a branch, and that branch casts target to the class
 * it expects. A type paired with the wrong target therefore fails with ClassCastException only
 * when the view is clicked. Some branches just forward to methods on the target, while others read
 * form fields or view model state, build requests or intents, and open screens or start background
 * updates. Nothing is kept between clicks except the two constructor values.
 */
package app.click2

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.media3.ui.c_2
import com.google.gson.Gson
import io.intercom.android.sdk.databinding.IntercomActivityArticleSearchBinding
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment
import io.intercom.android.sdk.helpcenter.collections.FullHelpCenterViewHolder
import io.intercom.android.sdk.helpcenter.search.IntercomArticleSearchActivity
import io.intercom.android.sdk.homescreen.ShowPreviousConversationsCardViewHolder
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelTextInputLayoutSpinner
import kotlinx.coroutines.launch
import addkey.RenleTroFragment
import app.hilt.fragment3.AddLocationFragment
import addlocation.LocationTenantCallback
import app.ui2.AdminFilterFragment
import bluetooth2.BluetoothOnFragment
import faq.FaqFragment
import app.screens.KeyChainFragment
import app.customrole.RoleDialog
import tenant.TenantSelectionFragment
import app.ui4.TransferFragmentHost
import app.userGroup.ui.UserGroupSelectionDialog
import app.hilt.fragment.TenantCallback
import app.hilt.fragment.VisitorFragment
import app.fragment.base.VisitorAccessGroupFragment
import visitor.accessgroup.callback.VisitorAccessGroupSaveCallback
import app.visitor.model2.VisitorAccessGroupRequest
import app.visitor.suggestion.VisitorSuggestionFragment
import app.webview.WebViewFragment

/** Click listener shared by several screens; [type] picks the handler and [target] is the object it acts on. */
class ClickDispatcher2(val type: Int, val target: Any?) : View.OnClickListener {
    /**
     * Types 0 to 17 each map to one fixed target class, and every other value falls through to the
     * Bluetooth branch at the end.
     */
    override fun onClick(view: View?) {
        when (this.type) {
            // The holder's position is read at click time, so it reflects the row's current place
            // in the adapter rather than its place when it was bound.
            0 -> (target as c_2.f_2).let { holder ->
                val pos = holder.adapterPosition
                val controls = holder.`this$0`
                val anchor = controls.K
                // For positions 0 and 1 the anchor must be non-null, or the !! throws
                // NullPointerException. Any other position, including RecyclerView's -1 for a
                // detached row, takes the dismiss path.
                if (pos == 0) controls.e(controls.g, anchor!!)
                else if (pos == 1) controls.e(controls.i, anchor!!)
                else controls.k.dismiss()
            }
            // Types 1 to 4 hand both the target and the clicked view to static methods on the
            // library classes.
            1 -> ArticleFragment.I(target as ArticleFragment, view)
            2 -> FullHelpCenterViewHolder.a(target as FullHelpCenterViewHolder, view)
            3 -> IntercomArticleSearchActivity.m(target as IntercomActivityArticleSearchBinding, view)
            4 -> ShowPreviousConversationsCardViewHolder.a(target as ShowPreviousConversationsCardViewHolder, view)
            5 -> (target as KeyChainFragment).locationUtils.onButtonClicked()
            6 -> (target as RenleTroFragment).let {
                // The keyboard is hidden first, then the activation code text is cleared and focus
                // is dropped, leaving the field empty and unfocused. If editText is null, the
                // setText call is skipped.
                it.hideKeyboard()
                it.fragmentRenleTroBinding.activationCodeLayout.editText?.setText(null)
                it.fragmentRenleTroBinding.activationCodeLayout.clearFocus()
            }
            // Types 7, 10, 11, 12 and 15 all make the same G(false, false) call, each on its own
            // target.
            7 -> (target as RoleDialog).G(false, false)
            // Each session field is written only when nullIfBlank returns non-null for its input,
            // so a blank input leaves the previous value in place until the resets below.
            8 -> (target as AdminFilterFragment).let { s ->
                AdminFilterFragment.nullIfBlank(s.fragmentAdminFilterBinding.searchInput.text.toString())?.let { s.sessionState?.title = it }
                // Subtitle, tags and flags are set together from one check, so the clicked access
                // group lists change only when the status text changes.
                AdminFilterFragment.nullIfBlank(s.fragmentAdminFilterBinding.filterStatusSpinner.editText?.text.toString())?.let { s.sessionState?.subtitle = it
                    s.sessionState?.tags = s.accessGroupClickedUuids
                    s.sessionState?.flags = s.accessGroupClickedPositions
                }
                // Code, email and region likewise move together and are keyed on the name input.
                AdminFilterFragment.nullIfBlank(s.fragmentAdminFilterBinding.nameInput.text.toString())?.let { s.sessionState?.code = s.selectedCode
                    s.sessionState?.email = it
                    s.sessionState?.region = s.lastLocationUuid()
                }
                AdminFilterFragment.nullIfBlank(s.fragmentAdminFilterBinding.categorySpinner.selectedItem.toString())?.let { s.sessionState?.status = it }
                // If editText is null, the text becomes the string "null", which is not empty, so
                // this reset is skipped. An empty status field clears subtitle, tags and flags
                // even if the earlier check left them untouched.
                if (s.fragmentAdminFilterBinding.filterStatusSpinner.editText?.text.toString().isEmpty()) {
                    s.sessionState?.subtitle = ""
                    s.sessionState?.tags = ArrayList()
                    s.sessionState?.flags = ArrayList()
                }
                if (s.fragmentAdminFilterBinding.searchInput.text.toString().isEmpty()) s.sessionState?.title = ""
                AdminFilterFragment.nullIfBlank(s.fragmentAdminFilterBinding.typeSpinner.selectedItem.toString())?.let { s.sessionState?.blockReason = it
                    // The spinner selection must be a valid index into tenants. An empty or null
                    // tenant uuid is stored as null rather than "".
                    s.sessionState?.note = s.tenants[s.fragmentAdminFilterBinding.typeSpinner.selection].uuid.let { uuid -> if (uuid.isNullOrEmpty()) null else uuid }
                }
                // applyFilter runs only after every field has been written and reset.
                s.applyFilter()
            }
            9 -> (target as AddLocationFragment).let {
                val tenant: String? = it.locationKey
                TenantSelectionFragment().also { f ->
                    f.arguments = Bundle().apply { tenant?.let { putString("SELECTED_TENANT_UUID", it) } }
                    f.tenantCallback = LocationTenantCallback(it)
                    f.M(it.requireActivity().supportFragmentManager, TenantSelectionFragment::class.java.name)
                }
            }
            10 -> (target as UserGroupSelectionDialog).G(false, false)
            11 -> (target as TenantSelectionFragment).G(false, false)
            12 -> (target as TransferFragmentHost).G(false, false)
            // This is the same picker flow as type 9, but the preselection comes from the
            // visitor's tenant and the result goes to a TenantCallback.
            13 -> (target as VisitorFragment).let {
                val tenantUuid: String? = it.tenant?.uuid
                TenantSelectionFragment().also { f ->
                    f.arguments = Bundle().apply { tenantUuid?.let { putString("SELECTED_TENANT_UUID", it) } }
                    f.tenantCallback = TenantCallback(it)
                    f.M(it.requireActivity().supportFragmentManager, TenantSelectionFragment::class.java.name)
                }
            }
            14 -> (target as VisitorAccessGroupFragment).let {
                // An empty access group field shows a message and sends nothing. A null viewModel
                // also sends nothing.
                if (it.binding.txtAccessGroup.text.toString().isEmpty()) it.requireContext().let { c ->
                    ViewUtils.showMessage(c, c.getString(R.string.add_location_valid_access_group))
                } else it.binding.viewModel?.let { vm ->
                    val locUuid = it.locationUuid()
                    val vuuid = it.visitorUuid
                    val putBA = it.isBuildingAccessEnabled()
                    val regUuid = it.lastLocationCustomerUuid()
                    val ids = ArrayList<String>()
                    vm.assignedAccessGroups?.forEach { ids.add(it.uuid) }
                    val bldgIds = ArrayList<String>()
                    vm.assignedBuildingGroups?.forEach { bldgIds.add(it.uuid) }
                    var defaultUuid: String? = null
                    // With building access enabled, pending groups join the access list, default
                    // groups join the building list, and defaultUuid stays null.
                    if (putBA) {
                        vm.pendingAccessGroups?.forEach { ids.add(it.uuid) }
                        vm.defaultGroups?.forEach { bldgIds.add(it.uuid) }
                    } else {
                        // Without building access, the default group is sent only if it differs
                        // from defaultId. For example, a uuid "A" with a defaultId of "A" gives
                        // null.
                        vm.defaultGroup?.let { if (it.uuid != vm.defaultId) defaultUuid = it.uuid }
                    }
                    // defaultUuid fills two of the request's positions.
                    val req = VisitorAccessGroupRequest(ids.toTypedArray(), bldgIds.toTypedArray(), defaultUuid, locUuid, defaultUuid, vm.searchQuery)
                    // closeEvent is set before the update is launched, so the close signal does
                    // not wait for the server result.
                    Gson().toJson(req); vm.closeEvent.setValue(true)
                    val callback = VisitorAccessGroupSaveCallback(vm)
                    val repository = vm.repository
                    // The update runs in a coroutine on repository.scope and reports through a
                    // callback built around the same view model.
                    repository.scope.launch { repository.updateVisitorAccessGroups(regUuid, vuuid, req, callback) }
                }
            }
            15 -> (target as VisitorSuggestionFragment).G(false, false)
            // The soft keyboard is hidden before the dropdown shows its data, so the keyboard does
            // not stay open over the list.
            16 -> (target as AlsavelTextInputLayoutSpinner).let {
                (it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0); it.dropdown.show(it.dropdownData)
            }
            17 -> (target as FaqFragment).let {
                var url: String? = null
                if (it.fragmentFaqBinding.viewModel != null) {
                    // The role comparison ignores case, so "user" matches USER.
                    val isUser = it.currentRoleName.equals(UserModel.Role.USER.name, true)
                    url = "https://help.example/en/collections/2581556-access-control"
                    // User-role viewers get the same collection address with "#for-users"
                    // appended. If viewModel is null, url stays null and nothing opens.
                    if (isUser) url = "%s%s".format("https://help.example/en/collections/2581556-access-control", "#for-users")
                }
                // This requires an attached activity and a non-empty url. The web view screen is
                // reached through DetailBaseActivity, with the fragment name and url passed as
                // extras.
                if (it.activity != null && !url.isNullOrEmpty()) Intent(it.context, DetailBaseActivity::class.java).apply { putExtra("fragment_name", WebViewFragment::class.java.name)
                    putExtra("load_url_in_webview", url); it.activity?.startActivity(this) }
            }
            else -> (target as BluetoothOnFragment).let {
                val context = it.requireContext()
                (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
                val i = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                try {
                    // The settings screen is started only if some activity resolves the intent, so
                    // a device without that screen does nothing.
                    if (i.resolveActivity(context.packageManager) != null) {
                        context.startActivity(i)
                    }
                } catch (e: Exception) {
                }
            }
        }
    }
}
