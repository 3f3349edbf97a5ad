/*
 * Lets the user toggle push and email notifications for a visitor notification and passes the
 * choice to the view model's repository. The visibility of the tick icons serves as the toggle
 * state. The ticks are seeded from CryptoPreferenceManager preferences in onResume and after each
 * result from the view model. onClick flips them, and updateNotificationPreferences reads them to
 * build a NotificationPayload. Both ticks are disabled while a request is sent and re-enabled by
 * the result observer. The screen type, read from the host activity's intent in onAttach, picks
 * the title and the flag passed to sendNotification.
 */
package notifyme

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.VisitorNotificationBindingBase
import app.prefs.CryptoPreferenceManager
import callbacks.NotifyCallback
import io.alsavel.R
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import injection.StringHelpers
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel
import settings.dto.NotificationPayload
import push.PushNotificationManager

class NotificationSelectionScreen : BaseFragment(), View.OnClickListener {

  companion object {
    const val DEFAULT_VALUE = 0
  }

  lateinit var fragmentNotifyMeBinding: VisitorNotificationBindingBase
  /**
   * Screen type from the intent; it is null when the extra is missing, and a null or empty value
   * makes the title fall back to notify_visitor_denied.
   */
  var from: String? = ""
  override fun getToolbarTitle() = getString(R.string.notification_preferences)

