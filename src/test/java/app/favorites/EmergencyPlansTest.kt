/*
 * Uses MeldaNiaViewModel and its repository against a StandInServer to load the favourite plans,
 * read a plan's status, trigger it through the adapter's confirm dialog, revert it, and mark
 * another plan favourite. Each test starts its own server, points BackendRedirect at it and stores
 * an admin bearer token before any request. Repository work is started on the main thread, then
 * awaited by joining the repository job's children and idling the main looper. Favourites are
 * loaded again after each change, so the triggered state is checked as the server reports it.
 */
package app.favorites

import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.prilazo.listener.RevertPlanListener
import app.prilazo.model.PrilaZoStatusModel
import dl.RevertPlanDialog
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelProgressButton
import org.robolectric.Robolectric
import app.callbacks.MeldaNiaCallback
import app.callbacks.MeldaNiaViewModel
import app.callbacks.RevertPrilaZoCallback
import app.error.ErrorResponseModel
import app.favorites.model.FavoriteResponseModel
import app.favorites.model.MeldaNiaRequest
import app.meldania.MeldaNiaSyncJob
import app.meldania.TokenUpdateTask
import app.meldania.UpdateMeldaNiaJob
import app.prefs.CryptoPreferenceManager
import app.prilazo.model.PrilaZoDoorRequestModel
import app.prilazo.model.RevertPrilaZoRequestModel
import application.FakeAndroidKeyStore
import application.MobileApplication
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService.PrilaZoStatus
import io.alsavel.core.utils.LoadListener
import application.onMain
import application.tap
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

/** Favourite plans, a plan's controller status, trigger and revert, through MeldaNiaViewModel. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class EmergencyPlansTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
        const val FIRE_DRILL = "e0000002-0000-4000-8000-000000000001"
        const val FULL_LOCKDOWN = "e0000002-0000-4000-8000-000000000002"
    }

    private lateinit var server: StandInServer
    /**
     * JUnit builds a new instance per test, so each test gets a view model with empty LiveData.
     */
    private val viewModel = MeldaNiaViewModel()

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // The token is stored before any repository request, which is why this happens in setup
        // rather than inside a test.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    private fun loadFavorites() {
        val request = PrilaZoDoorRequestModel(null, true, arrayListOf(State.LOCATION_MAIN), page = 1, pageSize = 10)
        // MeldaNiaCallback with page 1 is what writes the loaded list into favoriteDoors.
        onMain { TokenUpdateTask(viewModel.getRepository(), State.CUSTOMER, request, MeldaNiaCallback(viewModel, 1, "")).run() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aFavouritePlanIsTriggeredAndReverted() {
        loadFavorites()
        assertEquals(listOf("Fire Drill"), viewModel.favoriteDoors.value!!.map { it.name })

        viewModel.loadPrilaZoStatus(FIRE_DRILL, false, null)
        // Joining every child of the repository job waits until the status request has finished.
        // The idle then delivers its LiveData update.
        onMain { viewModel.getRepository().job.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PrilaZoStatus.ONLINE, viewModel.prilaZoStatus.value!!.value.currentPlanStatus)

        // the row's trigger confirm, as the favourites list shows it for an online plan
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        // Set so that views built afterwards, such as the progress button, resolve the app theme's
        // attributes.
        activity.setTheme(R.style.AppTheme)
        // The revert listener does nothing, since only the trigger path is driven through the
        // adapter.
        val adapter = MeldaNiaAdapter(activity, viewModel, State.CUSTOMER, "UTC", object : RevertPlanListener {
            override fun showRevertPlan(prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData, listener: RevertPlanDialog.RevertListener) = Unit
        })
        val button = AlsavelProgressButton(activity, null)
        // Passing the status just loaded makes the adapter offer the dialog it shows for an online
        // plan.
        adapter.showPrilaZoDialog(activity, State.CUSTOMER, FIRE_DRILL, button, viewModel.prilaZoStatus.value!!.value)
        tap(MessageDialog.currentDialog!!.getButton(DialogInterface.BUTTON_POSITIVE))
        onMain { viewModel.getRepository().job.children.forEach { it.join() } }
        // the trigger's answer may come back after the repository's jobs end
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s in 20 ms steps, idling each time. The trigger's outcome lands in
        // deleteResult.
        while (viewModel.deleteResult.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        assertEquals(true, viewModel.deleteResult.value!!.value)
        assertEquals("Emergency plan triggered successfully", viewModel.errorMessage.value)
        // Reloading reads isTriggered back from the server rather than from the view model's local
        // state.
        loadFavorites()
        assertEquals(true, viewModel.favoriteDoors.value!!.single().isTriggered)

        onMain {
            // Reverts the plan with a reason, and the callback reports through the view model's
            // errorMessage.
            UpdateMeldaNiaJob(viewModel.getRepository(), State.CUSTOMER, FIRE_DRILL, RevertPrilaZoRequestModel("drill over"), RevertPrilaZoCallback(viewModel, null)).execute()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Emergency plan reverted successfully", viewModel.errorMessage.value)
        loadFavorites()
        // After the revert, the plan reported back must no longer be triggered.
        assertEquals(false, viewModel.favoriteDoors.value!!.single().isTriggered)
    }

    @Test
    fun aPlanMarkedFavouriteJoinsTheFavourites() {
        var reply: FavoriteResponseModel? = null
        val listener = object : LoadListener<FavoriteResponseModel> {
            override fun onSuccess(data: FavoriteResponseModel) { reply = data }
            // Any failure callback throws AssertionError, so an error reply fails the test instead
            // of leaving reply null.
            override fun onError2(throwable: Throwable?) = throw AssertionError(throwable)
            override fun onStatus(errorResponse: ErrorResponseModel, statusCode: Int) = throw AssertionError(statusCode)
        }
        // The job is called as a function with a request marking the plan favourite.
        onMain { MeldaNiaSyncJob(viewModel.getRepository(), FULL_LOCKDOWN, MeldaNiaRequest(true), listener)() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, reply!!.data.isFavorite)

        loadFavorites()
        // Compared as a set, because the order in which the server lists favourites is not
        // checked.
        assertEquals(setOf("Fire Drill", "Full Lockdown"), viewModel.favoriteDoors.value!!.map { it.name }.toSet())
    }
}
