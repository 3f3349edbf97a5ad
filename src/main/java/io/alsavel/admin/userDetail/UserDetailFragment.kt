package io.alsavel.admin.userDetail

import app.analytics.ProviderUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import app.click2.ActionClickListener
import app.click2.ClickDispatcher
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImageView
import app.databinding2.UserDetailPanelBinding
import app.admin.base.ConfirmDialog
import errorobservers.ResultObserver as ErrorResultObserver
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.adminCore.UserDetailActivity
import io.alsavel.admin.userDetail.viewModel.UserDetailResultCallback
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.widget.AlsavelImageView
import java.io.File
import java.util.Locale
import app.hilt.fragment2.DispatchingObserver
import app.log.BugfenderLogger as AppLogger
import app.accesslog.ui.ObserverCallback
import messageobservers.ResultObserver as MessageResultObserver
import permissions.PermissionResultCallback
import app.prefs.CryptoPreferenceManager
import app.dispatch.CallbackAdapter
import app.dispatch.CallbackAdapter2
import app.dispatch.MultiCallback
import app.dispatch.ResultDispatcher
import app.dispatch.ResultDispatcher2
import app.binding.adapters.ScreenRegistryHolder
import app.observers.CallbackObserver
import app.observers.SwitchingObserver
import statusobservers.EventObserver
import app.emergency.ResultObserver2
import toastobservers.ResultObserver as ToastResultObserver
import app.observer.SwitchObserver
import app.callback4.UserDetailActionClickListener
import app.callback4.UserDetailDialogClickListener
import app.callback4.UserDetailLocationClickListener
import app.callback4.UserDetailStatusClickListener
import app.directory2.UserDetail
import userrequests.GetUserDetailCallback
import app.model.UserDetailInfo
import viewclicks.ViewClickListener

