/*
 * Shows the form for adding a user, or editing one, and sends the matching request through the
 * view model's repository. onAttach reads a JSON user detail from the encrypted preferences and
 * removes it; a parsed detail puts the screen in edit mode. onCreateView binds an AddUserViewModel
 * obtained through the host activity and observes its LiveData fields. onViewCreated fills in the
 * form, sets up the location and user group lists, and attaches text watchers that enable or
 * disable the create button. createUser builds one of three requests: an edit, an add with user
 * groups, or an add with locations. The results come back through the addedUser and userResult
 * observers, which close the activity.
 */
package io.alsavel.admin.addUser

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import kotlinx.coroutines.launch
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.admin.adduser.AddUserObserver
import adduser.AddUserViewModel
import adduser.UserCreateCallback
import adduser.UserRetryCallback
import adduser.UserSaveCallback
import app.admin.adduser.UserGroupDeleteListener as UserGroupListener
import app.admin.adduser.UserGroupsLoadListener
import app.admin.base.BaseAdminFragment
import app.databinding2.VisitorFormBinding
import app.directory.AddUserRequest
import app.directory.AddUserRequestUserGroup
import app.directory.EditUserRequest
import app.directory2.UserDetail
import app.building.BadgeSelector as LocationInfo
import app.model.UserDetailInfo
import app.prefs.CryptoPreferenceManager
import application.MobileApplication
import app.userlocation.UserLocationAdapter
import app.usergroup.ui.UserGroupOfUserAdapter
import app.userGroup.ui.UserGroupSelectionDialog
import unnamed.ItemDividerDecoration as ListDividerDecoration
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.utils.AlsavelUtils

/**
 * Row callbacks from UserLocationAdapter reach this fragment through onDeleteRequested.
 */
class AddUserFragment : BaseAdminFragment(), UserLocationAdapter.AdapterCallback {
    /**
     * This list is only assigned in onViewCreated, in add mode with the user group feature on.
     * Reading a lateinit before it is assigned throws, so its readers must only run in that mode.
     */
    lateinit var selectedUserGroupUuids: ArrayList<String>
    /**
     * Like selectedUserGroupUuids, this adapter is only assigned in add mode with the user group
     * feature on.
     */
    lateinit var ugOfUserAdapter: UserGroupOfUserAdapter
    /**
     * This binding is assigned at the end of onCreateView, and every view access in this class
     * goes through it.
     */
    lateinit var binding: VisitorFormBinding
    /**
     * This field is set to a fresh instance in onViewCreated and replaced whole by each
     * add-location result. Its items are the locations sent in the location-based add request.
     */
    lateinit var locationInfo: LocationInfo
    /**
     * This field is set once in onAttach from the preferences, and null means add mode.
     */
    private var userDetail: UserDetail? = null

    val isEditMode get() = userDetail != null

