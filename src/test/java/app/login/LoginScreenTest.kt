package app.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.browser
import application.onValidatedWifi
import application.postSignIn
import application.tap
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import io.alsavel.core.base.DetailBaseActivity
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import androidx.databinding.DataBindingUtil
import app.databinding3.WebNoLoginBinding
import injection.ScopedComponent
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.LoginRoutes
import server.StandInServer

/**
 * The login screen (named by class name, as its hosts take it) signs in at the stand-in and
 * hands the user_session cookie back as the "Bearer" token. The screen is a Hilt fragment: it is
 * injected through the hand-written components and gets its view model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class LoginScreenTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before fun start() {
        CryptoPreferenceManager.sharedPreferences.edit().clear().commit()
        System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0))
    }

    @After fun stop() { if (::server.isInitialized) { System.clearProperty(BackendRedirect.PROPERTY); server.stop() } }

    @Test
    fun signInHandsTheSessionBackAsBearerToken() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), DetailBaseActivity::class.java)
            .putExtra("fragment_name", "app.login.LoginFragment")
        val activity = Robolectric.buildActivity(DetailBaseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as LoginFragment
        assertTrue(fragment.injected && fragment.generatedComponent() is ScopedComponent.FragmentScope)
        assertNotNull(DataBindingUtil.getBinding<WebNoLoginBinding>(fragment.requireView())!!.viewModel)
        val webView = fragment.requireView().findViewById<WebView>(R.id.web_view)!!

        // without a network (the host has none validated) the page shows "Try again", which reloads it;
        // a reload that fails offline too shows it again, with the words that say why
        repeat(2) {
            shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
            val title = fragment.fragmentLoginBinding.noLoginTitle
            assertTrue(title.isShown && title.text == fragment.getString(R.string.no_internet_connection_title))
            tap(fragment.fragmentLoginBinding.actionButton)
        }
        assertEquals(View.GONE, fragment.fragmentLoginBinding.actionButton.visibility)
        assertEquals(View.VISIBLE, fragment.fragmentLoginBinding.progressBar.visibility)

        // the WebView's part (it loads nothing under Robolectric): page, form post, cookie, redirect;
        // online, a wrong password's post finishes at the form's action with the form again: the page shows, no result
        onValidatedWifi()
        val form = browser.newCall(Request.Builder().url(shadowOf(webView).lastLoadedUrl).build()).execute().use { it.body!!.string() }
        assertEquals(401, postSignIn("max.member@harbour.example", "wrong").use { it.code })
        shadowOf(webView).webViewClient.onPageFinished(webView, Regex("action=\"([^\"]+)\"").find(form)!!.groupValues[1])
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(webView.isShown && !activity.isFinishing && shadowOf(activity).resultCode != Activity.RESULT_OK)
        val reply = postSignIn("max.member@harbour.example")
        CookieManager.getInstance().setCookie(LoginRoutes.ACCESS_URL, reply.header("Set-Cookie"))
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl(reply.header("Location")!!)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Bearer " + server.state.sessions.keys.last(),
            shadowOf(activity).resultIntent.getStringExtra("valid_user_token"))
    }
}
