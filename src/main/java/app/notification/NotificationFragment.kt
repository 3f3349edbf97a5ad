/*
 * Shows the notification settings screen: it loads stored preference flags into four toggles and
 * sends the visitor push and email choices through the activity-scoped view model's repository.
 * The binding is created and given its view model in onCreateView, and its listeners are wired in
 * onViewCreated. Each onResume then reloads the switch states from preferences and logs a screen
 * view. When a visitor save reports a result, the visitor switches are re-read from preferences,
 * and any non-empty message from the view model is shown as a toast.
 */
package app.notification

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.databinding.NotificationBindingBase
import app.prefs.CryptoPreferenceManager
import settings.dto.NotificationPayload
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.notification.viewModel.NotificationViewModel
import notification.NotificationSettingsCallback

/**
 * Acts as the checked-change listener for all four toggles, but only the two visitor toggles
 * trigger any work in onCheckedChanged.
 */
class NotificationFragment : BaseFragment(), CompoundButton.OnCheckedChangeListener {
    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.title_notification)
    }

    /**
     * Assigned in onCreateView, so any use before that, including from onViewCreated's superclass
     * call, throws an uninitialized-property error.
     */
    lateinit var fragmentNotificationBinding: NotificationBindingBase

    /**
     * Detaches the listeners while setting isChecked, because a programmatic change would
     * otherwise fire onCheckedChanged and send a new save. The defaults are push on and email off
     * when nothing is stored.
     */
    fun syncSwitches() {
        fragmentNotificationBinding.visitorPushToggle.setOnCheckedChangeListener(null)
        fragmentNotificationBinding.visitorEmailToggle.setOnCheckedChangeListener(null)
        
        fragmentNotificationBinding.visitorPushToggle.isChecked = CryptoPreferenceManager.sharedPreferences.getBoolean("push_notifications", true)
        fragmentNotificationBinding.visitorEmailToggle.isChecked = CryptoPreferenceManager.sharedPreferences.getBoolean("email_notifications", false)
        
        fragmentNotificationBinding.visitorPushToggle.setOnCheckedChangeListener(this)
        fragmentNotificationBinding.visitorEmailToggle.setOnCheckedChangeListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentNotificationBinding.lifecycleOwner = viewLifecycleOwner
        // The navigator set here is the progress indicator that onCheckedChanged shows before
        // sending.
        fragmentNotificationBinding.viewModel?.navigator = ProgressHelper(requireContext())
        fragmentNotificationBinding.unlockPushToggle.setOnCheckedChangeListener(this)
        fragmentNotificationBinding.mdmPushToggle.setOnCheckedChangeListener(this)
        fragmentNotificationBinding.visitorPushToggle.setOnCheckedChangeListener(this)
        fragmentNotificationBinding.visitorEmailToggle.setOnCheckedChangeListener(this)
        // The visitor settings block is visible only when the policy flag is on; otherwise it is
        // gone and takes no space.
        fragmentNotificationBinding.contentLayout.visibility = if (PolicyManager.isLocationFlagEnabled()) View.VISIBLE else View.GONE
        fragmentNotificationBinding.mdmNotificationLayout.visibility = if (CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_setting_enabled", false)) View.VISIBLE else View.GONE
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            // Both visitor toggles share this branch, so a change to either one sends the full
            // current pair. The unlock and mdm toggles fall through without effect.
            R.id.toggle_visitor_email, R.id.toggle_visitor_push -> {
                fragmentNotificationBinding.viewModel?.let { viewModel ->
                    val context: Context? = requireContext()
                    // Both switches are read here rather than using isChecked, so the payload
                    // always holds the complete push and email state.
                    val push = fragmentNotificationBinding.visitorPushToggle.isChecked
                    val email = fragmentNotificationBinding.visitorEmailToggle.isChecked
                    // The progress UI appears before the request, and NotificationSettingsCallback
                    // receives the view model, presumably to end it.
                    viewModel.navigator.showSafely()
                    viewModel.visitorNotificationRepository.sendNotification(
                        NotificationPayload(
                            listOf(
                                NotificationPayload.NotificationItem(
                                    NotificationPayload.NotificationItem.NotificationFlags(
                                        email = email,
                                        push = push,
                                        text = CryptoPreferenceManager.sharedPreferences.getBoolean("text_notifications", false)
                                    ),
                                    context?.getString(R.string.visitor_arrived)
                                )
                            )
                        ),
                        visitorSettings = true,
                        NotificationSettingsCallback(viewModel, context)
                    )
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentNotificationBinding = NotificationBindingBase.inflate(inflater, container, false)
        // The view model is scoped to the host activity, so it outlives this fragment's view. The
        // observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
        fragmentNotificationBinding.viewModel = (activity as AppCompatActivity).obtainViewModel(NotificationViewModel::class.java).apply {
            visitorNotificationResult.observe(viewLifecycleOwner) {
                // After a save result, the visitor switches are re-read from preferences, so they
                // match what is stored rather than what was tapped.
                syncSwitches()
            }
            // A failed save's message.
            messageEvent.observe(viewLifecycleOwner) { message ->
                if (!message.isNullOrEmpty()) Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
            }
        }
        setHasOptionsMenu(true)
        return fragmentNotificationBinding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button closes the whole activity, not just this fragment.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // These assignments happen with listeners attached, but the unlock and mdm ids are not
        // handled in onCheckedChanged, so no save is sent.
        fragmentNotificationBinding.mdmPushToggle.isChecked = CryptoPreferenceManager.sharedPreferences.getBoolean("mdm_notification", true)
        fragmentNotificationBinding.unlockPushToggle.isChecked = CryptoPreferenceManager.sharedPreferences.getBoolean("unlockNotification", false)
        
        syncSwitches()

        // Skips analytics when the fragment is no longer attached to an activity.
        activity ?: return
        EventManager.getInstance2(requireContext())
        // Ensures the fragment is still attached to an activity.
        requireActivity()
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Notification Control Center")
    }

    companion object {
        val initialCount = 0
    }
}
