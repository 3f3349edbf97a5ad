package profile

import androidx.appcompat.widget.Toolbar
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.State

/**
 * The Settings tab's profile card opens the profile, which shows the stand-in's record
 * (GET v1/user/me); a name changed after the toolbar's edit item and saved with its save item is held
 * by the stand-in (PUT v1/user/me).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun theProfileLoadsAndASavedChangeIsHeld() {
        val activity = main.start()
        main.click(main.tab(activity, R.id.settings_tab), R.id.profile_container)
        val host = main.follow(activity)
        val fragment = main.hosted<ProfileFragment>(host)
        val binding = fragment.fragmentProfileBinding
        // the name field (the binding calls it phoneInput) is two-way bound to the name
        main.idleUntil { binding.phoneInput.text.toString() == "Ada Admin" }
        assertEquals("ada.admin@harbour.example", binding.emailInput.text.toString())

        // the toolbar's edit item unlocks the fields, its save item sends them
        val menu = host.findViewById<Toolbar>(R.id.toolbar)!!.menu
        assertEquals(listOf(fragment.getString(R.string.button_edit), fragment.getString(R.string.save)),
            listOf(menu.findItem(R.id.action_edit_user)!!.title.toString(), menu.findItem(R.id.action_update_user)!!.title.toString()))
        assertEquals(false, binding.phoneInput.isEnabled)
        menu.performIdentifierAction(R.id.action_edit_user, 0)
        assertEquals(true, binding.phoneInput.isEnabled)
        binding.phoneInput.setText("Ada Harbour")
        menu.performIdentifierAction(R.id.action_update_user, 0)
        main.idleUntil { CryptoPreferenceManager.userModel?.name == "Ada Harbour" }

        assertEquals("Ada Harbour", main.server.state.users[State.ADMIN]!!.get("name").asString)
        assertEquals(fragment.getString(R.string.profile_updated), binding.viewModel!!.messageEvent.value)
    }
}
