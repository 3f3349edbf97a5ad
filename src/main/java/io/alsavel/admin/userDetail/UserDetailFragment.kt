/*
 * Shows one user's detail panel on a host UserDetailActivity and turns the view model's events
 * into navigation. onAttach reads the user UUID and the group feature flag from the host intent.
 * onCreateView binds a UserDetailViewModel obtained from the activity and observes its events.
 * onViewCreated sets the listener and starts the load with a callback chosen by that flag. Most
 * events open a DetailActivity screen chosen by a fragment_type extra, often through a registered
 * launcher whose callback reloads the user or applies an edited one. Some data between screens
 * travels as JSON in CryptoPreferenceManager's shared preferences, so the writer and the reader
 * must use the same key.
 */
package io.alsavel.admin.userDetail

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
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.squareup.picasso.Picasso
import com.theartofdev.edmodo.cropper.CropImageView
import android.system.ErrnoException
import app.databinding2.UserDetailPanelBinding
import app.admin.base.ConfirmDialog
import io.alsavel.R
import io.alsavel.admin.adminCore.UserDetailActivity
import io.alsavel.admin.userDetail.viewModel.GetUserDetailCallback as UserDetailResultCallback
import io.alsavel.admin.userDetail.viewModel.UserDetailViewModel
import io.alsavel.admin.users.model.UserStatusEnum
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelImageView
import java.io.File
import java.io.FileNotFoundException
import java.util.Locale
import app.log.BugfenderLogger as AppLogger
import app.prefs.CryptoPreferenceManager
import app.callback4.UserDetailActionClickListener
import app.callback4.UserDetailDialogClickListener
import app.callback4.UserDetailLocationClickListener
import app.callback4.UserDetailStatusClickListener
import app.directory2.UserDetail
import app.userdetail.GetUserDetailCallback
import app.model.EventUUID
import app.model.UserDetailInfo
import app.model.UserDetailsCallBackEvents

/**
 * Implements UserDetailListener so the view model can call onUserLoaded and onUserRefreshed once
 * onViewCreated sets listener to this fragment.
 */
