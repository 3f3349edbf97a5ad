/*
 * Shows the signed-in user's profile. Name, email and phone fields stay read-only until the edit
 * menu item enables them. onCreateView binds a ProfileViewModel and observes its avatar and
 * message LiveData. onViewCreated fills the view model from CryptoPreferenceManager, posts any
 * cached avatar URL and then fetches a fresh profile through the repository's coroutine scope.
 * saveProfile validates the name and email before sending an update. Any validation error goes to
 * messageEvent, which showMessage displays as a toast. tapCount, handler and resetTapRunnable
 * together detect a triple tap on the version text.
 */
package profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.adapters.InflateGsonHelper

import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.utils.ConsumableValue
import injection.StringHelpers
import android.widget.Toast
import io.alsavel.profile.viewModel.ProfileViewModel

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import app.databinding.ProfileBindingBase as ProfileBinding

import app.prefs.CryptoPreferenceManager

import app.log.BugfenderLogger

import profile.callbacks.UserDetailCallback
import profile.callbacks.ProfileUpdateCallback

import api.user.ProfileScope

import request.Credentials

import app.tasks.LiveDataUtils

import kotlinx.coroutines.launch

class ProfileFragment : BaseFragment(), View.OnClickListener, View.OnTouchListener {
    /**
     * Counts ACTION_DOWN events within the current two-second window. It is cleared by
     * resetTapRunnable or on the third tap.
     */
    var tapCount = 0
    /**
     * Created in onViewCreated on the main looper. Before that it is null, and onTouch's safe
     * calls skip the timer.
     */
    var handler: Handler? = null

    val resetTapRunnable = Runnable { this.tapCount = 0 }

    val TAG = "ProfileFragment"

