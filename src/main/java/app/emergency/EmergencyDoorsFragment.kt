/*
 * Runs an emergency door control screen with two slide switches, one for hold-open and one for
 * lockdown, backed by EmergencyDoorViewModel. onCreateView inflates the binding and wires the
 * LiveData observers. onViewCreated attaches swipe handlers and fetches the doors through the view
 * model's repository; an offline or failed fetch is routed to showDoorStatus. A request method
 * clears the shared result fields, starts a timed progress on its switch and launches the
 * repository call. The observers then fill lockdownResult, holdOpenResult and toastMessage, which
 * the switch's progress-end listener reads to redraw the switch and show a toast.
 */
package app.emergency

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.databinding2.EmergencyDoorBindingBase as FragmentEmergencyDoorsBinding
import app.emergency.callback.DoorsStateCallback
import app.emergency.callback.HoldOpenCallback
import app.emergency.callback.LockdownCallback
import api.emergency.EmergencyStatusListener
import application.MobileApplication
import app.tasks.LiveDataUtils

import io.alsavel.R
import io.alsavel.admin.adminDoor.emergency.viewModel.EmergencyDoorViewModel
import io.alsavel.core.base.ActionHandler
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelSlideSwitch2
import io.alsavel.core.widget.AlsavelTextView

import java.util.Locale

import kotlinx.coroutines.launch

/**
 * Passes itself to the swipe actions and NavigationChangeListener it creates; every method that
 * touches binding assumes onCreateView has already inflated it.
 */
class EmergencyDoorsFragment : InjectableFragment() {

    /**
     * Assigned in onCreateView; only refreshEmergencyDoors checks isInitialized before use.
     */
    lateinit var binding: FragmentEmergencyDoorsBinding
    /**
     * Optional; when null, the setLoading calls in the banner methods are skipped.
     */
    var statusListener: EmergencyStatusListener? = null

    // ══════════════════════════════════════════════════════════════════════
    // TOGGLE STATE
    // ══════════════════════════════════════════════════════════════════════

    var lockdownResult = false
    /**
     * A non-null value is the signal that a response or failure has arrived; the progress-end
     * listeners apply a result only when it is set.
     */
    var toastMessage: String? = null
    /**
     * Set true by a hold-open response and false by a reset or a failure; passed as holdOpen to
     * updateHoldSwitchState.
     */
    var holdOpenResult = false
    /**
     * Set true when a progress-end listener runs with a context; reset by each request and in
     * onViewCreated.
     */
    var holdCompleted = false

    /**
     * Passed to startProgress as the progress length for both switches.
     */
    val holdDurationMs = 4000L

    /**
     * Opens the location dialog with the current navigation type and access flags;
     * navigationClickListener also returns this listener.
     */
    val actionClickListener = View.OnClickListener {
        showLocationDialog(
            NavigationChangeListener(PolicyManager.getNavigationType(), this, PolicyManager.getAccessFlags())
        )
    }


    // ══════════════════════════════════════════════════════════════════════
    // LIFECYCLE

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets data binding expressions observe LiveData for the life of this view.
        binding.lifecycleOwner = viewLifecycleOwner

        // Clears results left from a previous view so a new progress-end listener can't apply a
        // stale toastMessage.
        lockdownResult = false
        toastMessage = null
        holdCompleted = false
        holdOpenResult = false

