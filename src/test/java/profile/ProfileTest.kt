package profile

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
 * J11: the Settings tab's profile card opens the profile, which shows the stand-in's record
 * (GET v1/user/me); a changed name saved with the save button is held by the stand-in (PUT v1/user/me).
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
        val fragment = main.hosted<ProfileFragment>(main.follow(activity))
        val binding = fragment.fragmentProfileBinding
        // the name field (the binding calls it phoneInput) is two-way bound to the name
        main.idleUntil { binding.phoneInput.text.toString() == "Ada Admin" }
        assertEquals("ada.admin@harbour.example", binding.emailInput.text.toString())

        binding.phoneInput.setText("Ada Harbour")
        main.click(fragment, R.id.btnSave)
        main.idleUntil { CryptoPreferenceManager.userModel?.name == "Ada Harbour" }

        assertEquals("Ada Harbour", main.server.state.users[State.ADMIN]!!.get("name").asString)
        assertEquals(fragment.getString(R.string.profile_updated), binding.viewModel!!.messageEvent.value)
    }
}
