package io.alsavel.admin.viewAll

import android.os.Looper
import app.api3.NetworkManager
import app.network.api.CustomAttributeApi
import app.network.api.PinListRepository
import app.prefs.CryptoPreferenceManager
import app.viewall.ViewAllCallback
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State

/**
 * J23 view all against the stand-in, through the view model and the load ViewAllFragment starts
 * (its binding is inflated through the admin mapper, not in the build yet): the user's custom
 * attributes become the card's model; an unknown user's error becomes the message the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class ViewAllAttributesTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun load(viewModel: ViewAllViewModel, userUuid: String) {
        viewModel.isLoading.value = true
        val repository = viewModel.viewAllRepository
        repository.ioScope.launch { repository.listCustomAttributes(State.CUSTOMER, userUuid, ViewAllCallback(viewModel)) }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewModel.isLoading.value == false) return
            Thread.sleep(50)
        }
    }

    @Test
    fun attributesLoadAndErrorsShow() {
        NetworkManager.setBaseUrl("https://eav-api.accesscloud.example/")
        NetworkManager.serviceClass = CustomAttributeApi::class.java
        val viewModel = ViewAllViewModel(PinListRepository(NetworkManager.build(false)))

        load(viewModel, State.MEMBER)
        assertEquals(listOf("Employee number", "Floors"), viewModel.selectedCard.value!!.customAttributesList.map { it.name })
        assertEquals(2, viewModel.customAttributesList.value!!.size)

        load(viewModel, "no-such-user")
        assertEquals("User not found", viewModel.navigationEvent.value)
    }
}
