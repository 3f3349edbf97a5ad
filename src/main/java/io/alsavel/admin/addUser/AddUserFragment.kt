package io.alsavel.admin.addUser

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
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
import app.accesspolicy.AccessPolicySelectionActivity
import app.observer.BusyObserver
import app.observer.SwitchObserver
import app.hilt.fragment2.ResourceObserver
import app.admin.adduser.AddUserObserver
import app.admin.adduser.MultiTargetObserver
import adduser.AddUserViewModel
import app.admin.adduser.UserGroupListener
import app.admin.base.BaseAdminFragment
import app.databinding2.VisitorFormBinding
import app.directory2.UserDetail
import app.location.LocationInfo
import app.prefs.CryptoPreferenceManager
import app.session.SessionInfo
import app.startup.AlsavelApplication
import app.userlocation.UserLocationAdapter
import app.usergroup.ui.UserGroupOfUserAdapter
import app.widget.ListDividerDecoration
import addkey.ResultObserver
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.utils.AlsavelUtils

class AddUserFragment : BaseAdminFragment(), UserLocationAdapter.AdapterCallback {
    private lateinit var selectedUserGroupUuids: ArrayList<String>
    private lateinit var ugOfUserAdapter: UserGroupOfUserAdapter
    private lateinit var binding: VisitorFormBinding
    lateinit var locationInfo: LocationInfo
    private var userDetail: UserDetail? = null

    /**
     * This is true only when onAttach found a user detail, so it is fixed from attach onwards.
     */
    private val isEditMode get() = userDetail != null

    private val activityResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Results other than RESULT_OK keep the previous selection. A missing extra becomes an
            // empty list, which hides the group widget.
            selectedUserGroupUuids = result.data
                ?.getStringArrayListExtra(AccessPolicySelectionActivity.EXTRA_USER_GROUP_UUIDS)
                ?: ArrayList()
            updateUserGroupsVisibility()

