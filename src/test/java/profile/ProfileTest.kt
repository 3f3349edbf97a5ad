package profile

import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import api.user.ProfileScope
import api.user.UserApi
import app.api3.NetworkManager
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.R
import io.alsavel.core.utils.ProgressHelper
import io.alsavel.profile.viewModel.ProfileViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import profile.callbacks.ProfileUpdateCallback
import profile.callbacks.UserDetailCallback
import request.Credentials
import server.BackendRedirect
import server.StandInServer
import server.State

/** J11: the profile loads (GET v1/user/me) and saves (PUT v1/user/me) through ProfileViewModel's repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ProfileTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var viewModel: ProfileViewModel

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.MEMBER_SESSION).commit()
        // the users client as ServiceRegistry builds it
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = UserApi::class.java
        viewModel = ProfileViewModel(ProfileScope(NetworkManager.build(false) as UserApi))
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun theProfileLoadsAndASavedChangeComesBack() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        viewModel.navigator = ProgressHelper(context)
        val repository = viewModel.profileRepository
        runBlocking { repository.fetchProfile(UserDetailCallback(viewModel)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Max Member", viewModel.nameState.value)
        assertEquals("max.member@harbour.example", viewModel.emailState.value)

        val credentials = Credentials("Max Marsh", "max.marsh@harbour.example", "+16035550199")
        runBlocking { repository.updateProfile(credentials, ProfileUpdateCallback(context, viewModel, credentials)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(context.getString(R.string.profile_updated), viewModel.messageEvent.value)
        assertEquals("Max Marsh", CryptoPreferenceManager.userModel?.name)

        runBlocking { repository.fetchProfile(UserDetailCallback(viewModel)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("max.marsh@harbour.example", viewModel.emailState.value)
    }
}
