/*
 * Drives a screen for creating, viewing and acting on a visitor invitation, as a dialog fragment
 * that binds a form to an AddVisitorViewModel. onAttach decodes an optional invitation from the
 * activity intent, onCreateView wires view-model observers to the layout, and onViewCreated resets
 * the form, picks create, prefill or view mode and starts network loads. Pickers for host, tenant
 * and visitor type report back through fragment results or listener objects that update the fields
 * and uuids kept here. Options-menu actions cancel, resend, approve or deny the invitation through
 * the view model and its repository, and dialogs share the MessageDialog.currentDialog slot so
 * only the latest stays open.
 */
package app.addvisitor.watchers

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import app.blocklist.BlockedVisitorAdapter
import visitor.callback.InvitationStatusCallback
import visitor.callback.ResendInvitationCallback
import visitor.callback.ResendQrCodeCallback
import visitor.callback.TenantInfoCallback
import app.databinding2.AddVisitorBinding
import search.model.HostListResponse
import app.visitor.model.VisitorAddressModel
import app.visitor.multiday.InvitationItem
import app.adapters.InflateGsonHelper
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import fragment.lifecycle.SelectTenantFragment as TenantSelectionFragment
import app.search4.SearchFragment
import app.ui4.TransferFragmentHost

import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.disable
import io.alsavel.core.utils.enable
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.isOneOf
import io.alsavel.core.utils.isSameAs
import io.alsavel.core.utils.show
import io.alsavel.core.utils.ViewUtils.showMessage
import io.alsavel.core.utils.ViewUtils.showMessage as showToast
import io.alsavel.core.widget.AlsavelEmptyStateView

import java.util.Locale

/**
 * The fragment holds the picked uuids and mode flags itself; the view model gets a reference back
 * to it through addVisitorView and reads them from there.
 */
class AddVisitorFragment : HiltDialogFragment(), View.OnClickListener {
    companion object {
        const val defaultCode = 0

        /**
         * Marks the exit field invalid when both dates are set and the start is not before the
         * end. For example, a start of 10:00 and an end of 09:00, or both at 10:00, sets the
         * error; a missing date on either side clears it.
         */
        fun updateDateRangeValidation(fragment: AddVisitorFragment) {
            val binding = fragment.binding

            val startDateTime = binding.visitDate
            val endDateTime = binding.exitTime

            val startTime = startDateTime.getDate()
            val endTime = endDateTime.getDate()

            if (startTime != null && endTime != null && startTime >= endTime) {
                endDateTime.showInvalidDateToast = true
                binding.exitLayout.isErrorEnabled = true
                // A single-space error turns on the error state of the layout without showing any
                // message text.
                binding.exitLayout.error = " "
            } else {
                endDateTime.showInvalidDateToast = false
                binding.exitLayout.error = null
                binding.exitLayout.isErrorEnabled = false
            }
        }

        /**
         * True for null, for an empty string and for the literal text "null"; a blank string such
         * as " " gives false.
         */
        fun isBlankOrNull(value: String?): Boolean {
            return value.isNullOrEmpty() || value == "null"
        }
    }

    lateinit var binding: AddVisitorBinding
    /**
     * Starts empty, is filled in onViewCreated from the invitation or the stored user, and is
     * replaced by the uuid of the host chosen in the host search.
     */
    var creatorUuid: String? = ""
    var tenantUuid: String? = null
    var hostUuid: String? = null
    var visitorTypeUuid: String? = null
    var isVisitorTypeEmpty = false
    /**
     * Set once in onAttach from the invitation status, before any view exists.
     */
    var isInReview = false
    var invitation: InvitationItem? = null
    var isEditing = false
    lateinit var adapter: BlockedVisitorAdapter
    /**
     * Uuid delivered by the blocklist event, kept for later use.
     */
    var blockedUserUuid = ""
    /**
     * Set only by the matching-blocklist observer; true when a match is found while the screen is
     * not already showing invitation details.
     */
    var isBlockedInCreate = false
    /**
     * Switches the layout to the details panel with the form hidden; the matching-blocklist
     * observer sets it when a match is found and the invitation is in review.
     */
    var isInvitationDetail = false
    /**
     * Last host chosen in the host search, decoded from its JSON result.
     */
    var selection: HostListResponse.HostData? = null
    val logTag = "AddVisitorFragment"
    var optionsMenu: Menu? = null
    /**
     * The toolbar always offers a back action.
     */
    override fun getToolbarAction(): String =
        "action_back"

    /**
     * An invitation with a uuid gives the view title; otherwise the detail flag picks between
     * detail and new-invite titles.
     */
    override fun getToolbarTitle(): String =
        if (hasInvitation()) getString(R.string.view_invite)
        else if (isInvitationDetail) getString(R.string.invitation_detail)
        else getString(R.string.new_invite)