class UserDetailFragment :
    HiltUserDetailFragment(),
    UserDetailViewModel.UserDetailListener {
    var userGroupFeatureEnabled: Boolean = false
    lateinit var dialog: androidx.appcompat.app.AlertDialog
    lateinit var binding: UserDetailPanelBinding
    var userDetailModel: UserDetail? = null
    lateinit var optionMenu: Menu
    var imageUri: Uri? = null
    var userUuid: String = ""
    val userImageFileName = "userImage.jpeg"
    val avatarFileName = "avatar.jpeg"
    val TAG2 = "UserDetailFragment"

    /**
     * The launchers are created as property initializers because registerForActivityResult must be
     * called before the fragment is created. Registering later, in a click handler, throws.
     */
    val cropImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(14, this))

    val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter2(9, this))

    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), MultiCallback(9, this))

    val groupListLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ResultDispatcher(9, this))

    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), PermissionResultCallback(9, this))

    val galleryPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), ResultDispatcher2(13, this))

    override val toolbarTitle: String
        get() = getString(R.string.user_profile)

    override val toolbarAction: String
        get() = "action_back"

    /**
     * Intent extras are read here so userGroupFeatureEnabled is set before onCreateView passes it
     * to the binding. With no activity or no extra, userUuid stays "".
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity: Activity? = getActivity()
        val userUuidACCEPTINVITE: String? =
            if (activity != null && activity.intent != null) {
                activity.getIntent()
                    .getStringExtra(
                        "user_details_UUID_data",
                    )
            } else {
                null
            }
        userUuid = if (userUuidACCEPTINVITE != null) userUuidACCEPTINVITE else ""
        userGroupFeatureEnabled =
            requireActivity().intent.getBooleanExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", false)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // The menu is cleared first so the delete item is never inflated twice when the menu is
        // rebuilt.
        menu.clear()
        inflater.inflate(R.menu.user_detail_menu, menu)
        // updateOptionsMenu needs this reference. The user observer and onUserLoaded can only use
        // it after onCreateOptionsMenu has run.
        optionMenu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val userDetailPanelBinding = UserDetailPanelBinding.inflate(inflater, container, false)

        userDetailPanelBinding.setEnabled(userGroupFeatureEnabled)

        val model: UserDetailViewModel =
            (activity as AppCompatActivity).obtainViewModel(UserDetailViewModel::class.java)
        // The observers are tied to the view lifecycle. They are removed when the view is
        // destroyed and are not added twice when the view is recreated.
        model.messageEvent
            .observe(
                getViewLifecycleOwner(),
                ObserverCallback(1, model, this),
            )
        model.snackbarCode.observe(getViewLifecycleOwner(), CallbackObserver(3, model, this))
        model.loadingEvent.observe(getViewLifecycleOwner(), DispatchingObserver(model, this, 4))
        model.userDetailStatus.observe(getViewLifecycleOwner(), ResultObserver2(this, 3))
        model.userDetailResult.observe(getViewLifecycleOwner(), SwitchingObserver(this, 2))
        model.errorEvent.observe(getViewLifecycleOwner(), ErrorResultObserver(this, 3))
        model.toastEvent.observe(getViewLifecycleOwner(), ToastResultObserver(this, 4))
        model.lockEvent.observe(getViewLifecycleOwner(), EventObserver(this, 4))
        model.unlockEvent.observe(getViewLifecycleOwner(), SwitchObserver(this, 6))
        model.actionEvent.observe(getViewLifecycleOwner(), MessageResultObserver(this, 5))
        model.forbiddenEvent.observe(getViewLifecycleOwner()) { event ->
            if (event.getValueIfNotHandled() != null) {
                val message = event.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showPolicyMessage(requireContext(), message)
                }
            }
        }

        model.user
            .observe(getViewLifecycleOwner()) { result: UserDetailInfo? ->
                if (result != null) {
                    updateUserHeader(result.data.avatarUrl, result.data.name, false)
                    updateOptionsMenu(optionMenu, result.data)
                    val userDetailActivity = activity as UserDetailActivity
                    userDetailActivity.binding.userDetailViewModel = userDetailActivity.userDetailViewModel
                } else {
                    val fragmentActivity = requireActivity()
                    val message = requireContext().getString(R.string.txt_user_detail_not_found)
                    try {
                        Toast.makeText(fragmentActivity, message, Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Log.e("Toaster", "supposedly Toast: $message", e)
                        if (e.message != null) {
                            Log.e("Toaster", "toast exception: ${e.message}")
                        }
                    }
                    requireActivity().finish()
                }
            }
        userDetailPanelBinding.setUserDetailViewModel(model)
        binding = userDetailPanelBinding
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

        return binding.getRoot()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation finishes with the location-removed flag set to false.
            android.R.id.home -> finishWithResult(false)
            R.id.action_delete_user -> {
                val messageId = R.string.alert_message_delete_user
                val context: Context = requireContext()

                ConfirmDialog(
                    context,
                    UserDetailDialogClickListener(this),
                    getString(messageId),
                    requireActivity().getString(R.string.yes),
                    requireActivity().getString(R.string.no),
                ).show()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        // Returning true consumes the handled items. Everything else goes to super.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    fun openUserGroups() {
        val intent = Intent(activity, DetailActivity::class.java)
        // fragment_type is put as a Long, so the receiver has to read it with getLongExtra.
        // getIntExtra would return its default.
        intent.putExtra("fragment_type", 1001016L)
        groupListLauncher.launch(intent)
    }

    override fun onUserLoaded(userDetailModel: UserDetail) {
        updateOptionsMenu(optionMenu, userDetailModel)
    }

    override fun onUserRefreshed() {
        finishWithResult(true)
    }

    fun openCardDetails(locationUuid: String?) {
        val intent = Intent(activity, DetailActivity::class.java)
        intent.putExtra("fragment_type", 1001006L)
        // orEmpty keeps these extras as "" instead of null while the user is not yet loaded.
        intent.putExtra("card_user_name", binding.userDetailViewModel?.user?.value?.data?.name.orEmpty())
        intent.putExtra("is_delete_user_card", canDeleteUser(binding.userDetailViewModel?.user?.value?.data))
        intent.putExtra("user_uuid", userUuid)
        if (locationUuid != null) {
            intent.putExtra("LOCATION_UUID_OF_USER", locationUuid)
        }
        startActivity(intent)
    }

    fun openPinDetails(locationUuid: String?) {
        val intent = Intent(activity, DetailActivity::class.java)
        intent.putExtra("fragment_type", 1001010L)
        intent.putExtra("card_user_name", binding.userDetailViewModel?.user?.value?.data?.name.orEmpty())
        intent.putExtra("is_delete_user_pin", canDeleteUser(binding.userDetailViewModel?.user?.value?.data))
        intent.putExtra("pin_user_uuid", binding.userDetailViewModel?.user?.value?.data?.uuid.orEmpty())
        intent.putExtra("pin_badge_user_uuid", binding.userDetailViewModel?.user?.value?.data?.customerUuid.orEmpty())
        if (locationUuid != null) {
            intent.putExtra("pin_location_uuid", locationUuid)
        }
        startActivity(intent)
    }

    fun finishWithResult(bool: Boolean) {
        // When userDetailModel is null, no result is set, so the caller gets the default
        // RESULT_CANCELED and nothing is written to preferences.
        val model = userDetailModel
        if (model != null) {
            val returnIntent = Intent()
            // Hand the current user over to the caller through the encrypted preferences
            val json = Gson().toJson(model)
            val editor = CryptoPreferenceManager.sharedPreferences.edit()
            // The editor is also stored on CryptoPreferenceManager.editor, and the apply below
            // goes through that field. apply() writes to disk in the background, but the value can
            // be read from the same preferences right away.
            CryptoPreferenceManager.editor = editor
            editor.putString("pref_intent_user_detail_model", json)
            CryptoPreferenceManager.editor?.apply()
            // true arrives from onUserRefreshed and false from Up navigation. The caller reads
            // this flag next to the JSON stored above.
            returnIntent.putExtra("user_location_removed", bool)
            requireActivity().setResult(Activity.RESULT_OK, returnIntent)
            requireActivity().finish()
        } else {
            requireActivity().finish()
        }
    }

    fun setupCropper(uri: Uri) {
        val userDetailActivity = activity as UserDetailActivity
        userDetailActivity.binding.contentLayout.visibility = View.VISIBLE
        userDetailActivity.binding.cropBinding.cropImageView.guidelines = CropImageView.Guidelines.OFF
        userDetailActivity.binding.cropBinding.cropImageView.cropShape = CropImageView.CropShape.OVAL
        val cropImageView = userDetailActivity.binding.cropBinding.cropImageView
        val cropOverlayView = cropImageView.b
        cropOverlayView.setAspectRatioX(1)
        cropOverlayView.setAspectRatioY(1)
        cropImageView.setFixedAspectRatio(true)
        // Crop window size limits
        val minCropSize = 2500f
        val minHandler = userDetailActivity.binding.cropBinding.cropImageView.b.c
        minHandler.g = minCropSize
        minHandler.h = minCropSize
        val maxCropSize = 3000f
        val maxHandler = userDetailActivity.binding.cropBinding.cropImageView.b.c
        maxHandler.i = maxCropSize
        maxHandler.j = maxCropSize
        userDetailActivity.binding.cropBinding.cropImageView.setFixedAspectRatio(true)
        userDetailActivity.binding.cropBinding.cropImageView.setImageUriAsync(uri)
    }

    fun updateUserHeader(
        imageUrl: String?,
        name: String?,
        gaveAccess: Boolean,
    ) {
        // An empty or null name leaves the current title unchanged.
        if (!TextUtils.isEmpty(name)) {
            (activity as UserDetailActivity).binding.titleText?.text = name
        }

        val imgView: AlsavelImageView? = (
            activity as UserDetailActivity
        ).binding.avatarImage
        // The user observer passes false, so the cached image is only dropped when a caller asks
        // for it.
        if (gaveAccess && imgView != null) {
            // Drop the cached avatar so the new one is loaded
            Picasso.get().invalidate(imageUrl)
        }
        // A null URL becomes "", and the ic_avatar_user drawable serves as both placeholder and
        // error image.
        imgView?.loadImage(R.drawable.ic_avatar_user, R.drawable.ic_avatar_user, imageUrl ?: "", gaveAccess)

        // The listener keeps the imageUrl passed to this call, not a later one.
        imgView?.setOnClickListener(ViewClickListener(5, this, imageUrl))
    }

    /**
     * The delete item is shown only when canDeleteUser and the policy both allow it and the status
     * equals ACTIVE. The status compare ignores case and uses Locale.ROOT so device locale rules
     * do not change it. Any exception, including a missing menu item, is logged rather than
     * thrown.
     */
    fun updateOptionsMenu(menu: Menu, userDetail: UserDetail) {
        try {
            val item = menu.findItem(R.id.action_delete_user)
            // Only active users may be deleted
            val visible = if (!canDeleteUser(userDetail) || !PolicyManager.getInstance().canDeleteUsers) {
                false
            } else {
                userDetail.status.lowercase(Locale.ROOT) == UserStatusEnum.ACTIVE.value.lowercase(Locale.ROOT)
            }
            item.isVisible = visible
        } catch (e: Exception) {
            // Building the stack trace is wrapped so the error path itself cannot throw. On
            // failure it logs "".
            val stackTraceString = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            AppLogger.logRemote(TAG2, "validateOptionMenu : onException -> $stackTraceString")
        }
    }

    /**
     * Returns null when the external cache dir is unavailable. The authority must match the
     * FileProvider declared for packageName + ".provider". The fixed file name means each capture
     * overwrites the previous one.
     */
    fun createImageUri(): Uri? {
        val cacheDir = requireContext().externalCacheDir
        var photoUri: Uri? = null
        if (cacheDir != null) {
            photoUri = FileProvider.getUriForFile(
                requireContext(),
                context?.packageName + ".provider",
                File(cacheDir.path, userImageFileName),
            )
        }
        return photoUri
    }

    override fun onResume() {
        super.onResume()
        // A screen view is sent on every resume, including returns from launched screens.
        val manager = EventManager.getInstance(requireContext())
        ProviderUtils.sendScreenView(
            requireActivity(),
            UserDetailFragment::class.java.simpleName,
            ScreenRegistryHolder.instance,
            manager,
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Without a lifecycle owner, LiveData-bound views in the layout do not update.
        binding.setLifecycleOwner(getViewLifecycleOwner())
        binding.userDetailViewModel?.isEnabled?.value = PolicyManager.getInstance().canEditUserDetail
        binding.userDetailViewModel?.isVisible?.value = PolicyManager.getInstance().canViewUserDetail
        // Notify is enabled only when it is allowed, at least one channel (email, SMS or push) is
        // permitted, and the group feature is off.
        binding.userDetailViewModel?.isNotifyEnabled?.value = isNotifyAllowed() &&
            (
                PolicyManager.getInstance().canNotifyByEmail ||
                    PolicyManager.getInstance().canNotifyBySms ||
                    PolicyManager.getInstance().canNotifyByPush
                ) &&
            !userGroupFeatureEnabled
        // isBusy is true exactly when the group feature is off.
        binding.userDetailViewModel?.isBusy?.value = !userGroupFeatureEnabled
        binding.userDetailViewModel?.isGroupFeatureEnabled?.value = userGroupFeatureEnabled
        binding.userDetailViewModel?.isGroupSectionVisible?.value = userGroupFeatureEnabled
        binding.userDetailViewModel?.isUpdating?.value = PolicyManager.getInstance().canEditUserAccess ||
            PolicyManager.getInstance().canEditUserLocation

        val x = binding.userDetailViewModel
        if (x != null) {
            val userUuid = this.userUuid
            val lastLocationCustomerUuid: String = getLastLocationCustomerUuid()
            val areGroupsNested = userGroupFeatureEnabled
            // The listener is set before the request so onUserLoaded and onUserRefreshed reach
            // this fragment.
            x.listener = this
            val repo = x.userDetailRepository
            val isLoading = x.loadingEvent
            // Both branches start the same request, differing only in the group flag and the
            // callback type. Loading is raised before each call.
            if (areGroupsNested) {
                isLoading.value = true
                repo.updateAvatar(
                    userUuid,
                    lastLocationCustomerUuid,
                    true,
                    GetUserDetailCallback(
                        x,
                        lastLocationCustomerUuid,
                        userUuid,
                        false,
                    ),
                )
            } else {
                isLoading.value = true
                repo.updateAvatar(
                    userUuid,
                    lastLocationCustomerUuid,
                    false,
                    UserDetailResultCallback(x, false, false),
                )
            }
        }
        binding.groupsLayout.setOnClickListener(UserDetailActionClickListener(this, 0))
        binding.accessLayout.setOnClickListener(UserDetailLocationClickListener(this, 0))
        binding.footerLayout.setOnClickListener(UserDetailStatusClickListener(this, 0))
        binding.detailsLayout.setOnClickListener(ActionClickListener(12, this))
        binding.deleteImage.setOnClickListener(ClickDispatcher(6, this))
    }

    fun canDeleteUser(userDetail: UserDetail?): Boolean {
        // With no user, level 3 is checked instead of a resolved level. This is what happens in
        // openCardDetails and openPinDetails before the user has loaded.
        var accessLevel = 3
        if (userDetail != null) {
            accessLevel = UserDetail.resolveAccessLevel(
                getAccessRole(),
                userDetail.userRole,
                userDetail.userLevel,
            )
        }
        return PolicyManager.hasAccess(accessLevel)
    }

    fun openActivityLog(s: String?) {
        val intent = Intent(activity, DetailActivity::class.java)
        intent.putExtra("fragment_type", 1001012L)
        if (s != null) {
            // Expected format: "<userId>~<userUuid>"
            val userId_userUuid = s.split("~")
            intent.putExtra("activity_log_user_id", userId_userUuid[0])
            intent.putExtra("activity_log_user_uuid", userId_userUuid[1])
        }
        startActivity(intent)
    }
}
