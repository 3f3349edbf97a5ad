package app.login

import android.os.Looper
import app.api3.NetworkManager
import app.loading.LoadingRequestContext
import app.loading.LoadingService
import app.prefs.CryptoPreferenceManager
import app.user.UserDetailCallback
import application.FakeAndroidKeyStore
import application.MobileApplication
import application.browser
import application.postSignIn
import io.alsavel.loadingView.viewModel.LoadingViewModel
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.LoginRoutes
import server.StandInServer
import server.State

/** The web login at the stand-in gives a session; the loading screen's user-detail load stores it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class SignInTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    // the settings store is a static of the program: clear what earlier tests in this JVM wrote
    @Before fun start() { CryptoPreferenceManager.sharedPreferences.edit().clear().commit(); System.setProperty(BackendRedirect.PROPERTY, StandInServer().also { server = it }.start(0)) }

    @After fun stop() { System.clearProperty(BackendRedirect.PROPERTY); server.stop() }

    /** Posts the login form; returns the user_session cookie the access page sets. */
    private fun signIn(email: String): String {
        // The page must name the session path before the form is posted, so a changed page fails
        // here rather than at the post.
        val page = browser.newCall(Request.Builder().url("https://login.portal.example?mobile=yes").build()).execute()
        assertTrue(page.body!!.string().contains("login.portal.example/session"))
        val reply = postSignIn(email)
        // Worked example: a Set-Cookie of "user_session=abc; Path=/" becomes "user_session=abc"
        // after substringBefore and "abc" after substringAfter.
        assertEquals(LoginRoutes.ACCESS_URL, reply.header("Location"))
        return reply.header("Set-Cookie")!!.substringBefore(";").substringAfter("user_session=")
    }

    private fun loadUserDetail(token: String): LoadingViewModel {
        // The static NetworkManager gets its base URL and service class before build is called;
        // the built client is cast to LoadingService.
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = LoadingService::class.java
        val model = LoadingViewModel(LoadingRequestContext(NetworkManager.build(false) as LoadingService))
        model.loadingRepository.getUserDetail(token, UserDetailCallback(model, token, RuntimeEnvironment.getApplication()))
        // Waits until any one of the three live values is set, the first signal ending the wait.
        // Up to 500 rounds of 10 ms idle the main looper; the model is returned either way.
        for (i in 0 until 500) {
            if (model.loadState.value != null || model.dataState.value != null || model.completionEvent.value != null) break
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return model
    }

    @Test
    fun webSessionBecomesTheStoredBearerToken() {
        val token = "Bearer " + signIn("ada.admin@harbour.example")

        val model = loadUserDetail(token)

        assertNotNull(model.loadState.value)
        assertEquals(token, CryptoPreferenceManager.sharedPreferences.getString("user_token", null))
        assertTrue(CryptoPreferenceManager.sharedPreferences.getBoolean("preference_saved", false))
        assertTrue(CryptoPreferenceManager.sharedPreferences.getBoolean("is_global_admin", false))
    }

    @Test
    fun userWithoutLocationsIsToldItIsNotAuthorized() {
        val token = "Bearer " + signIn("max.member@harbour.example")
        server.state.userLocations.removeIf { it.get("user_uuid").asString == State.MEMBER }

        val model = loadUserDetail(token)

        assertEquals(true, model.completionEvent.value)
        assertTrue(!CryptoPreferenceManager.sharedPreferences.getBoolean("preference_saved", false))
    }

    @Test
    fun unknownSessionIsNotStored() {
        val model = loadUserDetail("Bearer web-unknown")

        // consume() takes the wrapped event's content; its error status must be 401.
        assertEquals(401, model.dataState.value!!.consume()!!.error.status)
        assertTrue(!CryptoPreferenceManager.sharedPreferences.getBoolean("preference_saved", false))
    }
}
