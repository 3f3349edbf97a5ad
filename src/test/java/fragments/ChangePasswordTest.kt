package fragments

import android.app.Activity
import androidx.databinding.DataBindingUtil
import app.databinding.ChangePasswordBinding
import application.FakeAndroidKeyStore
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import profile.ProfileFragment
import server.LoginRoutes

/**
 * J12: the profile's change-password button (profile opened from the Settings tab) opens the
 * screen; a wrong old password is refused by the stand-in (POST v1/user/me/change_password),
 * the right one is taken and the screen ends with RESULT_OK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ChangePasswordTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    @Test
    fun theChangedPasswordReplacesTheOldOne() {
        val activity = main.start()
        main.click(main.tab(activity, R.id.settings_tab), R.id.profile_container)
        val profileHost = main.follow(activity)
        main.click(main.hosted<ProfileFragment>(profileHost), R.id.txtChangePass)
        val host = main.follow(profileHost)
        val screen = main.hosted<BadgeFragmentHost>(host)
        val binding = DataBindingUtil.getBinding<ChangePasswordBinding>(screen.requireView())!!
        fun submit(old: String) {
            binding.edtOldPassword.setText(old)
            binding.edtNewPassword.setText("N3w-harbour!")
            binding.edtConfirmNewPass.setText("N3w-harbour!")
            main.click(screen, R.id.updatePassword)
        }
        submit("wrong-pass")
        main.idleUntil { ShadowToast.getTextOfLatestToast() == "The old password is not correct" }
        assertEquals("The old password is not correct", ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)

        submit(LoginRoutes.PASSWORD)
        main.idleUntil { host.isFinishing }
        assertTrue(host.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
    }
}
