package fragments

import android.os.Looper
import app.api.ChangePasswordCoroutine
import app.api.ChangePasswordScopes
import app.api.UserApi
import app.api3.NetworkManager
import app.changepassword.ChangePasswordCallback
import app.prefs.CryptoPreferenceManager
import application.FakeAndroidKeyStore
import application.MobileApplication
import auth.password.PasswordChangeRequest
import io.alsavel.changePassword.viewModel.ChangePasswordViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.LoginRoutes
import server.StandInServer
import server.State

/** J12: the change-password screen's submit (POST v1/user/me/change_password) through its view model's repository. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ChangePasswordTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer
    private lateinit var viewModel: ChangePasswordViewModel

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.MEMBER_SESSION).commit()
        // the users client as ServiceRegistry builds it (branch 14)
        NetworkManager.setBaseUrl("https://users-api.accesscloud.example/")
        NetworkManager.serviceClass = UserApi::class.java
        viewModel = ChangePasswordViewModel(ChangePasswordScopes(NetworkManager.build(false) as UserApi))
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun submit(old: String, new: String) {
        // the screen's two-way bound fields: old password in successMessage, new in errorMessage
        viewModel.successMessage.value = old
        viewModel.errorMessage.value = new
        val request = PasswordChangeRequest(viewModel.successMessage.value, viewModel.errorMessage.value)
        runBlocking { ChangePasswordCoroutine(viewModel.changePasswordRepository, request, ChangePasswordCallback(viewModel, null)).run() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theChangedPasswordReplacesTheOldOne() {
        submit(LoginRoutes.PASSWORD, "N3w-harbour!")
        assertEquals("Password changed successfully", viewModel.result.value?.value)

        viewModel.result.value = null
        submit(LoginRoutes.PASSWORD, "Other-pass1!")
        assertEquals("The old password is not correct", viewModel.input.value)
        assertNull(viewModel.result.value)
    }
}