  override fun getToolbarAction() = "action_back"

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Guards the activity and its intent before the extra is read; if the guard fails, from keeps
    // its empty default.
    if (activity != null && requireActivity().intent != null) {
      val intent = requireActivity().intent
      from = intent.getStringExtra("transparent_screen_type")
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    fragmentNotifyMeBinding =
            DataBindingUtil.inflate(
                    inflater,
                    R.layout.fragment_notify_me,
                    container,
                    false,
                    null
            )
    val viewModel =
            (activity as AppCompatActivity).obtainViewModel(VisitorNotificationViewModel::class.java)
    viewModel.visitorNotificationResult.observe(viewLifecycleOwner) { consumableValue ->
      // The return of consume() is ignored. The icons are refreshed on every emission.
      consumableValue?.consume()
      val preferences = CryptoPreferenceManager.sharedPreferences
      // With no stored preference, the push tick shows and the email tick is hidden.
      fragmentNotifyMeBinding.pushTickIcon.visibility =
              if (preferences.getBoolean("push_notifications", true)) View.VISIBLE else View.GONE
      fragmentNotifyMeBinding.emailTickIcon.visibility =
              if (!preferences.getBoolean("email_notifications", false)) View.GONE else View.VISIBLE
      // Re-enables the ticks that updateNotificationPreferences disabled before sending, so the
      // user can toggle again once a result arrives.
      fragmentNotifyMeBinding.pushTickIcon.isEnabled = true
      fragmentNotifyMeBinding.emailTickIcon.isEnabled = true
    }
    viewModel.messageEvent.observe(viewLifecycleOwner) { message ->
      message?.let {
        // The nullable context drops a message that arrives after the screen is detached.
        context?.let { context ->
          try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
          } catch (e: Exception) {
            // The exception is appended and logged a second time only when logAndGetMessage
            // returns non-null.
            if (StringHelpers.logAndGetMessage("supposedly Toast: ", message, "Toaster", e) != null) {
              StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
            }
          }
        }
      }
    }
    // Must be assigned here, because onViewCreated reads the view model back from the binding to
    // set its navigator, and updateNotificationPreferences sends nothing while it is null.
    fragmentNotifyMeBinding.viewModel = viewModel
    setHasOptionsMenu(true)
    return fragmentNotifyMeBinding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Lets LiveData bound in the layout follow the view's lifecycle rather than the fragment's.
    fragmentNotifyMeBinding.lifecycleOwner = viewLifecycleOwner
    // updateNotificationPreferences calls navigator.showSafely, so the navigator has to be set
    // before any click is handled.
    fragmentNotifyMeBinding.viewModel?.navigator = ProgressHelper(requireContext())
    // All four views share onClick, which acts only by view id.
    fragmentNotifyMeBinding.pushLayout.setOnClickListener(this)
    fragmentNotifyMeBinding.emailLayout.setOnClickListener(this)
    fragmentNotifyMeBinding.emailTickIcon.setOnClickListener(this)
    fragmentNotifyMeBinding.pushTickIcon.setOnClickListener(this)
    fragmentNotifyMeBinding.visitorTitle.text =
            if (TextUtils.isEmpty(from)) getString(R.string.notify_visitor_denied) else from
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // The toolbar up arrow finishes the whole host activity.
      android.R.id.home -> {
        requireActivity().finish()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onResume() {
    super.onResume()
    // Uses the same defaults as the observer (push on, email off when nothing is stored), so the
    // ticks match the stored preferences each time the screen returns.
    val isPush =
            CryptoPreferenceManager.sharedPreferences.getBoolean(
                    "push_notifications",
                    true
            )
    fragmentNotifyMeBinding.pushTickIcon.visibility = if (isPush) View.VISIBLE else View.GONE
    val isEmailRequired =
            CryptoPreferenceManager.sharedPreferences.getBoolean(
                    "email_notifications",
                    false
            )
    fragmentNotifyMeBinding.emailTickIcon.visibility =
            if (isEmailRequired) View.VISIBLE else View.GONE
    EventManager.getInstance2(requireContext())
    // fails fast when the fragment is no longer attached
    requireActivity()
    // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
    EventManager.screenView("Notification Selection")
  }

  override fun onClick(view: View?) {
    if (view == null) return
    when (view.id) {
      // Flips the email tick, then sends both current tick states.
      R.id.llBy_email -> {
        fragmentNotifyMeBinding.emailTickIcon.visibility =
                if (fragmentNotifyMeBinding.emailTickIcon.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        updateNotificationPreferences()
      }
      R.id.llBy_push_notifications -> {
        fragmentNotifyMeBinding.pushTickIcon.visibility =
                if (fragmentNotifyMeBinding.pushTickIcon.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        updateNotificationPreferences()
        // The argument is true when push was just switched off, meaning the tick is now hidden;
        // the preference update above is started first.
        val pushNotificationManager = PushNotificationManager(requireContext())
        pushNotificationManager.updatePushNotifications(
                activity,
                fragmentNotifyMeBinding.pushTickIcon.visibility == View.GONE
        )
      }
    }
  }

  /**
   * Disables both ticks before sending, and the visitorNotificationResult observer re-enables
   * them. With a null view model nothing is sent.
   */
  fun updateNotificationPreferences() {
    fragmentNotifyMeBinding.pushTickIcon.isEnabled = false
    fragmentNotifyMeBinding.emailTickIcon.isEnabled = false
    val model = fragmentNotifyMeBinding.viewModel
    if (model != null) {
      val emailChecked = fragmentNotifyMeBinding.emailTickIcon.visibility == View.VISIBLE
      val pushChecked = fragmentNotifyMeBinding.pushTickIcon.visibility == View.VISIBLE
      val context = requireContext()
      // Case-sensitive match of the screen type against notify_visitor_arrives; for example, from
      // = null or "" gives false.
      val visitorArrives = !TextUtils.isEmpty(from) && from.equals(
              getString(R.string.notify_visitor_arrives),
              ignoreCase = false
      )
      model.navigator.showSafely()
      // The text setting is not editable on this screen; its stored value, default false, is sent
      // unchanged next to the two tick states.
      val textNotifications =
              CryptoPreferenceManager.sharedPreferences.getBoolean("text_notifications", false)
      // One item whose flags are ordered email, push, text and labelled visitor_arrived; for
      // example, email shown, push hidden and no stored text value give flags (true, false,
      // false).
      val notificationPayload =
              NotificationPayload(
                      listOf(
                              NotificationPayload.NotificationItem(
                                      NotificationPayload.NotificationItem.NotificationFlags(
                                              emailChecked,
                                              pushChecked,
                                              textNotifications
                                      ),
                                      context.getString(R.string.visitor_arrived)
                              )
                      )
              )
      val unitNotifyCallback =
              NotifyCallback(model, context)
      model.visitorNotificationRepository.sendNotification(
              notificationPayload,
              visitorArrives,
              unitNotifyCallback
      )
    }
  }
}
