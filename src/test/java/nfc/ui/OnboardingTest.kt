/*
 * Drives the onboarding screens under Robolectric in two ways. host() attaches a screen to a bare
 * DetailBaseActivity so that a test can call its navigation method directly. shown() starts
 * DetailAppActivity with the screen's class name so that the real buttons exist and can be read
 * and tapped. Each test then checks what the host activity recorded (the next started activity,
 * its fragment_name extra, action or flags, and whether the host is finishing) or what was written
 * to CryptoPreferenceManager's shared preferences. The fake key store is installed once for the
 * class, and clearSettings empties those preferences after every test.
 */
package nfc.ui

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Looper
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.databinding.DataBindingUtil
import app.databinding.NfcOnBinding
import io.alsavel.R
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import android.content.DialogInterface
import androidx.test.core.app.ApplicationProvider
import app.fragment.LocationOnFragment
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.tap
import bluetooth2.BluetoothOnFragment
import io.alsavel.Activity.DetailAppActivity
import io.alsavel.core.base.DetailBaseActivity
import io.alsavel.core.sdk.SdkManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.ref.SoftReference

/**
 * The onboarding screens' next step in the sign-in flow, run directly on screens attached without
 * a view (created, not started); and, shown with their views, the words on their two buttons.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    // the settings store outlives a test; the access dialog's switch must not reach the next one
    @After fun clearSettings() { CryptoPreferenceManager.sharedPreferences.edit().clear().commit() }

    /**
     * setup() takes the activity through create, start and resume first. commitNow then applies
     * the transaction before returning, so the screen is already attached to this activity when
     * the test calls into it.
     */
    private fun host(screen: Fragment): DetailBaseActivity {
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen")
            .setMaxLifecycle(screen, Lifecycle.State.CREATED).commitNow()
        return activity
    }

    /** The screen with its view, as the program opens it: DetailAppActivity with its class name. */
    private fun <T : Fragment> shown(screen: Class<T>): Pair<DetailAppActivity, T> {
        // The fragment_name extra carries the screen's fully qualified class name, and the tests
        // rely on DetailAppActivity putting that screen into R.id.frame_container.
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent(app, DetailAppActivity::class.java).putExtra("fragment_name", screen.name)
        val activity = Robolectric.buildActivity(DetailAppActivity::class.java, intent).setup().get()
        // Runs anything posted to the main looper during setup, such as a fragment commit that is
        // not immediate, before the container is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        // cast throws if the container holds another screen type, and !! fails if it holds none,
        // so a wrong route fails here rather than in a later assertion.
        return activity to screen.cast(activity.supportFragmentManager.findFragmentById(R.id.frame_container))!!
    }

    @Test
    fun eachButtonReadsTheActionItTakes() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Reports host card emulation as a device feature, and the SDK is handed a soft reference
        // to the application before any screen is started.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true)
        SdkManager.getInstance().setApplicationReference(SoftReference(app))

        val (locationHost, location) = shown(LocationOnFragment::class.java)
        assertEquals(app.getString(R.string.turn_on_location), location.binding.enableButton.text.toString())
        assertEquals(app.getString(R.string.button_skip), location.binding.skipButton.text.toString())
        // Skip on the location screen is expected to open the Bluetooth screen.
        // nextStartedActivity removes the recorded intent as it returns it.
        tap(location.binding.skipButton)
        assertEquals(BluetoothOnFragment::class.java.name, shadowOf(locationHost).nextStartedActivity.getStringExtra("fragment_name"))

        val (nfcHost, nfc) = shown(NfcFragment::class.java)
        val nfcButtons = DataBindingUtil.getBinding<NfcOnBinding>(nfc.requireView())!!
        assertEquals(app.getString(R.string.button_turn_on_nfc), nfcButtons.enableButton.text.toString())
        assertEquals(app.getString(R.string.button_skip), nfcButtons.skipButton.text.toString())
        // Enable on the NFC screen should send the user to the system NFC settings, so only the
        // intent's action is compared.
        tap(nfcButtons.enableButton)
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(nfcHost).nextStartedActivity.action)

        val (_, bluetooth) = shown(BluetoothOnFragment::class.java)
        // The Bluetooth binding names its buttons left and right: left carries the turn-on text
        // and right carries the skip text.
        assertEquals(app.getString(R.string.button_turn_on_bluetooth), bluetooth.fragmentBluetoothOnBinding.leftButton.text.toString())
        assertEquals(app.getString(R.string.button_skip), bluetooth.fragmentBluetoothOnBinding.rightButton.text.toString())
    }

    @Test
    fun locationScreenLeadsToTheBluetoothScreenWhileBluetoothIsOff() {
        val screen = LocationOnFragment()
        val activity = host(screen)
        screen.navigateToNextScreen()
        val next = shadowOf(activity).nextStartedActivity
        // The component is compared by its fully qualified name, and the fragment_name extra then
        // selects which screen that activity shows.
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals(BluetoothOnFragment::class.java.name, next.getStringExtra("fragment_name"))
    }

    @Test
    fun acceptingTheAccessDialogSwitchesToAppOpenMode() {
        val screen = LocationOnFragment()
        host(screen)
        // An anonymous DialogInterface with empty cancel and dismiss is enough, because the
        // listener is driven directly with BUTTON_POSITIVE and no dialog is ever shown.
        screen.accessDialogListener.onClick(object : DialogInterface {
            override fun cancel() {}
            override fun dismiss() {}
        }, DialogInterface.BUTTON_POSITIVE)
        // The positive answer is expected to store this mode under norvaTra and to clear the
        // first-launch flag. Because getBoolean defaults to true, a missing key fails the check
        // instead of passing it.
        assertEquals("apReqAppToOpen", CryptoPreferenceManager.sharedPreferences.getString("norvaTra", null))
        assertEquals(false, CryptoPreferenceManager.sharedPreferences.getBoolean("is_this_a_first_launch", true))
    }

    @Test
    fun bluetoothScreenLeadsToTheNfcScreenWhenCardEmulationIsOff() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true)
        SdkManager.getInstance().setApplicationReference(SoftReference(app))
        val screen = BluetoothOnFragment()
        val activity = host(screen)
        // navigateNext is expected to start the NFC screen and also finish the Bluetooth host.
        // isFinishing turns true once finish() has been called on it.
        screen.navigateNext()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("io.alsavel.Activity.DetailAppActivity", next.component!!.className)
        assertEquals(NfcFragment::class.java.name, next.getStringExtra("fragment_name"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun nfcScreenLeadsToTheMainScreenInANewTask() {
        val screen = NfcFragment()
        val activity = host(screen)
        screen.returnToMain()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals("io.alsavel.Activity.MainActivity", next.component!!.className)
        // Kotlin's infix and binds tighter than !=, so the flags are masked before the comparison.
        // For example, flags 0x10008000 masked with CLEAR_TASK's 0x8000 give 0x8000, which is
        // non-zero.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(activity.isFinishing)
    }

    /** As the loading step opens it with Bluetooth off: enable asks to turn it on; the refusal is told, then onboarding goes on. */
    @Test
    fun bluetoothScreenGoesOnOnceTheEnableRequestIsAnswered() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Grants the Bluetooth scan, connect and advertise permissions in the shadow application,
        // so any check of them passes.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        // Switches the shadow adapter off, which gives the enable button something to ask for.
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(false)
        SdkManager.getInstance().setApplicationReference(SoftReference(app))
        val intent = Intent(app, DetailAppActivity::class.java).putExtra("fragment_name", BluetoothOnFragment::class.java.name)
        val activity = Robolectric.buildActivity(DetailAppActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as BluetoothOnFragment
        tap(screen.fragmentBluetoothOnBinding.leftButton)

        // The enable request goes out for a result, and the host must still be alive while it
        // waits for the answer.
        val ask = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.action)
        assertFalse(activity.isFinishing)
        // Delivers RESULT_CANCELED for that same intent, as if the user had refused. The denial
        // toast and the finishing host are the expected response.
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.bluetooth_enabling_denied), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
