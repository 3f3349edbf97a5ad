/*
 * Builds the settings screen: a profile header, a stored twistAndGo switch, rows that open other
 * screens through DetailBaseActivity's fragment_name extra, a logout confirmation and a PrilaZo
 * trigger count. onCreateView creates binding and triggerLoader, so both exist before
 * onViewCreated wires the click and check listeners. They also exist before onResume fills the
 * header and applies policy visibility, and, with PrilaZo access, connects RealtimeClient and
 * requests the count. The result comes back through TriggerCountCallback, which writes into this
 * fragment's binding or hides the count row. onPause unsubscribes this location and disconnects
 * what onResume connected.
 */
package app.screens

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.firebase.crashlytics.FirebaseCrashlytics

import androidx.databinding.DataBindingUtil

import app.databinding.HomeSettingsBinding as FragmentSettingBinding
import app.admin.base.BaseAdminFragment
import app.channel.RealtimeClient
import app.customplan.CustomPlanRepository
import app.prilazo.model.TriggerCountRequestModel
import app.prilazo.model.TriggerCountResponseModel as TriggerCountResponse
import app.error.ErrorResponseModel
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import profile.ProfileFragment

import io.intercom.android.sdk.Intercom
import app.session.ConfirmDialogClickListener
import app.session.LogoutHelper
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.sdk.MobileAccessProvider
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.LoadListener
import io.alsavel.core.utils.AlsavelUtils.SystemUtils

import java.util.Locale

/**
 * Handles row clicks itself through onClick and the twistAndGo switch through onCheckedChanged,
 * both registered in onViewCreated.
 */