            if (isFormValid) enableCreateButton() else disableCreateButton()
        }
    }

    /**
     * Group mode needs only a valid name and email, and selected groups are not required.
     * Otherwise at least one location is also needed. This reads binding and locationInfo, so it
     * must not run before onCreateView and onViewCreated have set them.
     */
    val isFormValid: Boolean
        get() {
            return if (isUserGroupFeatureEnabled()) {
                val viewModel = binding.viewModel
                viewModel != null && viewModel.isValidName(viewModel.nameText.value ?: "") &&
                    AddUserViewModel.isValidEmail(viewModel.emailText.value ?: "")
            } else {
                val viewModel = binding.viewModel
                if (viewModel == null) {
                    false
                } else {
                    val locationCount = locationInfo.locations.size
                    viewModel.isValidName(viewModel.nameText.value ?: "") && locationCount > 0 &&
                        AddUserViewModel.isValidEmail(viewModel.emailText.value ?: "")
                }
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The user detail is handed over through the encrypted preferences and consumed once
        val json = CryptoPreferenceManager.sharedPreferences
            .getString("pref_intent_user_detail_model", "")!!
        val detail = Gson().fromJson<UserDetail>(json, object : TypeToken<UserDetail>() {}.type)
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
        val fragmentBinding: VisitorFormBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_add_user, container, false
        )
        val addUserViewModel =
            (activity as AppCompatActivity).obtainViewModel(AddUserViewModel::class.java)

        // Every observer is tied to the view lifecycle, so it is dropped when the view is
        // destroyed.
        addUserViewModel.errorCode.observe(
            viewLifecycleOwner,
            AddUserObserver(this, 0)
        )

        addUserViewModel.messageText.observe(
            viewLifecycleOwner,
            ResourceObserver(
                addUserViewModel,
                this, 2
            )
        )

        addUserViewModel.formUpdate.observe(
            viewLifecycleOwner,
            MultiTargetObserver(
                0,
                addUserViewModel,
                this
            )
        )

        addUserViewModel.addedUser.observe(viewLifecycleOwner, ResultObserver(this, 1))

        addUserViewModel.errorResponse.observe(viewLifecycleOwner) { event: ConsumableValue<String> ->
            if (event.consume() != null) {
                val message = event.content
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }

        addUserViewModel.isBusy.observe(
            viewLifecycleOwner,
            BusyObserver(1, addUserViewModel, this)
        )

        addUserViewModel.userResult.observe(
            viewLifecycleOwner,
            SwitchObserver(this, 1)
        )

        addUserViewModel.departmentList.observe(
            viewLifecycleOwner,
            AddUserObserver(this, 1)
        )

        // Inject viewModel via data binding
        fragmentBinding.viewModel = addUserViewModel
        binding = fragmentBinding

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
        return if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        EventManager.getInstance2(requireContext())
            .logClassName(requireActivity(), AddUserFragment::class.java.simpleName, SessionInfo.instance)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lets layout expressions follow LiveData values for the life of the view.
        binding.setLifecycleOwner(viewLifecycleOwner)
        // Each new view starts with an empty location list.
        locationInfo = LocationInfo()
        binding.countryCodePicker.setEditText_registeredCarrierNumber(binding.phoneInput)
        binding.countryCodePicker.setFullNumber(userDetail?.mobilePhone)
        // Prefill data if edit mode
        binding.viewModel?.let {
            // The request is set first because the prefill below reads from it.
            it.request = userDetail
            it.isSubmitting = isUserGroupFeatureEnabled()
            AlsavelUtils.isNetworkAvailable(AlsavelApplication.instance).also { isAvailable ->
                val isLoading = it.isLoading
                val isError = it.isDeleted
                if (isAvailable) {
                    isLoading.value = false
                    isError.value = false
                    // Allow edit
                    it.isAllowed.value = isEditMode
                    it.nameText.value = it.request?.name
                    it.emailText.value = it.request?.email
                    // Phone, role and department fields take the employee number, department and
                    // cost center respectively. Missing values become empty strings, while name
                    // and email may stay null.
                    it.phoneText.value = it.request?.employeeNumber ?: ""
                    it.roleText.value = it.request?.department ?: ""
                    it.departmentText.value = it.request?.costCenter ?: ""
                } else {
                    // When offline, loading is cleared, the error flag is set and the prefill is
                    // skipped.
                    isLoading.value = false
                    isError.value = true
                    it.statusMessage.value = "NoInternet"
                }
            }
        }
        binding.viewModel?.let {
            binding.listFirst.adapter = UserLocationAdapter(this, it)
        }
        binding.listFirst.isNestedScrollingEnabled = false
        if (!isEditMode) {
            // Without the right to manage user group members there is nothing to add
            if (isUserGroupFeatureEnabled() && !PolicyManager.canManageUserGroupMembers()) {
                ViewUtils.hide(binding.fabAddUserGroupsOrLocations)
            } else {
                ViewUtils.show(binding.fabAddUserGroupsOrLocations)
            }

            // In add mode the button starts disabled until the text watchers find the form valid.
            disableCreateButton()
            binding.createUserButton.bottomButton.text = getString(R.string.add_user_create)
            // In add mode the phone field ends input with Done, and in edit mode it moves on with
            // Next.
            binding.phoneInput.imeOptions = EditorInfo.IME_ACTION_DONE
            if (isUserGroupFeatureEnabled()) {
                // The selection list is set here only in add mode with user groups, or later by
                // the selection result. updateUserGroupsVisibility depends on one of these having
                // run.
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

            binding.fabAddUserGroupsOrLocations.visibility = View.GONE
            binding.createUserButton.bottomButton.text = getString(R.string.filter_apply)
            binding.phoneInput.imeOptions = EditorInfo.IME_ACTION_NEXT
            var accessLevel = 3
            if (userDetail != null) {
                accessLevel = UserDetail.resolveAccessLevel(
                    getCurrentUserId(),
                    userDetail?.userLocations,
                    userDetail?.role
                )
            }
            // Name and email stay editable only when the policy grants the level resolved for this
            // user.
            val allowAccess = PolicyManager.hasAccessLevel(accessLevel)
            binding.addUserMailTxtinpLay.isEnabled = allowAccess
            binding.addUserNameTxtinpLay.isEnabled = allowAccess
            if (AlsavelUtils.isNetworkAvailable(requireContext())) {
                // The location popup opens 800 ms after view creation, and only when the network
                // is available.
                binding.dropDown.postDelayed({ showLocationPopup(0) }, 800)
            }
        }
        // Requesting email focus takes precedence, so the read-only lockdown applies only when
        // focus is not requested.
        if (PolicyManager.propertyPolicy.requestEmailFocus) {
            binding.emailInput.requestFocus()
        } else if (PolicyManager.propertyPolicy.readOnlyProfile) {
            ViewUtils.disable(binding.addUserNameTxtinpLay, null)
            ViewUtils.disable(binding.addUserMailTxtinpLay, null)
            ViewUtils.disable(binding.employeeNumberTxtinpLay, null)
            binding.dropDown.setAutoCompleteEnabled(false)
            ViewUtils.disable(binding.costCenterTxtinpLay, null)
            ViewUtils.disable(binding.addUserPhoneTxtinpLay, null)
            binding.countryCodePicker.setCcpClickable(false)
            // The picker is dimmed to half opacity, and the create button is hidden so nothing can
            // be submitted.
            ViewUtils.disable(binding.countryCodePicker, 0.5f)
            ViewUtils.hide(binding.createUserButton.root)
        }

        binding.fabAddUserGroupsOrLocations.setOnClickListener {
            // Without the user group feature the button does nothing.
            if (isUserGroupFeatureEnabled()) {
                activityResultLauncher.launch(
                    AccessPolicySelectionActivity.newIntent(requireActivity())
                )
            }
        }
        binding.createUserButton.setOnClick { }

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.viewModel?.let {
                    val input = s.toString().trim()
                    // Group mode defers to isFormValid. Otherwise the trimmed name only needs to
                    // be non-empty, along with at least one location and a valid email typed in
                    // the other field.
                    if (isUserGroupFeatureEnabled()) {
                        if (isFormValid) enableCreateButton() else disableCreateButton()
                    } else if (input.isNotEmpty() && locationInfo.locations.size > 0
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

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.viewModel?.let {
                    val input = s.toString().trim()
                    // Same rule as the name field, with the roles reversed: the email must be
                    // non-empty after trimming and the name must pass isValidName.
                    if (isUserGroupFeatureEnabled()) {
                        if (isFormValid) enableCreateButton() else disableCreateButton()
                    } else if (input.isNotEmpty() && locationInfo.locations.size > 0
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

    override fun onDeleteRequested(position: Int) {
        // The position must be within the current list, or removeAt throws. The list is pushed to
        // the view model before validity is rechecked, because without user groups the form needs
        // at least one location.
        locationInfo.locations.removeAt(position)
        binding.viewModel?.locationList?.value = locationInfo.locations
        if (isFormValid) enableCreateButton() else disableCreateButton()
        updateLocationsVisibility()
    }

    private fun updateLocationsVisibility() {
        if (locationInfo.locations.isEmpty()) {
            ViewUtils.hide(binding.widgetGrpLocations)
        } else {
            ViewUtils.show(binding.widgetGrpLocations)
        }
    }

    private fun updateUserGroupsVisibility() {
        if (selectedUserGroupUuids.isEmpty()) {
            ViewUtils.hide(binding.widgetGrpUserGroups)
        } else {
            ViewUtils.show(binding.widgetGrpUserGroups)
        }
    }

    /**
     * Besides the enabled state, the button stops taking clicks and focus and switches to the
     * disabled colours.
     */
    private fun disableCreateButton() {
        with(binding.createUserButton) {
            setEnabledState(false)
            with(bottomButton) {
                isClickable = false
                isFocusable = false
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.button_disabled))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.disabled_button_text_color))
            }
        }
    }

    /**
     * This reverses disableCreateButton, restoring clicks, focus and the active colours.
     */
    private fun enableCreateButton() {
        with(binding.createUserButton) {
            setEnabledState(true)
            with(bottomButton) {
                isClickable = true
                isFocusable = true
                backgroundTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.button_color))
                setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
            }
        }
    }
}