    /**
     * Registered in a property initializer because the result launcher must be registered before
     * the fragment is created. A RESULT_OK from the change-password screen restarts the app into
     * the landing screen.
     */
    val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            startPagerActivity(activity)
        }
    }

    /**
     * Assigned in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentProfileBinding: ProfileBinding
    override fun getToolbarTitle(): String =
        getString(R.string.my_profile)
    override fun getToolbarAction(): String =
        "action_back"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentProfileBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile, container, false)
        val model = (activity as AppCompatActivity).obtainViewModel(ProfileViewModel::class.java) as ProfileViewModel
        val mViewModel = (activity as AppCompatActivity).obtainViewModel(ProfileViewModel::class.java) as ProfileViewModel
        // Both observers are tied to the view lifecycle, so they stop delivering once the view is
        // destroyed.
        mViewModel.profileResult.observe(viewLifecycleOwner, Observer { showProfileImage(it) })
        mViewModel.messageEvent.observe(viewLifecycleOwner, Observer { showMessage(it) })
        fragmentProfileBinding.setViewModel(mViewModel)
        fragmentProfileBinding.setViewModel(model)
        // Without this call, onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true)
        return fragmentProfileBinding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets LiveData expressions in the layout update the views.
        fragmentProfileBinding.setLifecycleOwner(viewLifecycleOwner)
        this.handler = Handler(Looper.getMainLooper())
        val viewModel: ProfileViewModel? = fragmentProfileBinding.viewModel
        if (viewModel != null) {
            val context: Context = requireContext()
            val s: String = getUserRole(getRoleCode())
            viewModel.navigator = ProgressHelper(context)
            viewModel.nameState.value = CryptoPreferenceManager.userUuid
            viewModel.emailState.value = CryptoPreferenceManager.userId
            viewModel.statusState.value = s
            val userModel: UserModel? = CryptoPreferenceManager.userModel
            if (userModel != null) {
                val avatarUrl: String? = userModel.getAvatarUrl()
                if (avatarUrl != null) {
                    // Shows the cached avatar at once; the fetch below may replace it later.
                    LiveDataUtils.postValue(avatarUrl, viewModel.profileResult)
                }
            }
            val callback = UserDetailCallback(viewModel)
            val repository: ProfileScope = viewModel.profileRepository
            // The fetch runs on the repository's own scope and reports through a callback that
            // holds the view model.
            repository.scope.launch {
                repository.fetchProfile(callback)
            }
        }
        fragmentProfileBinding.subtitleText.setOnTouchListener(this)
        fragmentProfileBinding.secondaryButton.setOnClickListener(this)
        fragmentProfileBinding.primaryButton.setOnClickListener(this)
        // The picker formats the number typed into nameInput, and saveProfile reads it back
        // through editText_registeredCarrierNumber.
        fragmentProfileBinding.countryCodePicker.registerCarrierNumberEditText(fragmentProfileBinding.nameInput)

        val userDetail: String? = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
        var userModel: UserModel? = null
        // An empty or missing stored JSON leaves userModel null, so the picker's number is set to
        // null.
        if (!TextUtils.isEmpty(userDetail)) {
            userModel = InflateGsonHelper.fromJson(UserModel::class.java, userDetail) as UserModel?
        }
        fragmentProfileBinding.countryCodePicker.fullNumber = (userModel?.getMobilePhone())
        try {
            if (getActivity() != null) {
                // Version name 1.2.3 and code 45 produce "V1.2.3#45".
                fragmentProfileBinding.subtitleText.setText(
                    String.format(
                        "V%s#%s",
                        AlsavelUtils.SystemUtils.getVersionName(requireContext()),
                        AlsavelUtils.SystemUtils.getVersionCode(requireContext()).toString()
                    )
                )
            }
        } catch (t: Throwable) {
            // If the stack trace cannot be built, an empty string is logged so the remote log call
            // still runs.
            val stackTraceString: String = try {
                Log.getStackTraceString(t)
            } catch (exception: Exception) {
                ""
            }
            BugfenderLogger.logRemote(TAG, "showVersionInfo -> " + stackTraceString)
        }
        // Fields start read-only and the primary button is hidden. Editing is turned on only from
        // the options menu.
        fragmentProfileBinding.emailInput.setEnabled(false)
        fragmentProfileBinding.phoneInput.setEnabled(false)
        fragmentProfileBinding.nameInput.setEnabled(false)

        fragmentProfileBinding.countryCodePicker.setCcpClickable(false)

        ViewUtils.hide(fragmentProfileBinding.primaryButton)
    }

    // Restarts the task on the pager screen
    fun startPagerActivity(activity: Activity?) {
        // Closes every activity in this task, then starts the named activity as a new task on the
        // landing fragment. Because the class is set by name, a missing activity throws at
        // startActivity; that exception is caught and logged remotely.
        if (activity == null) {
            return
        }
        try {
            // DetailAppActivity and the landing screen (PostFragment, the name the first commit
            // gives it here) are named, not linked, until they are in the build.
            val intent: Intent = Intent().setClassName(activity, "io.alsavel.Activity.DetailAppActivity")
            intent.putExtra("fragment_name", "app.base.fragment.LandingFragment")
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityCompat.finishAffinity(activity)
            startActivity(intent)
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (exception: Exception) {
            val stackTraceString: String = try {
                Log.getStackTraceString(exception)
            } catch (e: Exception) {
                ""
            }
            BugfenderLogger.logRemote(TAG, "startPagerActivity -> " + stackTraceString)
        }
    }

    override fun onResume() {
        super.onResume()
        if (getActivity() == null) {
            return
        }
        // Called before the screen view is logged; its return value is not used.
        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Profile")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        var result: Boolean = true
        if (id == android.R.id.home) {
            requireActivity().finish()
        } else if (id == R.id.action_edit_user) {
            setFieldsEnabled(true)
        } else if (id == R.id.action_update_user) {
            // The keyboard is hidden and the values are saved before the fields are locked, so
            // saveProfile reads the text as typed.
            hideKeyboard()
            saveProfile()
            setFieldsEnabled(false)
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * The checks run in order: a non-blank name, then a non-blank email that matches
     * Patterns.EMAIL_ADDRESS. On success a progress indicator is shown and the update runs on the
     * repository scope. Otherwise the matching error string is placed in messageEvent. For
     * example, name "  " yields enter_valid_name, and email "bob" yields enter_valid_email.
     */
    fun saveProfile() {
        // The number is only sent once more than three digits were typed
        val fullNumber: String =
            if (TextUtils.isEmpty(fragmentProfileBinding.countryCodePicker.editText_registeredCarrierNumber.text)
            ) "" else if (fragmentProfileBinding.countryCodePicker.editText_registeredCarrierNumber.text.toString().length > 3
            ) {
                // The carrier text "123" sends an empty number, while "1234" sends the picker's
                // formatted full number with its country code.
                fragmentProfileBinding.countryCodePicker.formattedFullNumber
            } else {
                ""
            }
        val viewModel: ProfileViewModel? = fragmentProfileBinding.viewModel
        if (viewModel != null) {
            val context: Context =
                requireContext()

            val fullName: String? = viewModel.nameState.value as String?
            if (!TextUtils.isEmpty(fullName?.trim()))
            {
                val emailStr: String? = viewModel.emailState.value as String?
                if (!TextUtils.isEmpty(emailStr?.trim()))
                {
                    val enterValidEmail: String? = (viewModel.emailState.value as String?)?.trim()
                    if (enterValidEmail != null && Patterns.EMAIL_ADDRESS.matcher(enterValidEmail).matches())
                    {
                        val credentials: Credentials = Credentials(
                            viewModel.nameState.value as String?,
                            viewModel.emailState.value as String?, fullNumber
                        )
                        viewModel.navigator.showSafely()
                        val callback = ProfileUpdateCallback(
                            context,
                            viewModel, credentials
                        )
                        val repository: ProfileScope = viewModel.profileRepository
                        repository.scope.launch {
                            repository.updateProfile(credentials, callback)
                        }
                        // Returning here skips the invalid-email message below.
                        return
                    }
                }
                // Reached when the email is blank or fails the pattern.
                viewModel.messageEvent.value = if (context != null) context.getString(R.string.enter_valid_email) else null
            } else {
                viewModel.messageEvent.value = if (context != null) context.getString(R.string.enter_valid_name) else null
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The change-password screen goes through the launcher so its result can trigger
        // startPagerActivity.
        if (v.getId() == R.id.txtChangePass) {
            val intent: Intent = Intent(getActivity() as Context?, DetailBaseActivity::class.java)
            // Named, not linked, until the change-password screen is in the build.
            intent.putExtra("fragment_name", "fragments.BadgeFragmentHost")
            launcher.launch(intent)
        } else if (v.getId() == R.id.btnSave) {
            hideKeyboard()
            saveProfile()
            setFieldsEnabled(false)
        }
    }

    // Three taps within two seconds open the about screen
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        val action: Int = event.getAction()
        if (action == MotionEvent.ACTION_DOWN) {
            if (tapCount == 0) {
                // The first tap starts a two-second timer that clears the count. Taps at 0, 0.5
                // and 1.2 s open the about screen. With taps at 0, 1 and 2.5 s, the count is
                // cleared at 2 s, so the third tap starts a new window.
                handler?.postDelayed(resetTapRunnable, 2000L)
            }
            tapCount += 1
            if (tapCount == 3) {
                // Removes the pending reset so it cannot clear the count of the next window.
                handler?.removeCallbacks(resetTapRunnable)
                tapCount = 0
                if (getActivity() != null) {
                    val intent: Intent = Intent(activity as Context?, DetailBaseActivity::class.java)
                    intent.putExtra("fragment_name", "app.screens.AboutFragment")
                    requireActivity().startActivity(intent)
                }
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            if (tapCount == 0) {
                handler?.postDelayed(resetTapRunnable, 2000L)
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }

    /**
     * Also makes the country picker clickable and colors its content with the accent color while
     * editable and black otherwise.
     */
    fun setFieldsEnabled(enabled: Boolean) {
        fragmentProfileBinding.emailInput.setEnabled(enabled)

        fragmentProfileBinding.phoneInput.setEnabled(enabled)

        fragmentProfileBinding.nameInput.setEnabled(enabled)
        fragmentProfileBinding.countryCodePicker.setCcpClickable(enabled)
        fragmentProfileBinding.countryCodePicker.setContentColor(
            if (enabled) ContextCompat.getColor(
                requireContext(),
                R.color.colorAccent
            ) else ContextCompat.getColor(
                requireContext(), R.color.black
            )
        )
    }

    /**
     * The profile image event (the branch ResultObserver 7 held): the picker gets the stored phone
     * number, and the avatar shows the image, or the initials when there is no URL.
     */
    fun showProfileImage(observerObject: ConsumableValue<String>?) {
        observerObject?.consume()
        val imageUrl = observerObject!!.value
        // Skips every view update once the fragment is detached.
        if (activity != null) {
            val countryCodePicker = fragmentProfileBinding.countryCodePicker
            val userDetail = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
            // Reads the same stored user JSON as onViewCreated, so the picker shows the saved
            // mobile number each time an avatar event arrives.
            val userModel: UserModel? = if (!TextUtils.isEmpty(userDetail)) InflateGsonHelper.fromJson(UserModel::class.java, userDetail) else null
            countryCodePicker.setFullNumber(userModel?.mobilePhone)
            if (!TextUtils.isEmpty(imageUrl)) {
                fragmentProfileBinding.avatarImage.visibility = View.VISIBLE
                fragmentProfileBinding.labelText.visibility = View.GONE
                fragmentProfileBinding.avatarImage.loadImage(R.drawable.avatar_icon_active, R.drawable.avatar_icon_active, imageUrl, false)
            } else {
                fragmentProfileBinding.avatarImage.visibility = View.GONE
                fragmentProfileBinding.labelText.visibility = View.VISIBLE
                AlsavelUtils.SystemUtils.setProfileInitials(fragmentProfileBinding.labelText)
            }
        }
    }

    /**
     * The view model's message (the branch CallbackObserver's default held) as a long toast.
     */
    fun showMessage(message: String?) {
        // Nothing is shown when the fragment is detached or the message is null. A failure from
        // the toast is logged rather than thrown.
        if (activity != null) {
            val context = context
            if (context != null && message != null) {
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    val errorMessage = StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e)
                    if (errorMessage != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
            }
        }
    }

    /**
     * The role held at the chosen location; USER when none is stored or it is not a known role.
     */
    fun getRoleCode(): UserModel.Role {
        return try {
            // Both a missing location and a missing role fall back to USER, as does any exception
            // while reading them.
            CryptoPreferenceManager.lastPropertyLocation?.role ?: UserModel.Role.USER
        } catch (e: Exception) {
            UserModel.Role.USER
        }
    }

    /**
     * The role as the profile shows it: "USER_MANAGER" becomes "User Manager".
     */
    fun getUserRole(role: UserModel.Role): String {
        // Uses Locale.ROOT so the result does not change with the device language, and "ADMIN"
        // becomes "Admin".
        return role.name.split('_').joinToString(" ") { word ->
            word.lowercase(java.util.Locale.ROOT).replaceFirstChar { it.titlecase(java.util.Locale.ROOT) }
        }
    }

    companion object {
        @JvmField
        val INITIAL_COUNT = 0
    }
}