    /**
     * The add-location screen (DA 1001003) hands back the whole location list under
     * "added_location_data", the same key AddUserObserver sends it with.
     */
    val addLocationLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                // The returned list replaces the current one rather than being merged into it. The
                // screen therefore hands back every location, including the ones already shown.
                locationInfo = Gson().fromJson(data.getStringExtra("added_location_data"), LocationInfo::class.java)
                binding.viewModel?.departments?.value = locationInfo.items
                updateLocationsVisibility()
                // The location count feeds isFormValid when the user group feature is off, so the
                // button state is recomputed after each result.
                if (isFormValid) enableCreateButton() else disableCreateButton()
            }
        }
    }

    /**
     * With the user group feature on, only the name and email count. Otherwise at least one
     * location is also needed. For example, a valid name and email with zero locations gives false
     * without the feature and true with it.
     */
    val isFormValid: Boolean
        get() {
            return if (isUserGroupFeatureEnabled) {
                val viewModel = binding.viewModel
                viewModel != null && viewModel.isValidName(viewModel.titleText.value ?: "") &&
                    AddUserViewModel.isValidEmail(viewModel.emailText.value ?: "")
            } else {
                val viewModel = binding.viewModel
                if (viewModel == null) {
                    false
                } else {
                    // This reads locationInfo, so the check must not run before onViewCreated
                    // assigns it.
                    val locationCount = locationInfo.items.size
                    viewModel.isValidName(viewModel.titleText.value ?: "") && locationCount > 0 &&
                        AddUserViewModel.isValidEmail(viewModel.emailText.value ?: "")
                }
            }
        }

    /**
     * onAttach runs before onCreateView, so userDetail, and with it isEditMode, is settled before
     * the title and the form are set up.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The user detail is handed over through the encrypted preferences and consumed once
        val json = CryptoPreferenceManager.sharedPreferences
            .getString("pref_intent_user_detail_model", "")!!
        // When the key is absent, the empty default is parsed. Gson returns null for empty input,
        // which leaves the screen in add mode.
        val detail = Gson().fromJson<UserDetail>(json, object : TypeToken<UserDetail>() {}.type)
        // The key is removed right after reading, so a later opening of this screen cannot pick up
        // the same detail again.
        CryptoPreferenceManager.sharedPreferences.edit {
            remove("pref_intent_user_detail_model")
        }
        userDetail = detail
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment hands the root back to the framework
        // itself.
        val fragmentBinding: VisitorFormBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_add_user, container, false
        )
        // The view model is obtained through the host activity, not the fragment, so its state
        // outlives this fragment's view.
        val addUserViewModel =
            (activity as AppCompatActivity).obtainViewModel(AddUserViewModel::class.java)

        // The save button writes the location count into errorCode when the user group feature is
        // off, and that value reaches this observer.
        addUserViewModel.errorCode.observe(
            viewLifecycleOwner,
            AddUserObserver(this, 0)
        )

        addUserViewModel.messageText.observe(viewLifecycleOwner) { value ->
            (value as String?)?.let { ViewUtils.showMessage(requireContext(), it) }
        }

        // nameText carries a string resource id, not text. createUser writes ids such as
        // R.string.valid_email_id into it to show validation messages.
        addUserViewModel.nameText.observe(viewLifecycleOwner) { value ->
            (value as Int?)?.let { ViewUtils.showMessage(requireContext(), getString(it)) }
        }

        addUserViewModel.addedUser.observe(viewLifecycleOwner) { onUserAdded(it) }

        // The dialog is shown only when consume() yields something, and the text is then read from
        // value. The context check keeps requireContext from throwing when the fragment is
        // detached.
        addUserViewModel.errorResponse.observe(viewLifecycleOwner) { event: ConsumableValue<String?> ->
            if (event.consume() != null) {
                val message = event.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message!!)
                }
            }
        }

        // createUser sets isBusy to true before each request, and this observer turns that into
        // the progress indicator.
        addUserViewModel.isBusy.observe(viewLifecycleOwner) { isLoading: Boolean? ->
            if (isLoading != null) {
                showProgress(isLoading)
            }
        }

        // userResult carries the result of an edit, and addedUser carries the result of an add.
        addUserViewModel.userResult.observe(viewLifecycleOwner) { onUserEdited(it) }

        addUserViewModel.departmentList.observe(
            viewLifecycleOwner,
            AddUserObserver(this, 1)
        )

        // Inject viewModel via data binding
        fragmentBinding.setViewModel(addUserViewModel)
        // The binding is stored only after the view model is set on it, so later reads of
        // binding.viewModel see this instance.
        binding = fragmentBinding

        // The options menu is enabled so the home item is routed to onOptionsItemSelected.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return if (!isEditMode) getString(R.string.add_user_title) else getString(R.string.edit_user_profile_title)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item finishes the whole host activity, not just this fragment.
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
        EventManager.screenView(AddUserFragment::class.java.simpleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A lifecycle owner is needed so LiveData-bound views in the layout update.
        binding.setLifecycleOwner(viewLifecycleOwner)
        // A new LocationInfo is created each time the view is created, so locations from an
        // earlier view are dropped.
        locationInfo = LocationInfo()
        // The phone field is registered with the picker, so the picker formats it and yields
        // formattedFullNumber. In add mode the prefill number is null.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.phoneInput)
        binding.countryCodePicker.setFullNumber(userDetail?.mobile_phone)
        // Prefill data if edit mode
        binding.viewModel?.let {
            it.request = userDetail
            it.isEditMode = isUserGroupFeatureEnabled
            // Online, the request's fields are copied into the form. Offline, the error flag is
            // raised and the "NoInternet" status is set instead.
            AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application).also { isAvailable ->
                val isLoading = it.isLoading
                val isError = it.isDeleted
                if (isAvailable) {
                    isLoading.value = false
                    isError.value = false
                    // Allow edit
                    it.isAllowed.value = isEditMode
                    // With a null request, as in add mode, the title and email become null and the
                    // other three fields become empty strings.
                    it.titleText.value = it.request?.name
                    it.emailText.value = it.request?.email
                    // createUser reads these fields back in the same pairing: phoneText as the
                    // employee id, roleText as the department, and departmentText as the job
                    // title.
                    it.phoneText.value = it.request?.employeeNumber ?: ""
                    it.roleText.value = it.request?.department ?: ""
                    it.departmentText.value = it.request?.costCenter ?: ""
                } else {
                    isLoading.value = false
                    isError.value = true
                    it.statusMessage.value = "NoInternet"
                }
            }
        }
        binding.viewModel?.let {
            // The adapter gets this fragment as its callback and shares the view model.
            binding.listFirst.adapter = UserLocationAdapter(this, it)
        }
        binding.listFirst.isNestedScrollingEnabled = false
        // In add mode, the save button adds locations or user groups, and the create button starts
        // disabled.
        if (!isEditMode) {
            // Without the right to manage user group members there is nothing to add
            if (isUserGroupFeatureEnabled && !PolicyManager.canManageUserGroupMembers()) {
                ViewUtils.hide(binding.saveButton)
            } else {
                ViewUtils.show(binding.saveButton)
            }

            // The button stays disabled until a text watcher or an add-location result finds the
            // form valid.
            disableCreateButton()
            binding.phoneInputState.button.text = getString(R.string.add_user_create)
            // In add mode the phone field ends input with Done. In edit mode it moves on with
            // Next.
            binding.phoneInput.imeOptions = EditorInfo.IME_ACTION_DONE
            if (isUserGroupFeatureEnabled) {
                // A fresh selection list is created for each view, and it is filled by the dialog
                // opened from the save button.
                selectedUserGroupUuids = ArrayList()
                val userGroupListener = UserGroupListener(this)
                ugOfUserAdapter = UserGroupOfUserAdapter(userGroupListener)
                binding.listSecond.adapter = ugOfUserAdapter
                binding.listSecond.addItemDecoration(
                    ListDividerDecoration(
                        requireContext(),
                        ContextCompat.getColor(requireContext(), R.color.dividerColor),
                        0f
                    )
                )
            }
        } else {

            // In edit mode the save button is hidden, so no locations or user groups can be added
            // while editing.
            binding.saveButton.visibility = View.GONE
            binding.phoneInputState.button.text = getString(R.string.filter_apply)
            binding.phoneInput.imeOptions = EditorInfo.IME_ACTION_NEXT
            // This default is used only when no user detail is present.
            var accessLevel = 3
            if (userDetail != null) {
                accessLevel = UserDetail.resolveAccessLevel(
                    propertyName,
                    userDetail?.userLocations,
                    userDetail?.role
                )
            }
            // Without the resolved access level, the name and email fields stay disabled.
            val allowAccess = PolicyManager.hasAccessLevel(accessLevel)
            binding.nameLayout.isEnabled = allowAccess
            binding.emailLayout.isEnabled = allowAccess
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(requireContext())) {
                // The popup is posted after 800 ms. If row 0 has no view holder by then,
                // showLocationPopup does nothing.
                binding.dropDown.postDelayed({ showLocationPopup(0) }, 800)
            }
        }
        // requestEmailFocus is checked first. A policy with both flags set only focuses the email
        // field and does not lock the form.
        if (PolicyManager.getPropertyPolicy().requestEmailFocus) {
            binding.emailInput.requestFocus()
        } else if (PolicyManager.getPropertyPolicy().readOnlyProfile) {
            ViewUtils.disable(binding.emailLayout, null)
            ViewUtils.disable(binding.nameLayout, null)
            ViewUtils.disable(binding.attachLayout, null)
            binding.dropDown.setAutoCompleteEnabled(false)
            ViewUtils.disable(binding.addressLayout, null)
            ViewUtils.disable(binding.phoneLayout, null)
            binding.countryCodePicker.setCcpClickable(false)
            ViewUtils.disable(binding.countryCodePicker, 0.5f)
            // Hiding this holder also hides the create or apply button, so a read-only profile
            // cannot be submitted.
            ViewUtils.hide(binding.phoneInputState.root)
        }

        binding.saveButton.setOnClickListener {
            // Without the user group feature the button opens the add-location form for the next location.
            if (isUserGroupFeatureEnabled) {
                val dialog = UserGroupSelectionDialog()
                val bundle = Bundle()
                // The current selection is passed so the dialog can show it.
                // UserGroupsLoadListener receives the new choice.
                bundle.putStringArrayList("INTENT_SELECTED_USER_GROUPS", selectedUserGroupUuids)
                bundle.putString("INTENT_USER_UUID", null)
                dialog.arguments = bundle
                dialog.selectionListener = UserGroupsLoadListener(this)
                dialog.show(requireActivity().supportFragmentManager, UserGroupSelectionDialog::class.java.name)
            } else binding.viewModel?.errorCode?.value = ConsumableValue(locationInfo.items.size)
        }
        // Tapping the create or apply button runs createUser, which has its own validation.
        binding.phoneInputState.setOnClick { createUser() }

        // The binding's own watchers (which write the fields into the view model) are attached
        // first, so the group-mode check below reads the edit that fired it.
        binding.executePendingBindings()
        // Each watcher re-evaluates the button on every edit. The other field is read straight
        // from its view, not from the view model.
        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.viewModel?.let {
                    val input = s.toString().trim()
                    // Group mode defers to isFormValid. Otherwise the trimmed name only needs to
                    // be non-empty, along with at least one location (to add a user: an edit sends
                    // none, and has no way to add one) and a valid email typed in the other field.
                    if (isUserGroupFeatureEnabled) {
                        if (isFormValid) enableCreateButton() else disableCreateButton()
                    } else if (input.isNotEmpty() && (isEditMode || locationInfo.items.size > 0)
                        && AddUserViewModel.isValidEmail(binding.emailInput.text.toString().trim())
                    ) {
                        enableCreateButton()
                    } else {
                        disableCreateButton()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        binding.emailInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // This mirrors the name watcher: here the edited text is the email, and the name is
            // checked with isValidName.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.viewModel?.let {
                    val input = s.toString().trim()
                    if (isUserGroupFeatureEnabled) {
                        if (isFormValid) enableCreateButton() else disableCreateButton()
                    } else if (input.isNotEmpty() && (isEditMode || locationInfo.items.size > 0)
                        && it.isValidName(binding.nameInput.text.toString().trim())
                    ) {
                        enableCreateButton()
                    } else {
                        disableCreateButton()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * The location at the adapter position is removed, and then the list, the button and the
     * visibility are updated. For example, deleting the only location leaves zero items. Without
     * the user group feature, isFormValid then turns false, the button is disabled, and the
     * location group is hidden.
     */
    override fun onDeleteRequested(position: Int) {
        locationInfo.items.removeAt(position)
        binding.viewModel?.departments?.value = locationInfo.items
        if (isFormValid) enableCreateButton() else disableCreateButton()
        updateLocationsVisibility()
    }

    /**
     * The location section is shown only while at least one location is in the list.
     */
    fun updateLocationsVisibility() {
        if (locationInfo.items.isEmpty()) {
            ViewUtils.hide(binding.groupFirst)
        } else {
            ViewUtils.show(binding.groupFirst)
        }
    }

    /**
     * This reads selectedUserGroupUuids, so it must only run in add mode with the user group
     * feature on.
     */
    fun updateUserGroupsVisibility() {
        if (selectedUserGroupUuids.isEmpty()) {
            ViewUtils.hide(binding.groupSecond)
        } else {
            ViewUtils.show(binding.groupSecond)
        }
    }

    /**
     * Both the state holder and the inner button are switched, so the button neither takes taps
     * nor focus while disabled. enableCreateButton mirrors every step.
     */
    fun disableCreateButton() {
        with(binding.phoneInputState) {
            setEnabledState(false)
            with(button) {
                isClickable = false
                isFocusable = false
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.button_disabled))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_button_text_color))
            }
        }
    }

    fun enableCreateButton() {
        with(binding.phoneInputState) {
            setEnabledState(true)
            with(button) {
                isClickable = true
                isFocusable = true
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.button_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
    }

    /**
     * Opens the menu of the location row at [position] (the popup of its icon), when that row is
     * shown.
     */
    fun showLocationPopup(position: Int) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
        // method then returns without effect.
        val holder = binding.listFirst.findViewHolderForAdapterPosition(position)
            as UserLocationAdapter.UserLocationViewHolder? ?: return
        // A simulated click runs the icon's own listener, which opens the popup.
        holder.binding.icon.performClick()
    }

    /** A created user: user detail opens and this screen closes. */
    private fun onUserAdded(result1: ConsumableValue<UserDetail?>) {
        // value is read only when consume() returns something.
        if (result1.consume() == null) return
        // The value is non-null here because consume() returned something. An empty uuid leaves
        // the screen open with no navigation.
        val userList = result1.value!!
        if (userList.uuid.isNotEmpty()) {
            // The detail activity is addressed by its class name string and is told to open in
            // user group mode when that feature is on.
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.UserDetailActivity")
            intent.putExtra("fragment_type", 1001004L)
            intent.putExtra("user_details_UUID_data", userList.uuid)
            intent.putExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", isUserGroupFeatureEnabled)
            startActivity(intent)
            // This activity is finished after the detail activity starts, so Back does not return
            // to the filled-in form.
            requireActivity().finish()
        }
    }

    /** An edited user goes back to the caller through the pref_intent_user_detail_info preference. */
    private fun onUserEdited(consumableValue: ConsumableValue<UserDetailInfo?>) {
        val info = consumableValue.consume() ?: return
        val resultIntent = Intent()
        // A null result returns above, so nothing is stored or finished for it.
        val json = Gson().toJson(info)
        val sharedPreferences = CryptoPreferenceManager.sharedPreferences
        val editor = sharedPreferences.edit()
        // The editor is kept in editor and applied through that field. apply()
        // updates memory at once and writes to disk later, so the activity can finish
        // before the write completes.
        CryptoPreferenceManager.editor = editor
        editor.putString("pref_intent_user_detail_info", json)
        CryptoPreferenceManager.editor?.apply()
        // -1 is the value of Activity.RESULT_OK.
        requireActivity().setResult(-1, resultIntent)
        requireActivity().finish()
    }

    /** The create / apply button: edits the user, or adds one with user groups or with locations. */
    private fun createUser() {
        val fragment = this
        // Edit mode wins over the user group feature. Only when both are off is the location-based
        // request sent.
        if (fragment.isEditMode) {
            val viewModel = fragment.binding.viewModel
            if (viewModel != null) {
                val customerUuid = fragment.getLastPropertyUuid()
                // This is the length of the text in the phone field. It is used below to decide
                // whether any number was entered.
                val phoneLength = fragment.binding.phoneInput.text!!.length
                val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                val email = viewModel.emailText
                // The email is checked before the name. An invalid name sends nothing and shows no
                // message from here.
                if (!AddUserViewModel.isValidEmail(email.value ?: "")) {
                    viewModel.nameText.value = R.string.valid_email_id
                } else {
                    val name = viewModel.titleText
                    if (viewModel.isValidName(name.value ?: "")) {
                        viewModel.isBusy.value = true
                        // Empty strings become null, so an unset field is sent as null rather than
                        // as "".
                        val emailValue = if (TextUtils.isEmpty(email.value)) null else email.value
                        val employeeId = viewModel.phoneText
                        val employeeIdValue = if (TextUtils.isEmpty(employeeId.value)) null else employeeId.value
                        val department = viewModel.roleText
                        val departmentValue = if (TextUtils.isEmpty(department.value)) null else department.value
                        val jobTitle = viewModel.departmentText
                        val jobTitleValue = if (!TextUtils.isEmpty(jobTitle.value)) jobTitle.value else null
                        // Only send the phone number when more than a country code was entered
                        val phone = if (phoneLength > 3) formattedFullNumber else ""
                        val request = EditUserRequest(
                            name.value, emailValue, phone, employeeIdValue, departmentValue, jobTitleValue
                        )
                        val repository = viewModel.repository.value
                        // A missing request uuid is sent as an empty string.
                        val userUuid = viewModel.request?.uuid ?: ""
                        val isCurrentUser = viewModel.isCurrentUser
                        val callback = UserCreateCallback(viewModel)
                        // The call runs in the repository's own scope rather than the fragment's.
                        // The callback reports the outcome into the view model.
                        repository.scope.launch {
                            repository.editUser(isCurrentUser, customerUuid, userUuid, request, callback)
                        }
                    }
                }
            }
        } else if (fragment.isUserGroupFeatureEnabled) {
            val viewModel = fragment.binding.viewModel
            if (viewModel != null) {
                val customerUuid = fragment.getLastPropertyUuid()
                // This local copy shadows the field. Reading the field requires add mode with the
                // feature on, which this branch guarantees.
                val selectedUserGroupUuids = fragment.selectedUserGroupUuids
                val phoneLength = fragment.binding.phoneInput.text!!.length
                val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                val email = viewModel.emailText
                if (!AddUserViewModel.isValidEmail(email.value ?: "")) {
                    viewModel.nameText.value = R.string.valid_email_id
                } else {
                    val name = viewModel.titleText
                    if (viewModel.isValidName(name.value ?: "")) {
                        viewModel.isBusy.value = true
                        val emailValue = if (!TextUtils.isEmpty(email.value)) email.value else null
                        val phone = if (phoneLength > 3) formattedFullNumber else ""
                        // Unlike the edit request, this request has no employee id, department or
                        // job title.
                        val request = AddUserRequestUserGroup(name.value, emailValue, phone, selectedUserGroupUuids)
                        val repository = viewModel.repository.value
                        val callback = UserRetryCallback(viewModel)
                        repository.scope.launch {
                            repository.addUserWithGroups(customerUuid, request, callback)
                        }
                    }
                }
            }
        } else {
            val viewModel = fragment.binding.viewModel
            if (viewModel != null) {
                // These three property flags decide how elevator UUIDs are merged and which slots
                // the floor group fills.
                val sharedAccessEnabled = fragment.isLastPropertyActive
                val doorAccessEnabled = fragment.isLastPropertyFeatureOn
                val scheduleEnabled = fragment.isLastPropertyOptionEnabled
                val customerUuid = fragment.getLastPropertyUuid()
                val locations = fragment.locationInfo.items
                val phoneLength = fragment.binding.phoneInput.text!!.length
                val formattedFullNumber: String = fragment.binding.countryCodePicker.formattedFullNumber
                val email = viewModel.emailText
                val isEmailValid = AddUserViewModel.isValidEmail(email.value ?: "")
                val messageEvent = viewModel.nameText
                if (!isEmailValid) {
                    messageEvent.value = R.string.valid_email_id
                } else {
                    val name = viewModel.titleText
                    if (viewModel.isValidName(name.value ?: "")) {
                        // Every location needs a role before the user can be added
                        val locationsWithoutRole = locations.filter { it.roleUuid.isNullOrEmpty() }
                        if (!locationsWithoutRole.isEmpty()) {
                            messageEvent.value = R.string.please_add_role
                        } else {
                            viewModel.isBusy.value = true
                            val emailValue = if (TextUtils.isEmpty(email.value)) null else email.value
                            val phone = if (phoneLength > 3) formattedFullNumber else ""
                            val requestLocations = ArrayList<AddUserRequest.UserLocation>()
                            // Each location's lists are copied before elevator UUIDs are
                            // added, so the list items are not changed by building the
                            // request.
                            for (i in 0 until locations.size) {
                                val item = locations[i]
                                val groupUuids = ArrayList<String>()
                                val doorUuids = ArrayList<String>()
                                val sharedUuids = ArrayList<String>()
                                groupUuids.addAll(item.accessGroupUuids)
                                doorUuids.addAll(item.buildingAccessUuids)
                                sharedUuids.addAll(item.elevatorAccessUuids)
                                // Elevator UUIDs join the building list when building access is
                                // also on, and join the group list when only elevator access is
                                // on. With elevator access off they are left out of the
                                // request.
                                if (sharedAccessEnabled && doorAccessEnabled) {
                                    // For example, with building [b1] and elevator [e1], this
                                    // branch gives doorUuids [b1, e1]. With only elevator access
                                    // on, groupUuids gains e1 instead.
                                    doorUuids.addAll(sharedUuids)
                                } else if (sharedAccessEnabled) {
                                    groupUuids.addAll(sharedUuids)
                                }
                                val groupArray = groupUuids.toTypedArray()
                                val doorArray = doorUuids.toTypedArray()
                                // An empty floor group becomes null, as does an empty role below.
                                val accessDate = if (TextUtils.isEmpty(item.floorGroupUuid)) null else item.floorGroupUuid
                                val roleUuid = if (TextUtils.isEmpty(item.roleUuid)) null else item.roleUuid
                                // An empty building list is sent as null rather than as an
                                // empty array. The group array is always sent, even when
                                // it is empty.
                                val doorArg = if (doorArray.isEmpty()) null else doorArray
                                // With schedules on, the floor group fills the last two
                                // slots and the fifth is null. Otherwise it fills the
                                // fifth slot and the last two are null. The building-access
                                // and default branches build the same location.
                                val location = when {
                                    scheduleEnabled -> AddUserRequest.UserLocation(
                                        groupArray, item.locationUuid, roleUuid, doorArg, null,
                                        item.tenantUuid, accessDate, accessDate
                                    )
                                    doorAccessEnabled -> AddUserRequest.UserLocation(
                                        groupArray, item.locationUuid, roleUuid, doorArg, accessDate,
                                        item.tenantUuid, null, null
                                    )
                                    else -> AddUserRequest.UserLocation(
                                        groupArray, item.locationUuid, roleUuid, doorArg, accessDate,
                                        item.tenantUuid, null, null
                                    )
                                }
                                requestLocations.add(location)
                            }
                            // The locations are sent in the order they appear in the list.
                            val request = AddUserRequest(name.value, emailValue, phone, requestLocations)
                            val repository = viewModel.repository.value
                            // UserSaveCallback passes the outcome to the view model, and its
                            // addedUser result drives onUserAdded.
                            val callback = UserSaveCallback(viewModel)
                            repository.scope.launch {
                                repository.addUser(customerUuid, request, callback)
                            }
                        }
                    }
                }
            }
        }
    }
}