class SettingFragment : BaseAdminFragment(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    /**
     * Assigned in onCreateView; any member or callback that reads it earlier throws, since it is
     * lateinit.
     */
    private lateinit var binding: FragmentSettingBinding

    /**
     * Created in onCreateView; loadTriggeredCount sends nothing while it is still null.
     */
    private var triggerLoader: CustomPlanRepository? = null

    /**
     * Receives the trigger count result for one location. As a nested class it can reach the
     * fragment's private binding, logTag and hideTriggerCount. It writes straight into that
     * binding when the response arrives.
     */
    class TriggerCountCallback(
        private val context: Context?,
        private val fragment: SettingFragment,
        private val locationUuid: String
    ) : LoadListener<TriggerCountResponse> {
        /**
         * A null context or throwable returns before hideTriggerCount, leaving the progress
         * visible; otherwise the localized message, if any, is toasted and the count row hidden.
         */
        override fun onError2(e: Throwable?) {
            if (context == null || e == null) return
            e.localizedMessage?.let {
                // Toast failures are caught and logged, so the row is still hidden afterwards.
                try {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("Toaster", "supposedly Toast: $it")
                    e.message?.let { msg -> Log.e("Toaster", "toast exception: $msg") }
                }
            }
            fragment.hideTriggerCount()
        }

        /**
         * The status code argument is not read. A null message skips the toast but still hides the
         * row; only a null context returns early.
         */
        override fun onStatus(errorResponse: ErrorResponseModel, i: Int) {
            if (context == null) return
            errorResponse.message?.let {
                try {
                    Toast.makeText(context, it, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("Toaster", "supposedly Toast: $it")
                    e.message?.let { msg -> Log.e("Toaster", "toast exception: $msg") }
                }
            }
            fragment.hideTriggerCount()
        }

        /**
         * Picks the entry whose locationUuid matches the one given at construction, ignoring case,
         * and shows its count. Example: entries A with count 0 and B with count 3, looked up with
         * "b", match B and set the label to 3, a space and the triggered string.
         */
        override fun onSuccess(result: TriggerCountResponse) {
            context ?: return

            // Progress is hidden first, so every path below only has to decide about the label.
            fragment.binding.triggerCountProgress.visibility = View.GONE

            try {
                val locWiseTrigObj = result.data.locationWisePrilaZo
                // A null or empty list means there is nothing to show, so both views are hidden.
                if (locWiseTrigObj.isNullOrEmpty()) {
                    fragment.hideTriggerCount()
                    return
                }
                // now getting the trigger record for given location uuid
                var triggeredCount = 0
                // Only the first matching entry is used; with no match the label keeps the GONE
                // state loadTriggeredCount gave it.
                for (obj in locWiseTrigObj) {
                    if (!obj.locationUuid.equals(locationUuid, true)) continue
                    triggeredCount = obj.prilaZoTriggerCount
                    // update UI
                    fragment.binding.triggerCountLabel.text = String.format(
                        Locale.getDefault(),
                        "%d %s",
                        triggeredCount,
                        context.getString(R.string.triggered)
                    )

                    // A count of zero hides the label even though its text was just set.
                    fragment.binding.triggerCountLabel.visibility = if (triggeredCount > 0) View.VISIBLE else View.GONE
                    break
                }

            } catch (e: Exception) {
                // Reading the stack trace is guarded itself, so the remote report and the fallback
                // toast still happen.
                val stackTrace = try {
                    Log.getStackTraceString(e)
                } catch (_: Exception) { "" }
                BugfenderLogger.logRemote(
                    fragment.logTag,
                    "getTriggeredCount -> $stackTrace"
                )

                // Any exception while reading the result or updating the views ends in a generic
                // message and a hidden count row.
                val message = context.getString(R.string.something_went_wrong_title)
                try {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                } catch (e: Exception) {
                    Log.e("Toaster", "supposedly Toast: $message")
                    e.message?.let { msg -> Log.e("Toaster", "toast exception: $msg") }
                }
                fragment.hideTriggerCount()
            }
        }
    }

    /**
     * Tag passed to BugfenderLogger.logRemote here and by TriggerCountCallback.
     */
    private val logTag = "SettingFragment"

    /**
     * Runs on every return to the screen, so the header, switch, visibility and trigger count are
     * refreshed from stored values each time.
     */
    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        arguments?.let {
            // The value is compared with two class names and then cleared, so the same screen is
            // not opened again on the next resume.
            val fragmentToOpen = it.getString("fragmentToOpen", "")
            if (fragmentToOpen == "io.alsavel.Fragments.DeviceStatusFragment") {
                openDeviceStatus()
            } else if (fragmentToOpen == "io.alsavel.Fragments.NotifyMeFragment") {
                // Named, not linked, until the notification screen is in the build.
                navigateToFragment(parentFragmentManager.fragmentFactory.instantiate(
                    requireContext().classLoader, "app.notification.NotificationFragment") as BaseFragment)
            }
            if (arguments != null) {
                // With an empty string stored, a later resume matches neither branch.
                arguments?.putString("fragmentToOpen", "")
                arguments = arguments
            }
        }
        // The switch defaults to on when twistAndGo was never stored. The check listener is
        // already registered, so a changed value here runs onCheckedChanged, which writes the same
        // value back and refreshes SDK settings.
        binding.twistGoToggleSwitch.isChecked = CryptoPreferenceManager.sharedPreferences.getBoolean("twistAndGo", true)
        val userModel = CryptoPreferenceManager.userModel
        binding.userName.text = CryptoPreferenceManager.userUuid
        binding.userRole.text = formatRoleName(getCurrentRoleName())

        val imageUrl: String? = userModel?.avatarUrl
        // TextUtils.isEmpty treats null and empty alike, so either case shows the initials view
        // instead of the remote image.
        if (!TextUtils.isEmpty(imageUrl)) {
            binding.userProfileImage.visibility = View.VISIBLE
            binding.defaultProfile.visibility = View.GONE
            binding.userProfileImage.loadImage(R.drawable.ic_person_placeholder,
                R.drawable.ic_person_placeholder, imageUrl, false)
        } else {
            binding.userProfileImage.visibility = View.GONE
            binding.defaultProfile.visibility = View.VISIBLE
            SystemUtils.setProfileInitials(binding.defaultProfile)
        }
        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        val tag = "Settings"
        EventManager.screenView(tag)
        // Any exception from the policy, realtime or loading steps is recorded to Crashlytics
        // instead of escaping onResume.
        try {
            updateVisibility()
            if (PolicyManager.hasPrilaZoAccess()) {
                // connect runs only when a client instance exists; onPause makes the same check
                // before unsubscribing and disconnecting.
                if (RealtimeClient.RealtimeClientProvider.getInstance() != null) {
                    RealtimeClient.connect()
                }
                // propertyName becomes the uuid the callback matches against, and
                // loadTriggeredCount also puts it in the request body.
                loadTriggeredCount(requireContext(), propertyName)
                // Fleet manager listeners are registered 100 ms later through the label's message
                // queue, so this runs after onResume has returned.
                binding.triggerCountLabel.postDelayed({
                    SdkManager.getInstance().registerFleetManagerListeners()
                }, 100)
            } else {
                // Without PrilaZo access no request is made and the count row stays hidden.
                hideTriggerCount()
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * The logout card's confirm (was ActionClickListener's branch 7): the dialog's positive button
     * logs out through LogoutHelper, whose end starts the landing screen (startPagerActivity).
     */
    fun confirmLogout() {
        // The activity is captured once and shared by the dialog listener and the logout callback,
        // which hands it to startPagerActivity.
        val activity = requireActivity()
        val logoutCallback = object : LogoutHelper.LogoutCallback {
            override fun onLogoutComplete() {
                startPagerActivity(activity)
            }
        }
        val confirmListener = ConfirmDialogClickListener(LogoutHelper(), activity, logoutCallback)
        val message = activity.getString(R.string.are_you_sure_want_to_logout)
        val positiveText = activity.getString(R.string.logout)
        val negativeText = activity.getString(R.string.cancel)
        // Nothing is logged out until the positive button is pressed in this dialog.
        MessageDialog(activity, confirmListener, null, message, positiveText, negativeText).show()
    }

    /**
     * Restarts at the landing screen: the task's activities are finished and DetailAppActivity
     * starts in a fresh task with LandingFragment in fragment_name. A null activity does nothing.
     * startActivity is the fragment's own, which throws if the fragment is no longer attached;
     * that exception is only logged.
     */
    fun startPagerActivity(act: Activity?) {
        if (act == null) return

        try {
            // DetailAppActivity and the landing screen are named, not linked, until they are in
            // the build.
            val intent = Intent().setClassName(act, "io.alsavel.Activity.DetailAppActivity")
            intent.putExtra("fragment_name", "app.base.fragment.LandingFragment")
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            // finishAffinity closes this activity and those below it in its task before the new
            // start.
            ActivityCompat.finishAffinity(act)
            startActivity(intent)
            // Must be set right after the activity starts for the fade to apply.
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        } catch (e: Exception) {
            val s = try {
                Log.getStackTraceString(e)
            } catch (_: Exception) { "" }
            BugfenderLogger.logRemote(logTag, "startPagerActivity() -> $s")
        }
    }

    /**
     * Undoes the realtime connection opened in onResume. It unsubscribes this location before
     * disconnecting.
     */
    override fun onPause() {
        super.onPause()
        // unregister listeners
        val myUuid = propertyName
        // Both calls check for a client on their own; the unsubscribe uses propertyName, the same
        // value onResume loaded the count for.
        if (RealtimeClient.RealtimeClientProvider.getInstance() != null) RealtimeClient.unsubscribe(myUuid)
        if (RealtimeClient.RealtimeClientProvider.getInstance() != null) RealtimeClient.disconnect()
    }

    /**
     * Shows progress and hides the label, then requests counts whose result arrives through
     * TriggerCountCallback. If triggerLoader is null, the views are left untouched and nothing is
     * sent.
     */
    private fun loadTriggeredCount(context: Context, uuid: String) {
        if (triggerLoader != null) {
            binding.triggerCountProgress.visibility = View.VISIBLE
            binding.triggerCountLabel.visibility = View.GONE
            // The request body lists this location. The path uses its customer uuid. The callback
            // matches results against the uuid argument.
            val list: ArrayList<String> = ArrayList()
            list.add(this.propertyName)
            val model = TriggerCountRequestModel(list)
            val locUuid = getLastPropertyUuid()
            triggerLoader!!.requestTriggerCount(
                locUuid,
                model,
                TriggerCountCallback(context, this, uuid)
            )
        }
    }
    /**
     * Shared end state for failures and missing access: both the spinner and the count text are
     * hidden.
     */
    private fun hideTriggerCount() {
        binding.triggerCountProgress.visibility = View.GONE
        binding.triggerCountLabel.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the fragment's layoutInflater instead of the inflater argument, and not
        // attached to container; the returned root is attached by the fragment.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_setting, container, false)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        dispatchToolbarTheme(ActionHandler.PrimaryItem())
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        // onViewCreated and updateVisibility run later and set cardEmergency, txtEmergencyTitle,
        // txtLogsTitle and cardLogs again from policy. Only the last three hides made here stay in
        // effect.
        if (CryptoPreferenceManager.accessProviderLabel == MobileAccessProvider.RENSATRO.name) {
            // Applies only when the stored access provider label equals the RENSATRO constant's
            // name.
            binding.cardEmergency.visibility = View.GONE
            binding.txtEmergencyTitle.visibility = View.GONE
            binding.accessModeContainer.visibility = View.GONE
            binding.txtLogsTitle.visibility = View.GONE
            binding.cardLogs.visibility = View.GONE
            binding.twistGoContainer.visibility = View.GONE
            binding.renleTroContainer.visibility = View.GONE
        }
        triggerLoader = CustomPlanRepository()

        // Logout uses its own lambda, so onClick has no branch for cardLogout.
        binding.cardLogout.setOnClickListener {
            confirmLogout()
        }
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let { actt ->
            if (actt.intent != null) {
                requireActivity().intent.getBooleanExtra("user_role", false)
            }
        }
    }

    /**
     * Shared by the fragmentToOpen request in onResume and the device status row.
     */
    fun openDeviceStatus() {
        val intent = Intent(activity, DetailBaseActivity::class.java)
        intent.putExtra("fragment_name", "app.ui.fragment.DevicesStatusFragment")
        requireActivity().startActivity(intent)
    }



    /**
     * An empty title; onPrepareOptionsMenu also dispatches an empty title and action_none.
     */
    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getToolbarAction(): String? {
        return "no_action"
    }

    /**
     * While shown, re-applies title, navigation visibility, action and theme each time the menu is
     * prepared; a hidden fragment returns before super is called.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (isHidden) return

        if (!isHidden) {
            dispatchToolbarTitle("")
            dispatchNavigationVisibility(false)
            dispatchAction("action_none")

            dispatchToolbarTheme(ActionHandler.PrimaryItem())
        }

        super.onPrepareOptionsMenu(menu)
    }

    /**
     * Makes this fragment the click listener for the rows, the office image and cardEmergency, and
     * the check listener for the switch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.accessModeContainer.setOnClickListener(this)
        binding.profileContainer.setOnClickListener(this)
        binding.twistGoContainer.setOnClickListener(this)
        binding.twistGoToggleSwitch.setOnCheckedChangeListener(this)
        binding.bluetoothSensitivityContainer.setOnClickListener(this)
        binding.activityLogContainer.setOnClickListener(this)
        binding.notificationContainer.setOnClickListener(this)
        binding.deviceStatusContainer.setOnClickListener(this)
        binding.renleTroContainer.setOnClickListener(this)

        binding.liveHelpContainer.setOnClickListener(this)
        binding.faqContainer.setOnClickListener(this)
        binding.imageOffice.setOnClickListener(this)
        binding.cardEmergency.setOnClickListener(this)
        // updateVisibility in onResume later sets these same two views from elevated access, and
        // that later value is what shows unless it throws first.
        val logsVisibility = if (PolicyManager.hasGlobalAdminFlag()) View.VISIBLE else View.GONE
        binding.cardLogs.visibility = logsVisibility
        binding.txtLogsTitle.visibility = logsVisibility
    }

    /**
     * Called from onResume, so for these four views it overrides what onCreateView and
     * onViewCreated set.
     */
    private fun updateVisibility() {
        val hasEmergPlanAccess = PolicyManager.hasPrilaZoAccess()
        val hasElevatedAccess = PolicyManager.hasElevatedAccess()

        binding.cardEmergency.visibility = if (hasEmergPlanAccess) View.VISIBLE else View.GONE
        binding.txtEmergencyTitle.visibility = if (hasEmergPlanAccess) View.VISIBLE else View.GONE
        binding.txtLogsTitle.visibility = if (hasElevatedAccess) View.VISIBLE else View.GONE
        binding.cardLogs.visibility = if (hasElevatedAccess) View.VISIBLE else View.GONE
    }
    /**
     * The two location branches show a dialog, twist go toggles the switch and live help opens
     * Intercom; every other branch starts an activity. A view id that matches no branch does
     * nothing.
     */
    override fun onClick(v: View?) {
        // Returning when detached keeps the requireActivity calls below from throwing.
        if (activity == null) return
        // The screens the rows open are named by class name, not linked, until they are in the
        // build.
        when (v?.id) {
            R.id.access_mode_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "norvatra.NorvaTraFragment")
                activity?.startActivity(intent)
            }
            R.id.profile_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", ProfileFragment::class.java.name)
                activity?.startActivity(intent)
            }
            R.id.twist_go_container -> {
                // performClick toggles the switch, which in turn runs onCheckedChanged.
                binding.twistGoToggleSwitch.performClick()
            }
            R.id.bluetooth_sensitivity_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "bluetooth.BluetoothSensitivityFragment")
                activity?.startActivity(intent)
            }
            R.id.activity_log_container -> {
                // This screen is chosen by the fragment_type value, not a fragment name. It is
                // started from the activity with request code 700, so its result reaches the
                // activity's onActivityResult, not this fragment's.
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity")
                intent.putExtra("fragment_type", 1001025L)
                activity?.startActivityForResult(intent, 700)
            }
            R.id.device_status_container -> {
                openDeviceStatus()
            }
            R.id.notification_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "app.notification.NotificationFragment")
                activity?.startActivity(intent)
            }
            R.id.add_key_manually_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "addkey.RenleTroFragment")
                requireActivity().startActivity(intent)
            }
            R.id.cardEmergency -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "app.emergency3.ActivityLogFragment")
                intent.putExtra("fragment_remove_toolbar_shadow", true)
                requireActivity().startActivity(intent)
            }

            R.id.faq_container -> {
                val intent = Intent(requireActivity(), DetailBaseActivity::class.java)
                intent.putExtra("fragment_name", "faq.FaqFragment")
                activity?.startActivity(intent)
            }
            R.id.live_help_container -> {
                // Opens the Intercom messenger directly; no activity is started.
                Intercom.client().displayMessenger()
            }
            R.id.locationButton -> {
                // This id and image_office both show the location dialog with a callback built
                // from the current navigation type, as the action_location menu item does.
                showLocationDialog(NavigationCallback(this, PolicyManager.getNavigationType()))
            }
            R.id.image_office -> {
                showLocationDialog(NavigationCallback(this, PolicyManager.getNavigationType()))
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the twistAndGo switch is handled; other buttons are ignored.
        if (buttonView.id == R.id.twist_go_toggle_switch) {
            // The editor is stored in editor before it is applied. apply() updates the
            // in-memory preferences at once and writes to disk in the background.
            CryptoPreferenceManager.sharedPreferences.edit().also {
                CryptoPreferenceManager.editor = it
            }.putBoolean("twistAndGo", isChecked)
            CryptoPreferenceManager.editor?.apply()
            // SDK settings are refreshed after apply, so the new value can already be read from
            // memory.
            SdkManager.getInstance().refreshSettings()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps earlier items from staying next to those of settings_menu.
        menu.clear()
        inflater.inflate(R.menu.settings_menu, menu)
        val item = menu.findItem(R.id.action_location)
        item?.isVisible = true

        // The location item's action view, if any, gets the same primary dark color set on the
        // status bar in onCreateView.
        menu.findItem(R.id.action_location)?.actionView?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark))
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Home finishes the whole activity and consumes the event. action_location opens the location
     * dialog but still falls through to super, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // first check back button
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }

        // check each item
        if (item.itemId == R.id.action_location) {
            showLocationDialog(NavigationCallback(this, PolicyManager.getNavigationType()))
        }
        return super.onOptionsItemSelected(item)
    }
}