class UserDetailFragment :
    HiltUserDetailFragment(),
    UserDetailViewModel.UserDetailListener {
    /**
     * Set in onAttach, which runs before onCreateView binds it and before onViewCreated picks the
     * load callback with it; false when the extra is absent.
     */
    var userGroupFeatureEnabled: Boolean = false
    lateinit var dialog: androidx.appcompat.app.AlertDialog
    lateinit var binding: UserDetailPanelBinding
    /**
     * Set only by the UPLOAD and DELETE_IMAGE status events and by onViewAllResult;
     * finishWithResult hands a user back only while this is non-null.
     */
    var userDetailModel: UserDetail? = null
    /**
     * Assigned in onCreateOptionsMenu; every other reader checks isInitialized first, because the
     * user can load before the menu is created.
     */
    lateinit var optionMenu: Menu
    /**
     * Holds the image to crop while the storage permission request is pending, so
     * onStoragePermission can pick it up.
     */
    var imageUri: Uri? = null
    /**
     * Stays an empty string when the intent has no UUID, and is passed on as is to the repository
     * loads and the screen extras.
     */
    var userUuid: String = ""
    /**
     * The one cache file behind createImageUri, so each camera capture overwrites the previous
     * one.
     */
    val userImageFileName = "userImage.jpeg"
    val avatarFileName = "avatar.jpeg"
    val TAG2 = "UserDetailFragment"

    /**
     * Launched by openViewAll; its result goes to onViewAllResult, which reads the edited user
     * back from the preferences.
     */
    val cropImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onViewAllResult(it) }

    /**
     * Shared by the location list, user groups and access overview screens, so all three results
     * pass through onLocationResult.
     */
    val galleryLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onLocationResult(it) }

    /**
     * Its result goes to onImageResult, which passes the image on to the cropper or first asks for
     * the storage permission.
     */
    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onImageResult(it) }

    /**
     * Launched by openAssignLocation; onGroupListResult then sends the loaded user on again.
     */
    val groupListLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGroupListResult(it) }

    /**
     * The grant result goes to onStoragePermission as a plain boolean.
     */
    val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { onStoragePermission(it) }

    companion object {
        const val NO_FLAGS = 0
    }

    override fun getToolbarTitle(): String =
        getString(R.string.user_profile)

    override fun getToolbarAction(): String =
        "action_back"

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
        // A missing extra becomes "" and not null, so later code never checks userUuid for null.
        userUuid = if (userUuidACCEPTINVITE != null) userUuidACCEPTINVITE else ""
        userGroupFeatureEnabled =
            requireActivity().intent.getBooleanExtra("INTENT_IS_USER_GROUP_FEATURE_ENABLED", false)
    }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // Clearing first keeps a repeated call from adding the inflated items to the menu a second
        // time.
        menu.clear()
        inflater.inflate(R.menu.user_detail_menu, menu)
        // updateOptionsMenu needs this reference. A user loaded before the menu existed is applied
        // here; the user observer applies later ones.
        optionMenu = menu
        binding.userDetailViewModel?.userDetail?.value?.let { updateOptionsMenu(menu, it.data) }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val userDetailPanelBinding = DataBindingUtil.inflate<UserDetailPanelBinding>(inflater, R.layout.fragment_user_detail, container, false)

        // Works only because onAttach has already set userGroupFeatureEnabled at this point.
        userDetailPanelBinding.setEnabled(userGroupFeatureEnabled)

        // Every observer below uses the view lifecycle owner, so LiveData removes them when the
        // view is destroyed.
        val model: UserDetailViewModel =
            (activity as AppCompatActivity).obtainViewModel(UserDetailViewModel::class.java)
        model.messageEvent.observe(getViewLifecycleOwner()) { message: String? ->
            if (message != null) {
                Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
        // The code is a string resource ID, resolved with getString before it is shown.
        model.snackbarCode.observe(getViewLifecycleOwner()) { errorMessage: Int? ->
            if (errorMessage != null) {
                ViewUtils.showMessage(requireContext(), getString(errorMessage))
            }
        }
        // Null loading values are ignored, and any other value is passed to showProgress.
        model.loadingEvent.observe(getViewLifecycleOwner()) { loading: Boolean? -> loading?.let { showProgress(it) } }
        model.userDetailStatus.observe(getViewLifecycleOwner()) { onUserDetailStatus(it) }
        // userDetailResult and lockEvent both open the location list; only the building access
        // flag differs, false here and true for lockEvent.
        model.userDetailResult.observe(getViewLifecycleOwner()) { openLocationList(it, false) }
        // Like the other ConsumableValue handlers, this one acts only when consume() returns
        // non-null, and then reads value.
        model.errorEvent.observe(getViewLifecycleOwner()) { result1 ->
            if (result1.consume() != null) {
                // An empty string (no active location here) opens assign location instead of the cards.
                val uuidCard = result1.value
                if (uuidCard.isNotEmpty()) {
                    openCardDetails(uuidCard)
                } else {
                    openAssignLocation()
                }
            }
        }
        // Despite its name, this event shows no toast; its string picks the screen to open.
        model.toastEvent.observe(getViewLifecycleOwner()) { event ->
            if (event.consume() != null) {
                val action = event.value
                // An empty action opens assign location. The sentinel string opens the activity log
                // with null, and any other value is passed to the activity log as is.
                if (action.isEmpty()) {
                    openAssignLocation()
                } else if ("ACTION_STRING_UG_ACTIVE_AND_NO_LOCATION_FOUND" == action) {
                    openActivityLog(null)
                } else {
                    openActivityLog(action)
                }
            }
        }
        // userDetailEvent opens PINs through onPinEvent, and unlockEvent below opens the view-all
        // screen.
        model.userDetailEvent.observe(getViewLifecycleOwner()) { onPinEvent(it) }
        model.lockEvent.observe(getViewLifecycleOwner()) { openLocationList(it, true) }
        model.unlockEvent.observe(getViewLifecycleOwner()) { openViewAll(it) }
        model.forbiddenEvent.observe(getViewLifecycleOwner()) { event ->
            if (event.consume() != null) {
                val message = event.value
                // The dialog is skipped when the fragment is detached or the message is empty.
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }

        // A non-null user refreshes the header, the menu and the host binding. Null means the user
        // was not found: a toast is shown and the activity finishes.
        model.userDetail
            .observe(getViewLifecycleOwner()) { result: UserDetailInfo? ->
                if (result != null) {
                    updateUserHeader(result.data.getSmallAvatarUrl(), result.data.name, false)
                    if (::optionMenu.isInitialized) updateOptionsMenu(optionMenu, result.data)
                    // Casts without a check, so the host must be a UserDetailActivity.
                    val userDetailActivity = activity as UserDetailActivity
                    userDetailActivity.binding.setUserDetailViewModel(userDetailActivity.userDetailViewModel)
                } else {
                    val fragmentActivity = requireActivity()
                    val message = requireContext().getString(R.string.txt_user_detail_not_found)
                    // The toast is wrapped so that an exception while showing it is logged and
                    // finish still runs.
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
        // The binding is stored only after all observers are registered; onViewCreated and the
        // menu callbacks read it later.
        userDetailPanelBinding.setUserDetailViewModel(model)
        binding = userDetailPanelBinding
        // Without this call, onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true)

        return binding.getRoot()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation reports user_location_removed as false.
            android.R.id.home -> finishWithResult(false)
            R.id.action_delete_user -> {
                val messageId = R.string.alert_message_delete_user
                val context: Context = requireContext()

                // No delete starts here; the confirm dialog hands the answer to
                // UserDetailDialogClickListener.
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
        // Returning true marks home and delete as handled, so they do not reach super.
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
    }

    /** The "no location here" screen (DA 1001016); its assign button's result comes back to onGroupListResult. */
    fun openAssignLocation() {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("fragment_type", 1001016L)
        // The result comes back through groupListLauncher, not startActivity, so onGroupListResult
        // can react to it.
        groupListLauncher.launch(intent)
    }

    /**
     * Called back by the view model. The menu may not exist yet, and onCreateOptionsMenu applies
     * the user later in that case.
     */
    override fun onUserLoaded(userDetailModel: UserDetail) {
        if (::optionMenu.isInitialized) updateOptionsMenu(optionMenu, userDetailModel)
    }

    override fun onUserRefreshed() {
        // A refresh closes this screen and reports user_location_removed as true.
        finishWithResult(true)
    }

    /**
     * Extras come from the currently loaded user; before the load the name is "" and canDeleteUser
     * gets null. The location extra is added only when it is given. No result comes back here.
     */
    fun openCardDetails(locationUuid: String?) {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("fragment_type", 1001006L)
        intent.putExtra("card_user_name", binding.userDetailViewModel?.userDetail?.value?.data?.name.orEmpty())
        // With no user loaded, canDeleteUser falls back to access level 3.
        intent.putExtra("is_delete_user_card", canDeleteUser(binding.userDetailViewModel?.userDetail?.value?.data))
        intent.putExtra("user_uuid", userUuid)
        if (locationUuid != null) {
            intent.putExtra("LOCATION_UUID_OF_USER", locationUuid)
        }
        startActivity(intent)
    }

    /**
     * Works like openCardDetails but under PIN extra keys; the user and customer UUIDs are ""
     * until the user is loaded.
     */
    fun openPinDetails(locationUuid: String?) {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("fragment_type", 1001010L)
        intent.putExtra("card_user_name", binding.userDetailViewModel?.userDetail?.value?.data?.name.orEmpty())
        intent.putExtra("is_delete_user_pin", canDeleteUser(binding.userDetailViewModel?.userDetail?.value?.data))
        intent.putExtra("pin_user_uuid", binding.userDetailViewModel?.userDetail?.value?.data?.uuid.orEmpty())
        intent.putExtra("pin_badge_user_uuid", binding.userDetailViewModel?.userDetail?.value?.data?.customer_uuid.orEmpty())
        if (locationUuid != null) {
            intent.putExtra("pin_location_uuid", locationUuid)
        }
        startActivity(intent)
    }

    /**
     * With no user recorded it only finishes. Otherwise it stores the user as JSON under
     * pref_intent_user_detail_model, sets RESULT_OK with user_location_removed = bool, and
     * finishes; for example, onUserRefreshed passes true.
     */
    fun finishWithResult(bool: Boolean) {
        val model = userDetailModel
        if (model != null) {
            val returnIntent = Intent()
            // Hand the current user over to the caller through the encrypted preferences
            val json = Gson().toJson(model)
            val editor = CryptoPreferenceManager.sharedPreferences.edit()
            // The editor is also kept in CryptoPreferenceManager.editor, and the apply below goes
            // through that field.
            CryptoPreferenceManager.editor = editor
            editor.putString("pref_intent_user_detail_model", json)
            CryptoPreferenceManager.editor?.apply()
            returnIntent.putExtra("user_location_removed", bool)
            requireActivity().setResult(Activity.RESULT_OK, returnIntent)
            requireActivity().finish()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Shows the crop layout on the host activity with an oval crop window at a fixed 1:1 ratio,
     * then loads the image.
     */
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
        // The image loads asynchronously, so the crop layout is already visible before the picture
        // arrives.
        userDetailActivity.binding.cropBinding.cropImageView.setImageUriAsync(uri)
    }

    /**
     * An empty name leaves the title unchanged, and a null URL loads "". With gaveAccess true,
     * Picasso's cache entry for the URL is dropped first and the flag is also passed to loadImage.
     */
    fun updateUserHeader(
        imageUrl: String?,
        name: String?,
        gaveAccess: Boolean,
    ) {
        if (!TextUtils.isEmpty(name)) {
            (activity as UserDetailActivity).binding.titleText?.text = name
        }

        val imgView: AlsavelImageView? = (
            activity as UserDetailActivity
        ).binding.avatarImage
        if (gaveAccess && imgView != null) {
            // Drop the cached avatar so the new one is loaded
            Picasso.get().invalidate(imageUrl)
        }
        imgView?.loadImage(R.drawable.ic_avatar_user, R.drawable.ic_avatar_user, imageUrl ?: "", gaveAccess)

    }

    /**
     * The delete item is shown only when canDeleteUser allows it, the policy allows deleting
     * users, and the status equals ACTIVE's value ignoring case; for example, "Active" and
     * "ACTIVE" match. Any exception is logged remotely and not rethrown.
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
            // Getting the stack trace is guarded too, so the catch block cannot throw itself; it
            // falls back to "".
            val stackTraceString = try {
                Log.getStackTraceString(e)
            } catch (ex: Exception) {
                ""
            }
            AppLogger.logRemote(TAG2, "validateOptionMenu : onException -> $stackTraceString")
        }
    }

    /**
     * Returns null when external storage has no cache dir. The authority is the package name plus
     * ".provider", which has to match a FileProvider declared for the app.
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
        EventManager.getInstance2(requireContext())
        // Runs on every resume, so returning from a launched screen logs the screen view again.
        EventManager.screenView("User Details")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the layout's data binding observe the view model's LiveData for the view's
        // lifetime.
        binding.setLifecycleOwner(getViewLifecycleOwner())
        // Copies policy permissions into view model flags for the layout. Notify also needs
        // isNotifyAllowed, at least one of email, SMS or push, and the group feature off.
        binding.userDetailViewModel?.isEnabled?.value = PolicyManager.getInstance().canEditUserDetail
        binding.userDetailViewModel?.isVisible?.value = PolicyManager.getInstance().canViewUserDetail
        binding.userDetailViewModel?.isNotifyEnabled?.value = isNotifyAllowed() &&
            (
                PolicyManager.getInstance().canNotifyByEmail ||
                    PolicyManager.getInstance().canNotifyBySms ||
                    PolicyManager.getInstance().canNotifyByPush
                ) &&
            !userGroupFeatureEnabled
        // These three flags follow the group feature flag, with isBusy as its inverse.
        binding.userDetailViewModel?.isBusy?.value = !userGroupFeatureEnabled
        binding.userDetailViewModel?.isDeleting?.value = userGroupFeatureEnabled
        binding.userDetailViewModel?.isLoading?.value = userGroupFeatureEnabled
        binding.userDetailViewModel?.isUpdating?.value = PolicyManager.getInstance().canEditUserAccess ||
            PolicyManager.getInstance().canEditUserLocation

        // The load starts only when the binding holds a view model. The listener is set first, so
        // the callbacks can reach this fragment.
        val x = binding.userDetailViewModel
        if (x != null) {
            val userUuid = this.userUuid
            val lastLocationCustomerUuid: String = getLastPropertyUuid()
            val areGroupsNested = userGroupFeatureEnabled
            x.listener = this
            val repo = x.userDetailRepository
            val isLoading = x.loadingEvent
            // Both branches raise loading and call updateAvatar with the group flag as the third
            // argument. The boolean callback arguments are false here, while onLocationResult
            // passes true when it reloads.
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
        // The rows, by the views the binding maps into them: detailsLayout user groups,
        // headerLayout access overview, contactLayout locations and accessLayout building access
        // (both set by the binding), statusLayout cards, footerLayout PINs, groupsLayout activity.
        binding.groupsLayout.setOnClickListener(UserDetailActionClickListener(this, 0))
        binding.statusLayout.setOnClickListener(UserDetailLocationClickListener(this, 0))
        binding.footerLayout.setOnClickListener(UserDetailStatusClickListener(this, 0))
        // The user groups screen, like the access overview below, returns through galleryLauncher,
        // so onLocationResult decides whether to reload.
        binding.detailsLayout.setOnClickListener {
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001032L)
            intent.putExtra("INTENT_USER_UUID", userUuid)
            galleryLauncher.launch(intent)
        }
        binding.headerLayout.setOnClickListener {
            val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
            intent.putExtra("fragment_type", 1001033L)
            intent.putExtra("INTENT_USER_UUID", userUuid)
            // The access overview returns refresh_location_info, read by galleryLauncher's callback.
            galleryLauncher.launch(intent)
        }
    }

    /** The locations row needs a user policy on the role (a guess; nothing else names it). */
    fun isNotifyAllowed(): Boolean = PolicyManager.getInstance().getPropertyPolicy().hasUserPolicy

    /**
     * Starts from access level 3 when userDetail is null; otherwise UserDetail.resolveAccessLevel
     * derives the level from propertyName, the user's locations and role, and PolicyManager judges
     * it.
     */
    fun canDeleteUser(userDetail: UserDetail?): Boolean {
        var accessLevel = 3
        if (userDetail != null) {
            accessLevel = UserDetail.resolveAccessLevel(
                propertyName,
                userDetail.userLocations,
                userDetail.role,
            )
        }
        return PolicyManager.hasAccessLevel(accessLevel)
    }

    /**
     * With null it opens the log with no user extras. For "12~abc" it puts activity_log_user_id
     * "12" and activity_log_user_uuid "abc".
     */
    fun openActivityLog(s: String?) {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
        intent.putExtra("fragment_type", 1001012L)
        if (s != null) {
            // Expected format: "<userId>~<userUuid>"
            val userId_userUuid = s.split("~")
            intent.putExtra("activity_log_user_id", userId_userUuid[0])
            intent.putExtra("activity_log_user_uuid", userId_userUuid[1])
        }
        startActivity(intent)
    }

    /** The user detail status events: header, avatar upload/delete, load failure and user delete. */
    fun onUserDetailStatus(consumable: ConsumableValue<UserDetailsCallBackEvents>) {
        val out = consumable.consume()
        if (out != null) {
            val isSuccess = out.success
            val userDetails = out.userModel
            val profileName = out.name
            val profilePath = out.url
            val cache = out.cache
            val type = out.userCallBackType
            // A type string matching none of the four branches is ignored.
            when (type) {
                "UPLOAD" -> {
                    // The header is first reset with an empty URL, then loaded from the new path;
                    // both calls pass the event's cache flag.
                    updateUserHeader(null, null, cache)
                    updateUserHeader(profilePath, profileName, cache)
                    // Recording the user lets finishWithResult hand the updated avatar back to the
                    // caller.
                    userDetailModel = userDetails
                }

                "DELETE_IMAGE" -> {
                    updateUserHeader(null, null, cache)
                    userDetailModel = userDetails
                }

                "GETUSER" -> {
                    if (isSuccess) {
                        updateUserHeader(profilePath, profileName, cache)
                    } else {
                        // A failed load closes the screen without setting a result.
                        requireActivity().finish()
                    }
                }

                "DELETE" -> {
                    if (isSuccess) {
                        val intent = Intent()
                        // A successful delete returns RESULT_OK with user_remove_info; a failed
                        // one only finishes.
                        intent.putExtra("user_remove_info", "user_removed_from_list")
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        }
    }

    /** Opens the user's location list; buildingAccess selects the building access view. */
    fun openLocationList(value: ConsumableValue<UserDetailInfo>, buildingAccess: Boolean) {
        // Nothing opens while the user's uuid is empty. The whole info object goes as a JSON
        // extra.
        if (value.consume() != null) {
            val response = value.value
            if (response.data.uuid.isNotEmpty()) {
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("fragment_type", 1001005L)
                intent.putExtra("location_list_data", Gson().toJson(response))
                intent.putExtra("location_building_access", buildingAccess)
                // The result comes back through galleryLauncher's callback.
                galleryLauncher.launch(intent)
            }
        }
    }

    /** Opens the user's PINs for the matched location, or assign location when there is none. */
    fun onPinEvent(it: ConsumableValue<EventUUID>) {
        if (null != it.consume()) {
            val data = it.value
            // The PIN identifier is taken from forMercury or forAC depending on the hardware. An
            // empty one falls back to the assign location screen.
            if (isMercuryHardware) {
                // For example, an empty forMercury on such hardware opens assign location even
                // when forAC is set.
                if (data.forMercury.isNotEmpty()) openPinDetails(data.forMercury) else openAssignLocation()
            } else {
                if (data.forAC.isNotEmpty()) openPinDetails(data.forAC) else openAssignLocation()
            }
        }
    }

    /** Opens "view all" (custom attributes) for the user. */
    fun openViewAll(it: ConsumableValue<UserDetailInfo>) {
        val value = it.consume()
        if (value != null) {
            // An empty uuid opens nothing and leaves the preferences unchanged.
            if (value.data.uuid.length > 0) {
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("fragment_type", 1001027L)
                // The serialized info travels in CryptoPreferenceManager under
                // "pref_intent_user_detail_info", not as an intent extra.
                Gson().toJson(value).let { it1 ->
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("pref_intent_user_detail_info", it1)
                    CryptoPreferenceManager.editor?.apply()
                }
                // The result returns to cropImageLauncher's callback.
                cropImageLauncher.launch(intent)
            }
        }
    }

    /** The view-all result: the edited user comes back through the encrypted preferences. */
    fun onViewAllResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            // The key was written by openViewAll before the launch.
            val json = CryptoPreferenceManager.sharedPreferences.getString("pref_intent_user_detail_info", "")!!
            val userDetailInfo: UserDetailInfo? = Gson().fromJson(json, object : TypeToken<UserDetailInfo>() {}.type)
            // The entry is removed after reading so a later result cannot reuse stale data.
            CryptoPreferenceManager.sharedPreferences.edit().remove("pref_intent_user_detail_info").apply()

            // The edited user is set on userDetailModel for finishWithResult and pushed into the
            // LiveData; this fires the userDetail observer, which redraws the header and the menu.
            if (userDetailInfo != null) {
                userDetailModel = userDetailInfo.data
                binding.userDetailViewModel?.userDetail?.setValue(userDetailInfo)
                (activity as UserDetailActivity).binding.titleText?.text = userDetailInfo.data.name
            }
        }
    }

    /** The result of the location list, user groups and access overview: reload the user. */
    fun onLocationResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.let { returnIntent ->
                val isLocationUpdated = returnIntent.getBooleanExtra("refresh_location_info", false)
                AppLogger.log(TAG2, "updateLocationDetailResult -> isRefreshLocationInfo = $isLocationUpdated")

                if (isLocationUpdated) {
                    val isLocationRemoved = returnIntent.getBooleanExtra("user_location_removed", false)

                    binding.userDetailViewModel?.let { viewModel ->
                        val customerUuid = getLastPropertyUuid()
                        val repository = viewModel.userDetailRepository
                        val loadingEvent = viewModel.loadingEvent

                        // Both paths raise the loading flag before the reload. Only the
                        // non-group callback carries isLocationRemoved.
                        if (userGroupFeatureEnabled) {
                            loadingEvent.setValue(true)
                            repository.updateAvatar(userUuid, customerUuid, true,
                                GetUserDetailCallback(viewModel, customerUuid, userUuid, true))
                        } else {
                            loadingEvent.setValue(true)
                            repository.updateAvatar(userUuid, customerUuid, false,
                                UserDetailResultCallback(viewModel, true, isLocationRemoved))
                        }
                    }
                }
            }
        }
    }

    /** The picked or captured image goes to the cropper, after the storage permission if needed. */
    fun onImageResult(result: ActivityResult) {
        // flag2 picks the camera path, chosen when the result has no data URI or its action is
        // IMAGE_CAPTURE; the picked URI is used otherwise. flag1 means the permission is needed.
        var flag1 = false
        if (result.resultCode == Activity.RESULT_OK) {
            // A RESULT_OK with no intent returns without cropping or a message.
            val intent = result.data ?: return
            val data = intent.data
            // Camera captures are read from the fragment's own cache URI.
            var flag2 = false
            if (data != null) {
                val action = intent.action
                if (action != null && action == "android.media.action.IMAGE_CAPTURE") {
                    flag2 = true
                }
            } else {
                flag2 = true
            }
            val targetUri = if (flag2) createImageUri() else intent.data

            // Only when the storage permission is not granted is the URI probed. A
            // FileNotFoundException caused by ErrnoException asks for the permission; any other
            // failure goes straight to the cropper.
            if (requireActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
                // Probe the URI; a permission denial surfaces as an ErrnoException cause.
                try {
                    val stream = requireActivity().contentResolver.openInputStream(targetUri!!)
                    stream!!.close()
                    flag1 = false
                } catch (e: FileNotFoundException) {
                    flag1 = e.cause is ErrnoException
                } catch (e: Exception) {
                    flag1 = false
                }
            }

            if (flag1) {
                imageUri = targetUri
                permissionLauncher.launch("android.permission.READ_EXTERNAL_STORAGE")
            } else {
                setupCropper(targetUri!!)
            }
        }
    }

    /** After assign location: the loaded user is sent on again, which opens the location list. */
    fun onGroupListResult(result: ActivityResult) {
        // The returned data is not read. Nothing happens while the user is not loaded.
        if (result.resultCode == Activity.RESULT_OK) {
            val viewModel = binding.userDetailViewModel
            if (viewModel != null) {
                val userDetail = viewModel.userDetail
                if (userDetail.value != null) {
                    // A new ConsumableValue makes the userDetailResult observer fire again, which
                    // opens the location list without building access.
                    viewModel.userDetailResult.setValue(ConsumableValue(userDetail.value!!))
                }
            }
        }
    }

    /**
     * If the permission is denied or no image URI was stored, a toast is shown instead of the
     * cropper.
     */
    fun onStoragePermission(isGranted: Boolean) {
        val imageUri = imageUri
        // Cropping needs both the grant and a stored image URI.
        if (imageUri != null && isGranted) {
            setupCropper(imageUri)
        } else {
            Toast.makeText(requireContext(), getString(R.string.runtime_permission_denied), Toast.LENGTH_LONG).show()
        }
    }
}