        // The switches' swipes: on asks for confirmation (lockdown, hold open), off lifts the state.
        binding.slideSwitchLockdown.onSwipedOnListener = EnableSwitchAction(this, binding.slideSwitchLockdown)
        binding.slideSwitchLockdown.onSwipedOffListener = DisableOptionAction(this)
        binding.slideSwitchHold.onSwipedOnListener = DisableSwitchAction(this, binding.slideSwitchHold)
        binding.slideSwitchHold.onSwipedOffListener = EnableOptionAction(this)
        // Runs after onCreateView has bound the view model, so binding.mViewModel is available for
        // the fetch.
        refreshEmergencyDoors()
    }

    private fun setupObservers() {
        // The cast throws if the host activity is not an AppCompatActivity.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(EmergencyDoorViewModel::class.java)
        // State observers pass isChecked false, so only the first two branches of the update
        // methods apply here: active shows the banner, inactive resets the switch.
        viewModel.holdOpenState.observe(viewLifecycleOwner) { active ->
            context?.let { updateHoldSwitchState(it, active, false) }
        }
        viewModel.lockdownState.observe(viewLifecycleOwner) { active ->
            context?.let { updateLockdownSwitchState(it, active, false) }
        }
        // Any emission of the door list, even an empty one, swaps the error layout for the
        // content.
        viewModel.emergencyDoors.observe(viewLifecycleOwner) {
            binding.errorLayout.visibility = View.GONE
            binding.emergencyContent.visibility = View.VISIBLE
            binding.doorList.visibility = View.VISIBLE
        }
        // Routes errors, including the "NoInternet" key posted by refreshEmergencyDoors, to
        // showDoorStatus.
        viewModel.errorMessage.observe(viewLifecycleOwner) { error ->
            showDoorStatus(error.consume())
        }
        viewModel.holdOpenResponse.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                holdOpenResult = true
                toastMessage = response
                // LiveData hands its latest value to any observer that attaches later. Resetting
                // to null means a re-created view sees null and skips it, and the null check
                // ignores the re-dispatch this assignment causes.
                viewModel.holdOpenResponse.value = null
            }
        }
        // The dialog shows only when consume() returns a value and the text is non-empty. The null
        // context check avoids requireContext throwing after detach.
        viewModel.message.observe(viewLifecycleOwner) { event ->
            if (event.consume() != null) {
                val message = event.value
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message)
                }
            }
        }
        viewModel.lockdownResponse.observe(viewLifecycleOwner) { response ->
            if (response != null) {
                lockdownResult = true
                toastMessage = response
                viewModel.lockdownResponse.value = null
            }
        }
        // A failure clears both result flags and stores the message. The next progress-end
        // listener then shows that message and redraws its switch with result false.
        viewModel.failureMessage.observe(viewLifecycleOwner) { message ->
            if (message != null) {
                holdOpenResult = false
                lockdownResult = false
                toastMessage = message
                viewModel.failureMessage.value = null
            }
        }
        // This call makes binding.mViewModel non-null, which refreshEmergencyDoors and both
        // request methods need before they do anything.
        binding.setViewModel(viewModel)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only user_menu's items remain, whatever the menu held before.
        menu.clear()
        inflater.inflate(R.menu.user_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // setupObservers reads binding, so inflation must come first.
        binding = FragmentEmergencyDoorsBinding.inflate(inflater, container, false)
        setupObservers()
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The location item and the Up button both open the location dialog and consume the event.
        if (item.itemId == R.id.action_location || item.itemId == android.R.id.home) {
            showLocationDialog(
                NavigationChangeListener(PolicyManager.getNavigationType(), this, PolicyManager.getAccessFlags())
            )
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Returns early while hidden, so a hidden instance neither changes the toolbar nor
        // refetches.
        if (activity == null || isHidden) {
            return
        }
        val menuParams = menu.findItem(R.id.action_filter)
        menuParams?.isVisible = false
        val menuSearch = menu.findItem(R.id.action_search)
        menuSearch?.isVisible = false
        val menuLocation = menu.findItem(R.id.action_location)
        menuLocation?.isVisible = true

        if (!isHidden) {
            dispatchToolbarTitle(getToolbarTitle())
            dispatchNavigationVisibility(true)
            dispatchAction("action_locations")
            dispatchToolbarTheme(ActionHandler.SecondaryItem())
        }
        // Each menu preparation refetches the doors, so invalidating the options menu also
        // refreshes the list.
        refreshEmergencyDoors()
        val eventManager = EventManager.getInstance2(requireContext())
        // The screen's title in ScreenRegistry (which stays out of the build until the screens it
        // names are in).
        EventManager.screenView("Admin Door Emergency Control Ceneter")
        super.onPrepareOptionsMenu(menu)
    }

    fun refreshEmergencyDoors() {
        // Returns quietly if called before onCreateView has inflated the binding.
        if (!::binding.isInitialized) {
            return
        }
        binding.mViewModel?.let { vm ->
            val locationUuid = propertyName
            val mercury = isMercuryHardware
            // When offline, the fixed key "NoInternet" is posted to errorMessage. showDoorStatus
            // matches it case-insensitively and shows the no-internet layout.
            if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                val callback = DoorsStateCallback(vm)
                val repository = vm.emergencyDoorRepository
                // The fetch runs in the repository's own scope, not one tied here to this
                // fragment's lifecycle; results reach the view model through DoorsStateCallback.
                repository.scope.launch {
                    repository.fetchEmergencyDoors(mercury, locationUuid, callback)
                }
            } else {
                LiveDataUtils.postValue("NoInternet", vm.errorMessage)
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // HOLD OPEN TOGGLE

    fun requestHoldOpen(context: Context?, isChecked: Boolean) {
        // Both results are cleared because the two switches share toastMessage. The listener
        // should only see what this request's observers store.
        lockdownResult = false
        toastMessage = null
        holdCompleted = false
        holdOpenResult = false

        // Swiping stays off until the progress ends, so a second request can't start mid-progress.
        binding.slideSwitchHold.swipeEnabled = false
        binding.slideSwitchHold.startProgress(!isChecked, holdDurationMs)
        // Once the progress animation ends, apply the request result if it has already arrived
        binding.slideSwitchHold.onProgressEndListener = {
            binding.slideSwitchHold.swipeEnabled = true
            context?.let { ctx ->
                if (toastMessage != null) {
                    // Trace: isChecked true with a success gives holdOpenResult true, so the third
                    // branch unchecks the switch and hides the status views. A failure leaves it
                    // false, so the fourth branch re-checks the switch and shows the banner.
                    updateHoldSwitchState(ctx, holdOpenResult, isChecked)
                    toastMessage?.let { message ->
                        try {
                            // Toast errors are logged rather than thrown, so the listener still
                            // goes on to set holdCompleted.
                            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Log.e("Toaster", "supposedly Toast: $message")
                            if (e.message != null) {
                                Log.e("Toaster", "toast exception: " + e.message)
                            }
                        }
                    }
                }
                holdCompleted = true
            }
        }

        // The request starts after the listener is set; the listener applies whatever the
        // observers have stored by the time the progress ends.
        binding.mViewModel?.let { vm ->
            val locationUuid = propertyName
            val mercury = isMercuryHardware
            // The callback receives the requested isChecked value along with the view model.
            val callback = HoldOpenCallback(vm, isChecked)
            val repository = vm.emergencyDoorRepository
            repository.scope.launch {
                repository.setHoldOpen(mercury, locationUuid, isChecked, callback)
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // LOCKDOWN MODE

    fun requestLockdown(context: Context?, isChecked: Boolean) {
        // Same flow as requestHoldOpen, applied to the lockdown switch; holdOpenResult is reset
        // too because both requests share toastMessage.
        lockdownResult = false
        toastMessage = null
        holdCompleted = false
        holdOpenResult = false

        binding.slideSwitchLockdown.swipeEnabled = false
        binding.slideSwitchLockdown.startProgress(!isChecked, holdDurationMs)
        // Once the progress animation ends, apply the request result if it has already arrived
        binding.slideSwitchLockdown.onProgressEndListener = {
            binding.slideSwitchLockdown.swipeEnabled = true
            context?.let { ctx ->
                if (toastMessage != null) {
                    // Trace: isChecked false with a success gives lockdownResult true, so the
                    // first branch runs showLockdownBanner and checks the switch in red.
                    updateLockdownSwitchState(ctx, lockdownResult, isChecked)
                    toastMessage?.let { message ->
                        try {
                            Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Log.e("Toaster", "supposedly Toast: $message")
                            if (e.message != null) {
                                Log.e("Toaster", "toast exception: " + e.message)
                            }
                        }
                    }
                }
                holdCompleted = true
            }
        }
        binding.mViewModel?.let { vm ->
            val locationUuid = propertyName
            val mercury = isMercuryHardware
            val callback = LockdownCallback(vm, isChecked)
            val repository = vm.emergencyDoorRepository
            repository.scope.launch {
                repository.setLockdown(mercury, locationUuid, isChecked, callback)
            }
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // HELPER FUNCTIONS
    // ══════════════════════════════════════════════════════════════════════

    fun showHoldOpenBanner() {
        // Returns when detached, because requireContext below would throw.
        context ?: return
        binding.lockdownOverlay.visibility = View.GONE
        binding.statusOverlay.visibility = View.VISIBLE
        binding.statusBanner.visibility = View.VISIBLE
        binding.statusBanner.text = getString(R.string.emergency_hold_open)
        binding.statusBanner.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.green_banner)
        )
        statusListener?.setLoading(true)
        // While hold-open shows, the lockdown switch can't be swiped; showLockdownBanner does the
        // reverse, and hideStatusViews re-enables both.
        binding.slideSwitchLockdown.swipeEnabled = false
        binding.slideSwitchHold.swipeEnabled = true
    }

    fun showLockdownBanner() {
        context ?: return
        binding.lockdownOverlay.visibility = View.VISIBLE
        // lockdownOverlay appears at once and the status overlay and banner 100 ms later on the
        // main thread. The text and colour are set right away, so the banner is ready when it
        // shows.
        Handler(Looper.getMainLooper()).postDelayed({
            binding.statusOverlay.visibility = View.VISIBLE
            binding.statusBanner.visibility = View.VISIBLE
        }, 100L)

        binding.statusBanner.text = getString(R.string.emergency_lockdown)
        binding.statusBanner.setBackgroundColor(
            ContextCompat.getColor(requireContext(), R.color.light_red)
        )
        // Loading is set true whenever a banner is up and back to false in hideStatusViews.
        statusListener?.setLoading(true)
        binding.slideSwitchHold.swipeEnabled = false
        binding.slideSwitchLockdown.swipeEnabled = true
    }

    fun hideStatusViews() {
        // Clears loading and all overlays and makes both switches swipeable again, undoing either
        // banner method.
        statusListener?.setLoading(false)
        binding.lockdownOverlay.visibility = View.GONE
        binding.statusOverlay.visibility = View.GONE
        binding.statusBanner.visibility = View.GONE
        binding.slideSwitchHold.swipeEnabled = true
        binding.slideSwitchLockdown.swipeEnabled = true
    }

    /**
     * Four cases by (holdOpen, isChecked): (true,false) shows the active banner and checks the
     * switch in green; (false,false) unchecks it and re-animates the thumb; (true,true) hides the
     * status views and unchecks it; (false,true) shows the hold-open banner text and re-checks it.
     */
    fun updateHoldSwitchState(context: Context, holdOpen: Boolean, isChecked: Boolean) {
        // Hidden first; the first branch shows it again through showHoldOpenBanner, and the last
        // branch sets it visible directly.
        binding.statusBanner.visibility = View.GONE
        if (holdOpen && !isChecked) {
            showHoldOpenBanner()
            binding.holdOpenLabel.setTextColor(ContextCompat.getColor(context, R.color.green))
            binding.slideSwitchHold.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchHold.endColor = ContextCompat.getColor(context, R.color.green)
            binding.slideSwitchHold.progressDuration = 0L
            binding.slideSwitchHold.setCheckedAnimated(true)
            binding.slideSwitchHold.swipeEnabled = true
            binding.slideSwitchHold.enableSwipeandHold = false
            binding.slideSwitchHold.startAnimation = R.raw.ic_arrows_left
        } else if (!isChecked) {
            binding.slideSwitchHold.enableSwipeandHold = false
            binding.slideSwitchHold.setSwipeDirectionVisible(true)
            binding.slideSwitchHold.checked = false
            binding.slideSwitchHold.animateThumb()
        } else if (holdOpen) {
            hideStatusViews()
            binding.slideSwitchHold.setCheckedAnimated(false)
            binding.slideSwitchHold.enableSwipeandHold = false
            binding.slideSwitchHold.startAnimation = R.raw.ic_arrows_right
            binding.slideSwitchHold.progressDuration = 0L
            binding.holdOpenLabel.setTextColor(ContextCompat.getColor(context, R.color.black))
            binding.slideSwitchHold.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchHold.endColor = ContextCompat.getColor(context, R.color.colorAccent)
        } else {
            binding.statusBanner.visibility = View.VISIBLE
            binding.statusBanner.text = getString(R.string.emergency_hold_open)
            binding.holdOpenLabel.setTextColor(ContextCompat.getColor(context, R.color.text_green))
            binding.slideSwitchHold.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchHold.endColor = ContextCompat.getColor(context, R.color.text_green)
            binding.slideSwitchHold.swipeEnabled = true
            binding.slideSwitchHold.setCheckedAnimated(true)
            binding.slideSwitchHold.enableSwipeandHold = false
            binding.slideSwitchHold.startAnimation = R.raw.ic_arrows_left
        }
    }

    /**
     * Same four cases as updateHoldSwitchState, applied to the lockdown switch with red colours
     * and showLockdownBanner.
     */
    fun updateLockdownSwitchState(context: Context, lockdown: Boolean, isChecked: Boolean) {
        // In the (false,false) case the banner's visibility is left untouched, whereas
        // updateHoldSwitchState always hides it first.
        if (lockdown || isChecked) {
            binding.statusBanner.visibility = View.GONE
        }
        if (lockdown && !isChecked) {
            showLockdownBanner()
            binding.lockdownLabel.setTextColor(ContextCompat.getColor(context, R.color.red))
            binding.slideSwitchLockdown.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchLockdown.endColor = ContextCompat.getColor(context, R.color.red)
            binding.slideSwitchLockdown.progressDuration = 0L
            binding.slideSwitchLockdown.swipeEnabled = true
            binding.slideSwitchLockdown.setCheckedAnimated(true)
            binding.slideSwitchLockdown.enableSwipeandHold = false
            binding.slideSwitchLockdown.startAnimation = R.raw.ic_arrows_left
        } else if (!isChecked) {
            binding.slideSwitchLockdown.enableSwipeandHold = false
            binding.slideSwitchLockdown.setSwipeDirectionVisible(true)
            binding.slideSwitchLockdown.checked = false
            binding.slideSwitchLockdown.animateThumb()
        } else if (lockdown) {
            binding.slideSwitchLockdown.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchLockdown.endColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchLockdown.progressDuration = 0L
            binding.slideSwitchLockdown.setCheckedAnimated(false)
            binding.slideSwitchLockdown.enableSwipeandHold = false
            binding.slideSwitchLockdown.startAnimation = R.raw.ic_arrows_right
            binding.lockdownLabel.setTextColor(ContextCompat.getColor(context, R.color.black))
            hideStatusViews()
        } else {
            // No text is assigned here, so the banner shows whatever text was last set on it.
            binding.statusBanner.visibility = View.VISIBLE
            binding.slideSwitchLockdown.startColor = ContextCompat.getColor(context, R.color.colorAccent)
            binding.slideSwitchLockdown.endColor = ContextCompat.getColor(context, R.color.red)
            binding.slideSwitchLockdown.swipeEnabled = true
            binding.slideSwitchLockdown.setCheckedAnimated(true)
            binding.slideSwitchLockdown.enableSwipeandHold = false
            binding.slideSwitchLockdown.startAnimation = R.raw.ic_arrows_left
        }
    }

    /**
     * A null message leaves every view as it is, as does a detached fragment.
     */
    fun showDoorStatus(errorMessage: String?) {
        context?.let {
            if (errorMessage != null) {
                when {
                    // Both branches hide the content and door list and show the error layout; they
                    // differ only in image and texts.
                    errorMessage.equals("NoInternet", true) -> {
                        binding.errorLayout.visibility = View.VISIBLE
                        binding.emergencyContent.visibility = View.GONE
                        binding.doorList.visibility = View.GONE

                        binding.errorImage.setImageResource(R.drawable.ic_no_internet)
                        binding.errorTitle.text = getString(R.string.no_internet_connection_title)
                        binding.errorDetail.text = getString(R.string.no_internet_connection_detail)
                    }
                    else -> {
                        binding.errorLayout.visibility = View.VISIBLE
                        binding.emergencyContent.visibility = View.GONE
                        binding.doorList.visibility = View.GONE
                        // Trace: "" gives ic_something_wrong, a hidden title and the
                        // no_emergency_door and no_emergency_detail texts. Any other non-empty
                        // text gives ic_no_doors and the visible certification title and message.
                        binding.errorImage.setImageResource(if (TextUtils.isEmpty(errorMessage)) R.drawable.ic_something_wrong else R.drawable.ic_no_doors)
                        binding.errorTitle.visibility = if (TextUtils.isEmpty(errorMessage)) View.GONE else View.VISIBLE
                        binding.errorTitle.text = getString(if (!TextUtils.isEmpty(errorMessage)) R.string.certification_title else R.string.no_emergency_door)
                        binding.errorDetail.text = getString(if (!TextUtils.isEmpty(errorMessage)) R.string.certification_expired else R.string.no_emergency_detail)
                    }
                }
            }
        }
    }

    /**
     * Matches the action passed to dispatchAction in onPrepareOptionsMenu.
     */
    override fun getToolbarAction(): String = "action_locations"

    /**
     * Toolbar navigation clicks open the same location dialog as the menu item.
     */
    override val navigationClickListener: View.OnClickListener?
        get() = actionClickListener

    companion object {

        /**
         * Shows a confirmation dialog before toggling emergency mode.
         */
        @JvmStatic
        fun showConfirmationDialog(
            context: Context,
            emergencyFragment: EmergencyDoorsFragment,
            switchButton: AlsavelSlideSwitch2,
            isHoldToggle: Boolean
        ) {
            // isHoldToggle true selects the lockdown strings for the title, message and positive
            // button; false selects the hold-open ones.
            val adb = AlertDialog.Builder(
                context, R.style.ThemeOverlay_App_MaterialAlertDialog
            )
            // Uses the fragment's layoutInflater, so the fragment must be attached; the layout is
            // inflated without a parent and handed to the dialog.
            val inflater = emergencyFragment.layoutInflater

            // Remove any previous title
            adb.setTitle(null)

            val view = inflater.inflate(R.layout.dialog_lockdown_confirmation, null)

            // The non-null assertions throw if the layout lacks these ids.
            val titleView = view.findViewById<AlsavelTextView>(R.id.confirmation_title_text)!!
            titleView.text = context.getString(
                if (isHoldToggle) R.string.emergency_lockdown else R.string.emergency_hold_open
            )

            val infoTextView = view.findViewById<AlsavelTextView>(R.id.info_view)!!
            infoTextView.text = context.getString(
                if (isHoldToggle) R.string.dialog_lockdown_mode_message else R.string.dialog_hold_mode_message
            )

            adb.setView(view)

            // Locale.ROOT keeps the upper-casing the same under every device locale. Both buttons
            // get a null listener, which with AlertDialog still dismisses the dialog on click.
            adb.setPositiveButton(
                if (isHoldToggle) emergencyFragment.getString(R.string.lockdown).uppercase(
                    Locale.ROOT
                ) else emergencyFragment.getString(R.string.hold_open)
                    .uppercase(Locale.ROOT), null
            )
            adb.setNegativeButton(emergencyFragment.getString(R.string.cancel).uppercase(Locale.ROOT), null)
            // Back presses and outside touches don't dismiss it; one of the two buttons must be
            // chosen.
            adb.setCancelable(false)

            // Dismiss any existing dialog safely
            try {
                // MessageDialog.currentDialog holds one dialog at a time. A showing one is
                // dismissed before it is replaced, and any exception from dismiss is swallowed so
                // the new dialog still appears.
                if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                    MessageDialog.currentDialog!!.dismiss()
                }
            } catch (e: Exception) {
            }

            MessageDialog.currentDialog = adb.create()
            // The show listener is set before show() so it is in place when the dialog appears; it
            // receives the context, fragment, switch and mode.
            MessageDialog.currentDialog?.setOnShowListener(
                DialogShowListener(
                    context,
                    emergencyFragment,
                    switchButton,
                    isHoldToggle
                )
            )

            MessageDialog.currentDialog?.show()
        }
    }
}
