/*
 * Lets the user pick one of three access modes and copies MDM preference flags onto the shared
 * view model. A mode click sets the chosen flag and stores the mode name under the "norvaTra" key
 * in CryptoPreferenceManager. It then reconfigures Bluetooth scanning, SDK event sending and
 * geofences, and shows a five-second progress dialog. While the fragment is resumed, any string on
 * AlsavelRxEventBus reruns the flag mapping on the UI thread. The binding is made in onCreateView
 * and the geofence manager in onViewCreated, so both must exist before onClick runs.
 */
package norvatra

import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.databinding.NorvaTraBindingBase as FragmentAccessPreferenceBinding
import geofence.GeofenceHandler
import geofence.GeofenceManager2
import io.reactivex.disposables.Disposable
import io.alsavel.R
import io.alsavel.norvaTra.viewModel.NorvaTraViewModel
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.utils.LocationUtils
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.core.utils.AlsavelRxEventBus
import app.log.BugfenderLogger as AppLogger
import app.prefs.CryptoPreferenceManager
import app.keychain2.DelayedRunnable

class NorvaTraFragment : BaseNorvaTraFragment(), View.OnClickListener {
    /**
     * Set in onCreateView; every other method reads it, so none may run before the view is
     * created.
     */
    lateinit var fragmentNorvaTraBinding: FragmentAccessPreferenceBinding
    lateinit var geofenceManger: GeofenceManager2

    /**
     * Non-null only between onResume and onPause; the null check in onResume keeps a single live
     * subscription.
     */
    var eventSubscription: Disposable? = null
    var progressHelper: ProgressHelper? = null