    /**
     * An invitation decoded without a uuid counts as no invitation here, which is what sends
     * onViewCreated into its prefill branch.
     */
    fun hasInvitation(): Boolean = invitation != null && !invitation?.uuid.isNullOrEmpty()

    /**
     * expiryInput is registered as the carrier number field of the country code picker, so an
     * empty field means no phone and gives null; otherwise the picker's full number with a leading
     * plus is used.
     */
    val visitorPhoneWithPlus: String?
        get() = if (binding.expiryInput.text.toString().isNotEmpty()) binding.countryCodePicker.fullNumberWithPlus else null

    val currentUserUuid: String?
        get() {
            // Users who can both manage and edit visitors act for creatorUuid, which may be a host
            // picked in the search; everyone else acts as the user stored as JSON under
            // user_detail.
            return if (PolicyManager.getPropertyPolicy().canManageVisitors && PolicyManager.getPropertyPolicy().canEditVisitors) creatorUuid
            else {
                val userDetailString =
                    CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
                val userDetail: UserModel? =
                    if (!TextUtils.isEmpty(userDetailString)) {
                        // A missing or empty stored string skips decoding, so the result is null.
                        InflateGsonHelper.fromJson(UserModel::class.java, userDetailString) as UserModel?
                    } else null
                userDetail?.uuid
            }
        }

    /**
     * True while the details panel covers the form; the home button then returns to the form
     * instead of finishing the activity.
     */
    var isDetailVisible = false
    var loadingDialog: ProgressHelper? = null

