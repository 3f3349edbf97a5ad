/*
 * Walks the main screen through MainStartO from Settings to the profile and on to the
 * change-password screen, which changePasswordScreen returns along with the main activity and the
 * profile's host. The first test submits a wrong old password and then the right one, leaves the
 * profile, logs out and signs in again, checking the new password at the StandInServer's login
 * routes. The second test checks a confirmation that differs only in case. The login WebView loads
 * nothing here, so its page callbacks are run by hand and the sign-in form is posted through
 * postSignIn.
 */
package fragments

import android.app.Activity
import android.content.DialogInterface
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import app.base.fragment.LandingFragment
import app.databinding.ChangePasswordBinding
import app.login.LoginFragment
import application.FakeAndroidKeyStore
import application.postSignIn
import application.tap
import application.tapNavigation
import application.webViewIn
import io.alsavel.Activity.MainActivity
import io.alsavel.Activity.MainStartO
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog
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
import server.State

/**
 * The profile's change-password button (profile opened from the Settings tab) opens the
 * screen; a wrong old password is refused by the stand-in (POST v1/user/me/change_password),
 * the right one is taken and the screen ends with RESULT_OK. Then logged out from Settings,
 * the landing screen's sign-in refuses the old password and signs the user in with the new one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class ChangePasswordTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private val main = MainStartO()

    @After fun stop() = main.stop()

    /** Settings -> profile -> Change password from the start: the main screen, the profile's host and the change screen. */
    private fun changePasswordScreen(): Triple<MainActivity, FragmentActivity, BadgeFragmentHost> {
        val activity = main.start()
        main.click(main.tab(activity, R.id.settings_tab), R.id.profile_container)
        val profileHost = main.follow(activity)
        main.click(main.hosted<ProfileFragment>(profileHost), R.id.txtChangePass)
        // hosted takes its type from the declared Triple, so the third screen must be a
        // BadgeFragmentHost.
        return Triple(activity, profileHost, main.hosted(main.follow(profileHost)))
    }

    @Test
    fun theChangedPasswordReplacesTheOldOne() {
        val (activity, profileHost, screen) = changePasswordScreen()
        val host = screen.requireActivity()
        val binding = DataBindingUtil.getBinding<ChangePasswordBinding>(screen.requireView())!!
        // Both new-password fields get the same text, so only the old password decides the
        // outcome.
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

        tapNavigation(profileHost.findViewById(R.id.toolbar)!!)
        main.click(main.tab(activity, R.id.settings_tab), R.id.cardLogout)
        // The positive button of the current message dialog confirms the logout.
        tap((MessageDialog.currentDialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        var page: WebView? = null
        // The condition also stores the WebView it finds in page, so the loop ends holding the
        // dialog's page.
        main.idleUntil { MessageDialog.currentDialog?.window?.decorView?.let(::webViewIn)?.also { page = it } != null }
        // Robolectric loads no page, so the client's onPageFinished is called with the last loaded
        // URL to let the logout carry on.
        shadowOf(page!!).webViewClient.onPageFinished(page, shadowOf(page).lastLoadedUrl)
        main.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // installed from the Play Store, as the landing screen's install-source check wants
        shadowOf(activity.packageManager).setInstallSourceInfo(activity.packageName, "com.android.vending", "com.android.vending")
        val landing = main.follow(activity)
        tap(main.hosted<LandingFragment>(landing).binding.button)
        val login = main.follow(landing)
        val webView = main.hosted<LoginFragment>(login).requireView().findViewById<WebView>(R.id.web_view)!!
        // The old and new passwords are posted in that order. The server answers 401 for the old
        // one and a 302 with a cookie for the new one.
        val (old, reply) = listOf(LoginRoutes.PASSWORD, "N3w-harbour!").map { postSignIn("ada.admin@harbour.example", it) }
        assertEquals(listOf(401, 302), listOf(old.code, reply.code))
        // The session cookie from the 302 is stored for ACCESS_URL so that the WebView's next load
        // can send it.
        CookieManager.getInstance().setCookie(LoginRoutes.ACCESS_URL, reply.header("Set-Cookie"))
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        // Loading the redirect target lets the login screen's WebView client see where sign-in
        // lands.
        webView.loadUrl(reply.header("Location")!!)
        main.idleUntil { login.isFinishing }
        // The token comes back with a Bearer prefix. With the prefix stripped, it must be a
        // session that the server maps to the admin user.
        assertEquals(State.ADMIN, main.server.state.sessions[shadowOf(login).resultIntent.getStringExtra("valid_user_token")!!.removePrefix("Bearer ")])
    }

    @Test
    fun aConfirmationDifferingInCaseIsRefused() {
        val screen = changePasswordScreen().third
        val host = screen.requireActivity()
        val binding = DataBindingUtil.getBinding<ChangePasswordBinding>(screen.requireView())!!
        binding.edtOldPassword.setText(LoginRoutes.PASSWORD)
        binding.edtNewPassword.setText("N3w-harbour!")
        // These are the same letters as the new password, differing only in case, so the screen's
        // comparison must be case-sensitive to refuse it.
        binding.edtConfirmNewPass.setText("n3w-HARBOUR!")
        main.click(screen, R.id.updatePassword)
        assertEquals(screen.getString(R.string.enter_same_password), ShadowToast.getTextOfLatestToast())
        assertFalse(host.isFinishing)
    }
}