    /**
     * Each call replaces the field with a fresh ProgressHelper, so only the latest dialog is
     * reachable from onDestroyView.
     */
    fun showChangeModeProgress() {
        progressHelper = ProgressHelper(requireContext()).also {
            val message = getString(R.string.change_access_mode)
            it.message = message
            it.progressDialog?.setMessage(message)
        }
        progressHelper?.showSafely()
        // The delayed dismiss reads the field when it fires 5000 ms later, so it acts on whichever
        // helper was created most recently.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            progressHelper?.dismissSafely()
        }, 5000)
    }

    /**
     * Each flag is the negation of its MDM preference, and an absent key reads as false. For
     * example, a missing mdm_setting_always_mode makes apReqNone true, while
     * mdm_setting_app_open_mode stored as true makes apReqBluetooth false.
     */
    fun updateModeSwitches() {
        fragmentNorvaTraBinding.viewModel?.also {
            it.loadNorvaTra()
            it.apReqNone.value = !CryptoPreferenceManager.sharedPreferences
                    .getBoolean("mdm_setting_always_mode", false)
            it.apReqLocation.value = !CryptoPreferenceManager.sharedPreferences
                    .getBoolean("mdm_setting_phone_unlocked_mode", false)
            it.apReqBluetooth.value = !CryptoPreferenceManager.sharedPreferences
                    .getBoolean("mdm_setting_app_open_mode", false)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // resetAccessPreferences is called before the chosen flag is set, so the reset cannot
            // undo that flag.
            R.id.always_mode_radio -> {
                fragmentNorvaTraBinding.viewModel?.also { vm ->
                    vm.resetAccessPreferences()
                    vm.apRecommended.value = true
                    // A fresh editor is kept in the shared CryptoPreferenceManager.editor field.
                    // apply updates memory at once and writes to disk in the background.
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("norvaTra", "apRecommended")
                    CryptoPreferenceManager.editor?.apply()
                    AppLogger.log(vm.tag, "Access Mode: apRecommended : NorvaTraViewModel -> enabledRecommendMode()")
                    NorvaTraViewModel.restartBluetoothScan(context)

                    SdkManager.getInstance().setEventSendingMode(true, true)

                    // Parses the stored location JSON and registers those locations as geofences,
                    // the same as in the unlock mode.
                    geofenceManger.addGeofences(LocationUtils.fromJson(
                            CryptoPreferenceManager.sharedPreferences.getString("jsonLocationsString", "")))
                }
                showChangeModeProgress()
            }
            R.id.phone_unlock_mode_radio -> {
                fragmentNorvaTraBinding.viewModel?.also { vm ->
                    vm.resetAccessPreferences()
                    vm.apReqUnlock.value = true
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("norvaTra", "apReqUnlock")
                    CryptoPreferenceManager.editor?.apply()
                    AppLogger.log(vm.tag, "Access Mode: apReqUnlock : NorvaTraViewModel -> enabledScreenUnlockMode()")
                    NorvaTraViewModel.restartBluetoothScan(context)

                    SdkManager.getInstance().setEventSendingMode(true, true)
                    geofenceManger.addGeofences(LocationUtils.fromJson(
                            CryptoPreferenceManager.sharedPreferences.getString("jsonLocationsString", "")))
                }
                showChangeModeProgress()
            }
            // Unlike the other two modes, this one turns geofences off, calls setAppInOpenMode and
            // does not restart the Bluetooth scan.
            R.id.app_in_open_mode_radio -> {
                fragmentNorvaTraBinding.viewModel?.also { vm ->
                    vm.resetAccessPreferences()
                    vm.apReqAppToOpen.value = true
                    CryptoPreferenceManager.editor = CryptoPreferenceManager.sharedPreferences.edit()
                    CryptoPreferenceManager.editor?.putString("norvaTra", "apReqAppToOpen")
                    CryptoPreferenceManager.editor?.apply()
                    AppLogger.log(vm.tag, "Access Mode: apReqAppToOpen : NorvaTraViewModel -> enableAppOpenMode()")
                    geofenceManger.setGeofencesActive(false)
                    SdkManager.getInstance().setAppInOpenMode()
                    // Runs DelayedRunnable(1) on the UI thread about 500 ms later through the
                    // layout's message queue.
                    fragmentNorvaTraBinding.unlockRequirementLayout.postDelayed(DelayedRunnable(1), 500)
                }
                showChangeModeProgress()
            }
            // performClick re-enters onClick with the radio's id. For a row click, the mode logic
            // runs once but loadNorvaTra runs twice.
            R.id.llRecommended -> fragmentNorvaTraBinding.firstRadioButton.performClick()
            R.id.llReqUnlock -> fragmentNorvaTraBinding.thirdRadioButton.performClick()
            R.id.llReqAppToOpen -> fragmentNorvaTraBinding.secondRadioButton.performClick()
        }
        // Runs after every click, including ids that match no branch.
        fragmentNorvaTraBinding.viewModel?.loadNorvaTra()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAccessPreferenceBinding.inflate(inflater, container, false)
        // The view model comes through the host activity; a host that is not an AppCompatActivity
        // makes this cast throw ClassCastException.
        binding.setViewModel((activity as AppCompatActivity).obtainViewModel(NorvaTraViewModel::class.java))
        fragmentNorvaTraBinding = binding
        setHasOptionsMenu(true)
        return fragmentNorvaTraBinding.root
    }

    override fun onDestroyView() {
        // Closes a dialog still showing from showChangeModeProgress before the view goes away.
        progressHelper?.dismissSafely()
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity, and the super result is still returned for every item.
            android.R.id.home -> requireActivity().finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Disposing and clearing the field lets onResume subscribe again on the next resume.
        eventSubscription?.also {
            it.dispose()
            eventSubscription = null
        }
    }

    override fun onResume() {
        super.onResume()
        if (eventSubscription == null) {
            if (AlsavelRxEventBus.instance == null) {
                AlsavelRxEventBus.instance = AlsavelRxEventBus()
            }
            val eventBus = AlsavelRxEventBus.instance as AlsavelRxEventBus
            // The emitted string is ignored, so any event refreshes the switches. activity?.also
            // skips events that arrive while detached, and runOnUiThread moves the update onto the
            // UI thread whatever thread the subject emits on.
            eventSubscription = eventBus.getStringSubject().subscribe(
                    { s: String ->
                        activity?.also {
                            requireActivity().runOnUiThread { updateModeSwitches() }
                        }
                    }
            )
        }

        EventManager.getInstance2(requireContext())
        // ScreenTitles' entry for this screen (ScreenTitles names every screen and stays out).
        EventManager.screenView("Access Preference Selection")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentNorvaTraBinding.also {
            // Ties the binding's LiveData observation to the view lifecycle, so updates stop when
            // the view does.
            it.setLifecycleOwner(viewLifecycleOwner)
            geofenceManger = GeofenceManager2(requireContext(), GeofenceHandler())

            // All six views share this fragment as listener, and onClick tells them apart by id.
            it.firstRadioButton.setOnClickListener(this)
            it.thirdRadioButton.setOnClickListener(this)
            it.secondRadioButton.setOnClickListener(this)
            it.recommendedLayout.setOnClickListener(this)
            it.unlockRequirementLayout.setOnClickListener(this)
            it.appToOpenLayout.setOnClickListener(this)
        }

        updateModeSwitches()
    }

    /**
     * Overrides from BaseNorvaTraFragment that supply the toolbar action key and the localized
     * title.
     */
    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.access_mode)
    }
}