    /**
     * Creates a single progress helper on first use and reuses it, showing it only when it is not
     * already on screen, so repeated loading signals do not stack dialogs.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressHelper(context)
        }
        if (loadingDialog?.isShowing != true) {
            loadingDialog?.showSafely()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog?.isShowing != null) {
            loadingDialog?.dismissSafely()
        }
    }

    /**
     * Observers are registered before binding is assigned, so their bodies depend on values
     * arriving only after this method has returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val dataBinding =
            AddVisitorBinding.inflate(inflater, container, false)
        val viewModel =
            (activity as AppCompatActivity).obtainViewModel(AddVisitorViewModel::class.java)
        // Each value is consumed, so an event is handled once; a null from consume skips the
        // block. The form card is hidden and the empty-state view shows the problem.
        viewModel.noInternetEvent.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                if (context != null) {
                    binding.cardView.visibility = View.GONE
                    // "NoResponse" and any unknown text show the generic error with that text as
                    // the detail; only "NoInternet" takes its detail from a string resource.
                    when (it) {
                        "NoResponse" -> {
                            AlsavelEmptyStateView.setError(
                                binding.emptyStateView,
                                R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title,
                                it
                            )
                        }

                        "NoInternet" -> {
                            AlsavelEmptyStateView.setError(
                                binding.emptyStateView,
                                R.drawable.ic_no_internet,
                                R.string.no_internet_connection_title,
                                requireContext().getString(R.string.no_internet_connection_detail)
                            )
                        }

                        else -> {
                            AlsavelEmptyStateView.setError(
                                binding.emptyStateView,
                                R.drawable.ic_something_wrong,
                                R.string.something_went_wrong_title,
                                it
                            )
                        }
                    }
                }
            }
        }

        viewModel.invitationStatus.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                saveInvitationStatus(
                    getLastPropertyUuid(),
                    it
                )
            }
        }
        // Stores the blocked uuid and asks whether to start a new invite; cancel just closes the
        // dialog.
        viewModel.blocklistEvent.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                blockedUserUuid = it
                if (context != null) {
                    val dialogBuilder = AlertDialog.Builder(
                        requireContext(),
                        R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                    dialogBuilder.setTitle(null)
                    dialogBuilder.setMessage(getString(R.string.visitor_blocked_dialog_message))
                    dialogBuilder.setCancelable(true)
                    dialogBuilder.setPositiveButton(
                        getString(R.string.new_invite).uppercase(Locale.ROOT),
                        VisitorTypeConfirmListener(this, it)
                    )
                    dialogBuilder.setNegativeButton(
                        getString(R.string.cancel).uppercase(Locale.ROOT),
                        DismissClickListener()
                    )
                    // An open shared dialog is closed first so only one is on screen; a failure
                    // while closing it is ignored.
                    try {
                        if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                            MessageDialog.currentDialog!!.dismiss()
                        }
                    } catch (ignored: Exception) {
                    }
                    // The new dialog takes the shared slot so the next dialog can close it.
                    val dialog = dialogBuilder.create()
                    MessageDialog.currentDialog = dialog
                    dialog.show()
                }
            }
        }

        // A non-empty match sets the mode flags, which then pick which panel is visible.
        viewModel.matchingBlocklist.observe(viewLifecycleOwner) { matching ->
            if (!matching.isNullOrEmpty()) {
                // Reads isInvitationDetail before the next line reassigns it, so it uses the value
                // left by the previous emission. For example, with a match, a previous false and a
                // status other than IN_REVIEW, the result is blocked-in-create true and
                // invitation-detail false.
                isBlockedInCreate = !isInvitationDetail
                isInvitationDetail = invitation?.status.isSameAs("IN_REVIEW", false)
            } else {
                isInvitationDetail = false
                isBlockedInCreate = false
            }
            // Invitation detail shows the details panel without the secondary button;
            // blocked-in-create shows the details and marks them visible so home returns to the
            // form; otherwise the form is shown.
            if (isInvitationDetail) {
                dataBinding.contentScrollView.show()
                dataBinding.formScrollView.hide()
                dataBinding.secondaryButton.hide()
            } else if (isBlockedInCreate) {
                isDetailVisible = true
                dataBinding.contentScrollView.show()
                dataBinding.formScrollView.hide()
            } else {
                dataBinding.contentScrollView.hide()
                dataBinding.formScrollView.show()
            }
        }

        viewModel.isVisitorTypesLoading.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                if (it) binding.progressBar2.show() else binding.progressBar2.hide()
            }
        }

        // When visitor types have loaded, the info icon appears and gets a click handler.
        viewModel.visitorTypesDone.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                if (it) {
                    binding.infoIcon.show()
                    binding.infoIcon.setOnClickListener(VisitorActionClickListener(this, 1))
                } else {
                    binding.infoIcon.hide()
                }
            }
        }

        // An empty visitor-type list means no invite can be made, so a message is shown and the
        // whole activity finishes.
        viewModel.visitorTypes.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                isVisitorTypeEmpty = it.isEmpty()
                if (isVisitorTypeEmpty) {
                    showMessage(
                        requireActivity(),
                        getString(R.string.txt_cannot_create_invite_as_visitor_type_not_found)
                    )
                    requireActivity().finish()
                }
            }
        }

        // Permission errors with non-empty text open the policy error dialog.
        viewModel.permissionError.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                if (context != null && !TextUtils.isEmpty(it)) {
                    PolicyManager.showErrorDialog(requireContext(), it)
                }
            }
        }

        viewModel.permissionError.observe(viewLifecycleOwner) { consumableValue ->
            consumableValue?.consume()?.let {
                if (context != null && !TextUtils.isEmpty(it)) {
                    PolicyManager.showErrorDialog(requireContext(), it)
                }
            }
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            message?.let {
                showToast(requireContext(), it)
            }
        }
        // Floor loading and visitor adding share the one loading dialog, so whichever reports
        // false last hides it.
        viewModel.isFloorLoading.observe(viewLifecycleOwner) { isTenantDataLoading ->
            if (isTenantDataLoading) showLoadingDialog() else dismissLoadingDialog()
        }
        viewModel.isAddingVisitor.observe(viewLifecycleOwner) { isShow ->
            if (isShow) showLoadingDialog() else dismissLoadingDialog()
        }

        // A tenant from the view model sets the tenant uuid and writes the tenant name into
        // emailInput.
        viewModel.tenant.observe(
            viewLifecycleOwner
        ) { consumableValue ->
            consumableValue?.consume()?.let {
                this.tenantUuid = it.uuid

                binding.emailInput.setText(it.name)

            }
        }

        // A floor from the view model sets hostUuid and writes the floor name into nameInput.
        viewModel.homeFloor.observe(
            viewLifecycleOwner
        ) { consumableValue ->
            consumableValue?.consume()?.let {
                hostUuid = it.uuid

                binding.nameInput.setText(it.name)

            }
        }
        // The layout reads the view model through data binding, and menu actions later reach it
        // through binding.viewModel.
        dataBinding.viewModel = viewModel
        binding = dataBinding
        // Makes the fragment take part in the options menu, so onCreateOptionsMenu and
        // onOptionsItemSelected run.
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Hides a loading dialog that may still be open, since it was built from this fragment's
     * context.
     */
    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }

    /**
     * Handled items return true, and unknown items go to the superclass; each action reads the
     * invitation decoded in onAttach.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // Fades the details panel out and the form in, and clears the flag so the next
                // home press finishes the activity.
                if (isDetailVisible) {
                    isDetailVisible = false
                    binding.contentScrollView.animation =
                        AnimationUtils.loadAnimation(requireActivity(), android.R.anim.fade_out)
                    binding.contentScrollView.hide()
                    binding.formScrollView.show()
                    binding.formScrollView.animation =
                        AnimationUtils.loadAnimation(requireActivity(), android.R.anim.fade_in)
                } else {
                    requireActivity().finish()
                }
            }
            // Cancelling needs the uuid of the status whose description matches the localized
            // cancel string, from the status list cached for the last property.
            R.id.action_delete_visit -> {
                if (context == null) return false
                val status = loadInvitationStatus(getLastPropertyUuid())
                var uuid: String? = null
                if (status != null && status.data.isNotEmpty()) {
                    // Compares ignoring case and stops at the first hit. For example, entries
                    // described Invited and CANCEL, with a cancel string of Cancel, give the
                    // second entry's uuid.
                    for (i in status.data.indices) {
                        val invitationStatus = status.data[i].description
                        if (invitationStatus.equals(getString(R.string.cancel), true)) {
                            uuid = status.data[i].uuid
                            break
                        }
                    }
                }
                // No cached list or no matching entry leaves the uuid null, so only a toast is
                // shown and nothing is sent.
                if (TextUtils.isEmpty(uuid)) {
                    Toast.makeText(
                        context,
                        getString(R.string.unable_to_retrieve_cancel_uuid),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // The context is captured once so the click listener built later uses the same
                    // one as the dialog.
                    val dialogContext = requireContext()
                    val cancelUUID = uuid!!
                    val dialogBuilder = AlertDialog.Builder(
                        dialogContext,
                        R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                    dialogBuilder.setTitle(null)
                    val layoutInflater = layoutInflater
                    val view: View = layoutInflater.inflate(R.layout.dialog_cancel_invitation, null)
                    // The reason field comes from the inflated dialog layout and is handed to the
                    // positive-button listener.
                    val input = view.findViewById<EditText>(R.id.reason_input_field)!!
                    dialogBuilder.setView(view)
                    // This button has no listener here. The show listener below gives it the
                    // reason field and the cancel uuid once the dialog is shown.
                    dialogBuilder.setPositiveButton(getString(R.string.cancel_invite), null)
                    dialogBuilder.setNegativeButton(
                        getString(R.string.close).uppercase(Locale.ROOT),
                        null
                    )
                    dialogBuilder.setCancelable(true)
                    try {
                        if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                            MessageDialog.currentDialog!!.dismiss()
                        }
                    } catch (ignored: Exception) {
                    }
                    // Like the blocklist dialog, this one replaces any open shared dialog.
                    val dialog = dialogBuilder.create()
                    MessageDialog.currentDialog = dialog
                    // The buttons exist only once the dialog is shown. A listener set on the
                    // button itself replaces the dialog's own handler, so the positive button
                    // keeps the dialog open until the reason is valid.
                    dialog.setOnShowListener {
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                            CancelInviteClickListener(dialogContext, dialog, input, this, cancelUUID)
                        )
                        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { dialog.dismiss() }
                    }
                    MessageDialog.currentDialog?.show()
                }
            }
            R.id.action_resend_invite -> {
                // With no invitation uuid nothing happens, but the item still counts as handled.
                // Otherwise the adding flag shows the loading dialog while the repository resends,
                // and the callback gets the view model.
                invitation?.uuid?.let { invitationUuid ->
                    val vm = binding.viewModel
                    vm?.let {
                        it.isAddingVisitor.setValue(true)
                        val callback = ResendInvitationCallback(it)
                        it.addVisitorRepository.resendInvitation(invitationUuid, callback)
                    }
                }
            }
            R.id.action_resend_qr -> {
                val vm = binding.viewModel
                vm?.let {
                    // Requires an invitation with a uuid; a null here throws instead of returning.
                    val invitationUuid = invitation?.uuid!!
                    it.isAddingVisitor.setValue(true)
                    val callback = ResendQrCodeCallback(it)
                    it.addVisitorRepository.resendQrCode(invitationUuid, callback)
                }
            }
            // Approve and deny pass the invitation uuid to the view model and do nothing without
            // one.
            R.id.action_approve -> {
                invitation?.uuid?.let {
                    binding.viewModel?.approveVisitor(
                        it
                    )
                }
            }
            R.id.action_deny -> {
                invitation?.uuid?.let {
                    binding.viewModel?.denyVisitor(
                        it
                    )
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Runs after onCreateView, so binding and its view model are set; it resets the form, chooses
     * the screen mode from the invitation and registers the pickers.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lifecycleOwner = viewLifecycleOwner
        // The adapter gets a vertical list layout and is attached to visitorList.
        adapter = BlockedVisitorAdapter(requireContext())
        binding.visitorList.layoutManager = LinearLayoutManager(context)
        binding.visitorList.adapter = adapter
        // Links the phone text field to the country code picker, which visitorPhoneWithPlus and
        // the setFullNumber calls rely on.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.expiryInput)
        binding.viewModel?.let { viewModel ->
            val canEditVisitor = PolicyManager.getPropertyPolicy().canManageVisitors && PolicyManager.getPropertyPolicy().canEditVisitors
            val startDateTime = binding.visitDate
            val endDateTime = binding.exitTime
            // Captured once here, so later changes to the detail flag do not change whether
            // visitor types are loaded below.
            val isThreeFieldsVisible = isInvitationDetail
            // The view model may outlive the fragment, so its fields are cleared before the
            // invitation's values are filled in.
            viewModel.visitorName.setValue("")
            viewModel.hostName.setValue("")
            viewModel.visitorEmail.setValue("")
            viewModel.visitorPhone.setValue("")
            viewModel.visitorCompany.setValue("")
            viewModel.visitorNote.setValue("")
            viewModel.isFormEnabled.setValue(true)
            viewModel.isCreateEnabled.setValue(true)
            viewModel.canEditVisitor.setValue(false)
            // Lets the view model call back into this fragment, for the last property uuid and
            // name among others.
            viewModel.addVisitorView = this@AddVisitorFragment
            viewModel.startDateTime = startDateTime
            viewModel.endDateTime = endDateTime

            // The policy value replaces the false set just above.
            viewModel.canEditVisitor.setValue(canEditVisitor)
            // Offline shows the no-internet state without loading anything; online fetches
            // invitation statuses only when none are cached for the property, which the cancel
            // action needs.
            if (!AlsavelUtils.SystemUtils.isNetworkAvailable(requireContext())) {
                viewModel.showNoInternet()
            } else {
                val propertyUuid = viewModel.addVisitorView.getLastPropertyUuid()
                if (loadInvitationStatus(propertyUuid) == null) {
                    val callback = InvitationStatusCallback(viewModel)
                    viewModel.addVisitorRepository.fetchInvitationStatus(propertyUuid, callback)
                }
                // Visitor types are loaded for the property name unless the screen started in
                // invitation-detail mode.
                if (!isThreeFieldsVisible) viewModel.getVisitorTypeList(viewModel.addVisitorView.propertyName)
            }
        }
        binding.cancelButton.setOnClickListener(VisitorFormClickListener(this, 0))
        binding.primaryButton.setOnClickListener(
            ClearVisitorClickListener(
                this,
                0
            )
        )
        binding.submitButton.setOnClickListener(VisitorActionClickListener(this, 0))
        binding.plateInput.setOnTouchListener(VisitorFormTouchListener(this))
        binding.vehicleInput.setOnTouchListener(View.OnTouchListener { v, event -> openHostSearch(v, event) })
        // Any exception while filling the form is sent to the remote log with its stack trace, and
        // setup then continues with the result listeners.
        try {
            binding.exitTime.addTextChangedListener(HostSearchTextWatcher(this))
            binding.visitDate.addTextChangedListener(AddVisitorRefreshWatcher(this))
            binding.vehicleInput.addTextChangedListener(AddVisitorSearchWatcher(this))
            binding.countryCodePicker.setFullNumber(invitation?.phone)
            // The second argument is true unless the fragment is in editing mode.
            binding.viewModel?.populateVisitorInfo(invitation, !isEditing)
            // The invitation's creator wins; without one, the uuid of the user stored as JSON
            // under user_detail is used, or null when nothing is stored.
            creatorUuid = invitation?.creatorUuid ?: run {
                val securePreferences = CryptoPreferenceManager.sharedPreferences
                val userDetailString = securePreferences.getString("user_detail", null)
                val userDetail =
                    if (!TextUtils.isEmpty(userDetailString)) Gson().fromJson(
                        userDetailString, UserModel::class.java
                    ) else null
                userDetail?.uuid
            }

            binding.phoneInput.setText(invitation?.visitorTypeName)
            // Focus goes to a neutral view and the soft keyboard is kept hidden, so no input field
            // opens the keyboard on entry.
            binding.initialFocusView.requestFocus()
            if (activity != null) {
                requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            }
            binding.countryCodePicker.setCcpClickable(true)
            binding.viewModel?.isFormEnabled?.setValue(true)
            // An invitation with a uuid is shown read-only: the form and country picker are
            // locked, the visitor type is locked, the main button reads save, and the tenant and
            // floor names come from the invitation.
            if (hasInvitation()) {
                binding.cardView.visibility = View.GONE

                binding.cancelButton.text =
                    requireContext().getString(R.string.save)

                binding.countryCodePicker.setCcpClickable(false)
                binding.viewModel?.isFormEnabled?.setValue(false)
                setVisitorTypeVisible(true)
                invitation?.tenant?.let {
                    binding.emailInput.setText(it.name)
                }
                invitation?.floor?.let {
                    binding.nameInput.setText(it.name)
                }
            } else if (invitation != null) {
                // An invitation without a uuid prefills a new invite with the card visible, the
                // country picker locked and creation disabled.
                binding.cardView.visibility = View.VISIBLE
                binding.countryCodePicker.setCcpClickable(false)
                binding.viewModel?.isCreateEnabled?.setValue(false)
                binding.cancelButton.text =
                    requireContext().getString(R.string.create)

            } else {
                // No invitation means a fresh invite: the extra sections are hidden, the create
                // button starts greyed out and a tap on the visitor-type field opens the picker
                // through onClick.
                binding.cardView.visibility = View.VISIBLE

                binding.optionsLayout.visibility = View.GONE
                binding.detailsLayout.visibility = View.GONE
                setVisitorTypeVisible(false)
                binding.contentLayout.visibility = View.GONE
                binding.cancelButton.text =
                    requireContext().getString(R.string.create)

                disableCreateButton()
                binding.phoneInput.setOnClickListener(this)
            }

            if (!PolicyManager.getPropertyPolicy().hideVisitorType) {
                binding.dateGroup.hide()
            } else {
                binding.dateGroup.show()
            }

            // Runs last so it can override the visibility chosen above for invitations in review.
            updateInReviewState()
        } catch (e: Exception) {
            var stackTrace = ""
            try {
                stackTrace = Log.getStackTraceString(e)
            } catch (ignored: Exception) {
            }
            BugfenderLogger.logRemote(
                logTag,
                "updateViewState : onException -> $stackTrace"
            )
        }
        // Both listeners are tied to the view lifecycle, so results are only delivered while the
        // view exists.
        registerResultListener(
            "change_host_request",
            viewLifecycleOwner,
            FragmentResultListener { requestKey, bundle -> onHostSelected(requestKey, bundle) }
        )
        registerResultListener(
            "visitor_list_request",
            viewLifecycleOwner,
            FragmentResultListener { requestKey, bundle -> onVisitorSelected(requestKey, bundle) }
        )
        // Tenant and floor fields appear only for enterprise buildings.
        if (isEnterpriseBuilding) {
            binding.endIcon.show()
            binding.emailLayout.show()
            // The tenant picker opens only for a new invite when the last-property feature is off
            // and the policy allows choosing a tenant; in any other case the tenant field is shown
            // disabled.
            if (!hasInvitation() && (isEnterpriseBuilding && !isLastPropertyFeatureOn && PolicyManager.getPropertyPolicy().canSelectTenant)) {
                binding.emailInput.setOnClickListener(this)
            } else {
                binding.endIcon.disable(null)
                binding.emailInput.disable(null)
                binding.emailLayout.disable(null)
            }
            // With a default floor enabled on the stored location, the floor field is shown but
            // cannot be edited.
            val userInfo = loadLastPropertyLocation()
            if (userInfo?.location?.isDefaultFloorEnabled == true) {
                binding.startIcon.show()
                binding.startIcon.disable(null)
                binding.nameLayout.show()
                binding.nameLayout.disable(null)
            }
        }
        // The clear icon starts hidden; the watcher below is attached only when the tenant field
        // can be edited.
        binding.emailLayout.isEndIconVisible = false

        if (isEnterpriseBuilding && (!isLastPropertyFeatureOn && PolicyManager.getPropertyPolicy().canSelectTenant)) {
            binding.emailInput.addTextChangedListener(EndIconVisibilityWatcher(this))
        }

        binding.emailLayout.setEndIconOnClickListener(
            ClearVisitorClickListener(
                this,
                1
            )
        )
        // Users of an enterprise building with a stored tenant who may not choose a tenant have
        // their tenant loaded for them; the loading dialog stays up through the floor-loading flag
        // until the callback runs.
        val isEnterprise =
            isEnterpriseBuilding && loadLastPropertyLocation()?.tenantUuid != null
        if (isEnterprise && !PolicyManager.getPropertyPolicy().canSelectTenant) {
            val userInfo = loadLastPropertyLocation()
            if (userInfo != null) {
                val tId = userInfo.tenantUuid
                if (tId != null) {
                    binding.viewModel?.let { viewModel ->
                        val locationUuid = propertyName
                        val rootLocationUuid = userInfo.uuid
                        viewModel.isFloorLoading.setValue(true)
                        val callback = TenantInfoCallback(viewModel, locationUuid, tId)
                        viewModel.addVisitorRepository.fetchTenantInfo(rootLocationUuid, callback)
                    }
                }
            }
        }
        binding.secondaryButton.setOnClickListener(VisitorFormClickListener(this, 1))
    }

    /**
     * Only an invitation with a status whose status matches IN_REVIEW, viewed by a user not
     * restricted from admin, changes anything here.
     */
    fun updateInReviewState() {
        if (TextUtils.isEmpty(invitation?.status)) return
        binding.formScrollView.isScrollbarFadingEnabled = true
        if (invitation?.status.isSameAs("IN_REVIEW", false)) {
            if (!CryptoPreferenceManager.sharedPreferences.getBoolean(
                    "user_restricted_from_admin",
                    false
                )
            ) {
                // In review, the blocklist check runs with the current user, phone, type, tenant
                // and host, and the hint explains the review error.
                if (isInReview) {
                    val viewModel = binding.viewModel
                    viewModel?.verifyBlockListVisitor(
                        currentUserUuid,
                        visitorPhoneWithPlus,
                        visitorTypeUuid,
                        tenantUuid,
                        hostUuid,
                        isInReview
                    )
                    binding.hintText.text =
                        requireContext().getString(R.string.txt_blocklist_user_error_in_review)
                } else if (isBlockedInCreate) {
                    binding.hintText.text =
                        requireContext().getString(R.string.txt_blocklist_user_error_in_create)
                } else {
                    // Neither flag set shows the root layout, hides the card and stops the form's
                    // scrollbar from fading.
                    binding.rootLayout.show()
                    binding.cardView.hide()
                    binding.formScrollView.isScrollbarFadingEnabled = false
                }
            }
        }
    }

    /**
     * A touch on the host field opens the host search on touch down only. Every event still goes
     * to the view's own onTouchEvent, which also supplies the return value.
     */
    fun openHostSearch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            SearchFragment(
                getString(R.string.host),
                getLastPropertyUuid(),
                propertyName,
                creatorUuid ?: "",
                tenantUuid
            ).show(requireActivity().supportFragmentManager, "Dialog")
        }
        return v.onTouchEvent(event)
    }

    /**
     * The host chosen in the host search (request key "change_host_request", the host as JSON
     * under "selected_host_model_info") becomes the selection and the invitation's creator, and
     * its name fills the host field. Errors are only logged.
     */
    fun onHostSelected(requestKey: String, bundle: Bundle) {
        // Both the request key and the JSON entry must match; anything else is ignored.
        try {
            if (requestKey == "change_host_request" && bundle.getString("selected_host_model_info") != null) {
                selection = Gson().fromJson(
                    bundle.getString("selected_host_model_info"),
                    HostListResponse.HostData::class.java
                )
                binding.vehicleInput.setText(selection?.name)
                // creatorUuid becomes null when the JSON decodes to null.
                creatorUuid = selection?.uuid
            }
        } catch (e: Exception) {
            BugfenderLogger.log(logTag, e.localizedMessage)
        }
    }

    /**
     * Fills the form from the visitor chosen in the visitor list: a real suggestion supplies name,
     * email and phone. When there is no suggestion, a typed name is kept and the rest cleared;
     * with neither, nothing changes. Errors are only logged.
     */
    fun onVisitorSelected(requestKey: String, result: Bundle) {
        try {
            if (requestKey == "visitor_list_request") {
                val modelString =
                    result.getString("selected_visitor_model_info")
                if (modelString != null) {
                    val model = Gson().fromJson(
                        modelString,
                        VisitorAddressModel::class.java
                    )
                    val visitorName = result.getString("visitor_name") ?: ""
                    // A null decode or a model flagged with no suggestion falls through to the
                    // typed name.
                    if (model != null && !model.noSuggestionAvailable) {
                        binding.plateInput.setText(model.name)
                        binding.noteInput.setText(model.email)
                        binding.countryCodePicker.fullNumber = model.mobilePhone
                    } else if (!TextUtils.isEmpty(visitorName)) {
                        // No visitor was picked: keep the typed name, clear the other fields and flag the email
                        binding.plateInput.setText(visitorName)
                        binding.noteInput.setText("")
                        binding.countryCodePicker.fullNumber = ""
                        // false turns the email error on; setEmailErrorState applies it only to a
                        // new invitation or one that can be resent.
                        setEmailErrorState(false)
                    }
                }
            }
        } catch (e: Exception) {
            BugfenderLogger.log(logTag, e.localizedMessage)
        }
    }

    /**
     * Tenant and floor are sent only from an enterprise building, the only place their fields
     * are shown (guess: the first commit does not say when they are cleared).
     */
    fun shouldClearTenantAndHost(): Boolean = !isEnterpriseBuilding

    /**
     * Finishes the hosting activity with OK and an empty result intent.
     */
    fun finishWithResult() {
        val returnIntent = Intent()
        requireActivity().setResult(Activity.RESULT_OK, returnIntent)
        requireActivity().finish()
    }

    // true locks the visitor type picker, false unlocks it
    fun setVisitorTypeVisible(isShow: Boolean) {
        if (isShow) {
            binding.arrowIcon.disable(null)

            binding.phoneLayout.disable(null)

            binding.phoneInput.disable(null)

        } else {
            binding.arrowIcon.enable()

            binding.phoneLayout.enable()

            binding.phoneInput.enable()

        }
    }

    /**
     * The cancel button serves as the create or save button here; it is made unclickable and
     * unfocusable and greyed out through its tint and text colour.
     */
    fun disableCreateButton() {
        binding.cancelButton.isClickable = false
        binding.cancelButton.isFocusable = false
        binding.cancelButton.backgroundTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(), R.color.visitor_button_disable
            )
        )

        binding.cancelButton.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.visitor_disable_text
            )
        )
    }

    /**
     * Only an invitation with a uuid and status INVITED can be resent. For example, a self-invite
     * in an enterprise building gives false, while an ordinary invite gives true unless the user
     * is restricted from admin.
     */
    fun canResendInvite(): Boolean {
        return if (hasInvitation() && !TextUtils.isEmpty(invitation?.status) && invitation?.status.isSameAs(
                "INVITED", false
            )) {
            if (isEnterpriseBuilding && invitation?.isSelfInvite == true) {
                false
            } else {
                !CryptoPreferenceManager.sharedPreferences
                    .getBoolean("user_restricted_from_admin", false)
            }
        } else false
    }

    /**
     * true clears the email error and false shows the valid-email message; an existing invitation
     * that cannot be resent keeps its state either way.
     */
    fun setEmailErrorState(nameError: Boolean) {
        if (invitation == null || canResendInvite()) {
            if (nameError) {
                binding.emailLayout.error = null
                binding.emailLayout.isErrorEnabled = false
            } else {
                binding.emailLayout.isErrorEnabled = true
                binding.emailLayout.error = getString(R.string.enter_valid_visitor_email)
            }
        }
    }

    /**
     * Runs before onCreateView, so the mode flags are ready when the view is built.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        val data = requireActivity().intent.getStringExtra("edit_visitor_detail")

        // Gson returns null for a missing extra, which leaves invitation null and the screen in
        // create mode.
        invitation = Gson().fromJson(
            data, InvitationItem::class.java
        )
        isInReview = invitation?.status.isSameAs("IN_REVIEW", false)
    }

    /**
     * emailInput opens the tenant picker and phoneInput the visitor-type picker; each picker
     * reports back through a listener that receives this fragment.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            binding.emailInput.id -> {
                val uuid = tenantUuid
                val tenantSelectionFragment = TenantSelectionFragment()
                val args = Bundle()

                // The current tenant is passed only when one is set, so the picker can preselect
                // it.
                if (uuid != null) args.putString(
                    "SELECTED_TENANT_UUID",
                    uuid
                )
                tenantSelectionFragment.arguments = args
                tenantSelectionFragment.tenantSelectListener = TenantSelectionCallback(this)
                tenantSelectionFragment.show(
                    requireActivity().supportFragmentManager,
                    TenantSelectionFragment::class.java.name
                )
            }
            binding.phoneInput.id -> {
                val uuid = visitorTypeUuid
                val visitorTypeFragment = TransferFragmentHost()

                visitorTypeFragment.arguments = Bundle().apply {
                    putString("SELECTED_VISITOR_TYPE_UUID", uuid)
                    // The current type uuid, which may be null, is passed along with a request for
                    // single selection.
                    putBoolean("IS_MULTI_SELECTION_VISITOR_TYPE", false)
                }
                visitorTypeFragment.listener = VisitorTypeSelectionListener(this)
                visitorTypeFragment.show(
                    requireActivity().supportFragmentManager,
                    TransferFragmentHost::class.java.name
                )
            }
        }
    }


    /**
     * Clearing first keeps repeated calls from adding the menu items twice.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.edit_invites_menu, menu)
        optionsMenu = menu
        // More options show only for an invitation with a status of INVITED, CHECKED_IN,
        // REGISTERED or IN_REVIEW, for a user not restricted from admin and allowed by policy to
        // manage invites.
        menu.findItem(R.id.action_more_option)?.setVisible(
            invitation?.status != null && !CryptoPreferenceManager.sharedPreferences
                .getBoolean("user_restricted_from_admin", false) && PolicyManager.getPropertyPolicy().canManageInvites &&
                invitation?.status.isOneOf(arrayOf("INVITED", "CHECKED_IN", "REGISTERED", "IN_REVIEW"))
        )
        optionsMenu?.findItem(R.id.action_resend_invite)?.setVisible(canResendInvite())
        // In review or detail mode, approve and deny are offered and the delete action is hidden.
        if (isInReview || isInvitationDetail) {
            optionsMenu?.findItem(R.id.action_approve)?.setVisible(true)
            optionsMenu?.findItem(R.id.action_deny)?.setVisible(true)
            optionsMenu?.findItem(R.id.action_delete_visit)?.setVisible(false)
        }
        // Resending the QR code needs an invitation with a QR code and is hidden for self-invites
        // in enterprise buildings.
        optionsMenu?.findItem(R.id.action_resend_qr)?.setVisible(invitation?.hasQrCode == true && !(isEnterpriseBuilding && invitation?.isSelfInvite == true))
        // Lets the view model recompute its save button state each time the menu is built.
        binding.viewModel?.updateSaveButtonState()
        super.onCreateOptionsMenu(menu, inflater)
    }

}
