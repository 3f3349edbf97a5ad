/*
 * Runs the plans tab's requests against a StandInServer. Before each test the server is started
 * with start(0), its returned value goes into BackendRedirect.PROPERTY, and an admin bearer token
 * is stored; after each test the property is removed and the server stopped. The tests build the
 * tab's tasks and callbacks directly and read PelreZaViewModel's LiveData after idling the main
 * looper. Reloading the list after each action shows that the server kept the change, not only
 * that a callback fired. The last test binds two header items into a RecyclerView and reads the
 * labels that were laid out.
 */
package pelreza

import android.os.Looper
import app.customplan.CustomPlanRepository
import app.customplan.CustomPlanUpdateTask
import app.customplan.TriggerCountRequestCoroutine
import app.prefs.CryptoPreferenceManager
import app.prilazo.model.PrilaZoDoorRequestModel
import application.FakeAndroidKeyStore
import application.MobileApplication
import application.onMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding2.DoorItemBinding
import app.favorites.model.MeldaNiaRequest
import io.alsavel.R
import android.app.Activity
import org.robolectric.Robolectric
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRedirect
import server.StandInServer
import server.State
import androidx.appcompat.app.AppCompatActivity
import app.prilazo.listener.RevertPlanListener
import app.prilazo.model.PrilaZoStatusModel
import app.ui.listeners.RevertPlanNotesCallback
import dl.RevertPlanDialog
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.adapter.PelreZaAdapter
import io.alsavel.core.widget.AlsavelProgressButton
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.StringValueBinding

/** Plans tab: a location's plans listed into PelreZaViewModel, one triggered, the list shows it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MobileApplication::class)
class PlansTabTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    private lateinit var server: StandInServer

    @Before
    fun startStandIn() {
        server = StandInServer()
        System.setProperty(BackendRedirect.PROPERTY, server.start(0))
        // The token is stored with its Bearer prefix already attached.
        CryptoPreferenceManager.sharedPreferences.edit().putString("user_token", "Bearer " + State.ADMIN_SESSION).commit()
    }

    @After
    fun stopStandIn() {
        // The property is cleared before the server stops, so nothing that runs afterwards is sent
        // to a stopped server.
        System.clearProperty(BackendRedirect.PROPERTY)
        server.stop()
    }

    @Test
    fun aListedPlanIsTriggered() {
        val viewModel = PelreZaViewModel()
        val repository = CustomPlanRepository()
        val request = PrilaZoDoorRequestModel(null, false, arrayListOf(State.LOCATION_MAIN), page = 1, pageSize = 10)
        // load() runs the list request on the main thread through onMain, then idles the looper so
        // the callback has written primaryDoors before anything reads it. It is called again after
        // each change to re-read the server's state.
        fun load() {
            onMain { TriggerCountRequestCoroutine(repository, State.CUSTOMER, request, PelreZaListCallback(viewModel, 1, null)).run() }
            shadowOf(Looper.getMainLooper()).idle()
        }
        load()
        val plans = viewModel.primaryDoors.value!!
        assertEquals(listOf("Fire Drill", "Full Lockdown"), plans.map { it.name })

        // Triggers the second plan, which is Full Lockdown by the order asserted above.
        // actionSuccess holds a wrapper whose value is true on success.
        onMain { CustomPlanUpdateTask(repository, State.CUSTOMER, plans[1].uuid, TriggerPlanCallback(viewModel, null)).run() }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, viewModel.actionSuccess.value!!.value)
        load()
        // The list maps by position onto [Fire Drill, Full Lockdown], so only Full Lockdown is
        // triggered after the reload.
        assertEquals(listOf(false, true), viewModel.primaryDoors.value!!.map { it.isTriggered })
    }

    /** A plan row's favourite button: the request marks the plan, the reloaded list has it, the row shows "remove". */
    @Test
    fun aPlanIsMarkedFavourite() {
        val viewModel = PelreZaViewModel()
        // The view model's own service serves as the repository, so the favourite call and the
        // list reload go through the same object.
        val repository = viewModel.service
        val request = PrilaZoDoorRequestModel(null, false, arrayListOf(State.LOCATION_MAIN), page = 1, pageSize = 10)
        val context = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The theme is set before inflating so that themed attributes in the row layout resolve.
        // The row is inflated against a throwaway FrameLayout with attachToRoot false.
        context.setTheme(R.style.AppTheme)
        val row = DoorItemBinding(null, LayoutInflater.from(context).inflate(R.layout.item_custom_plan_door, FrameLayout(context), false))
        context.setContentView(row.root)
        fun load() {
            onMain { TriggerCountRequestCoroutine(repository, State.CUSTOMER, request, PelreZaListCallback(viewModel, 1, null)).run() }
            shadowOf(Looper.getMainLooper()).idle()
        }
        load()
        val plan = viewModel.primaryDoors.value!!.first { it.name == "Full Lockdown" }
        assertEquals(false, plan.isFavorite)

        // The last argument is the plan's state before the request, which is false here. The
        // assertions below expect the row's button to read remove afterwards.
        onMain { repository.favoriteCustomPlan(plan.uuid!!, MeldaNiaRequest(true), FavoriteOptionCallback(viewModel, row, plan.isFavorite)) }
        // idleFor also advances the looper clock by 200 ms, so posts delayed within that window
        // run too, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(true, viewModel.actionSuccess.value!!.value)
        assertEquals(context.getString(R.string.remove), row.primaryButton.buttonText)
        load()
        assertEquals(true, viewModel.primaryDoors.value!!.first { it.name == "Full Lockdown" }.isFavorite)
    }

    /** The plans tab's revert: a triggered plan's status, the revert dialog's note through RevertPlanNotesCallback, the reloaded list. */
    @Test
    fun aTriggeredPlanIsRevertedWithANote() {
        val viewModel = PelreZaViewModel()
        val repository = viewModel.service
        val request = PrilaZoDoorRequestModel(null, false, arrayListOf(State.LOCATION_MAIN), page = 1, pageSize = 10)
        fun load() {
            onMain { TriggerCountRequestCoroutine(repository, State.CUSTOMER, request, PelreZaListCallback(viewModel, 1, null)).run() }
            shadowOf(Looper.getMainLooper()).idle()
        }
        load()
        val plan = viewModel.primaryDoors.value!!.first { it.name == "Full Lockdown" }
        // Full Lockdown is triggered first because the revert works on a triggered plan's status.
        onMain { CustomPlanUpdateTask(repository, State.CUSTOMER, plan.uuid, TriggerPlanCallback(viewModel, null)).run() }
        shadowOf(Looper.getMainLooper()).idle()

        // create() alone is enough: the button and adapter only need an activity context, not a
        // visible one.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        activity.setTheme(R.style.AppTheme)
        val button = AlsavelProgressButton(activity, null)
        viewModel.fetchPrilaZoStatus(plan.uuid, true, button)
        // Joins every child of the repository's job so the status request has finished, and the
        // idle then runs whatever it posted before planStatusEvent is read.
        onMain { repository.job.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
        val status = viewModel.planStatusEvent.value!!.value
        // The revert listener does nothing, because the dialog is skipped and its note goes
        // straight to RevertPlanNotesCallback.onRevert.
        val adapter = PelreZaAdapter(activity, viewModel, State.CUSTOMER, "UTC", object : RevertPlanListener {
            override fun showRevertPlan(prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData, listener: RevertPlanDialog.RevertListener) = Unit
        })
        RevertPlanNotesCallback(button, adapter, status, State.CUSTOMER).onRevert("drill over")
        onMain { repository.job.children.forEach { it.join() } }
        shadowOf(Looper.getMainLooper()).idle()
        // The success text is reported through errorMessage rather than through actionSuccess.
        assertEquals("Emergency plan reverted successfully", viewModel.errorMessage.value)
        load()
        assertEquals(false, viewModel.primaryDoors.value!!.first { it.name == "Full Lockdown" }.isTriggered)
    }

    /** The plans list's two section headers each take one row, so both show on a phone-sized list. */
    @Test
    fun bothSectionHeadersShow() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        val adapter = PelreZaAdapter(activity, PelreZaViewModel(), State.CUSTOMER, "UTC", object : RevertPlanListener {
            override fun showRevertPlan(prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData, listener: RevertPlanDialog.RevertListener) = Unit
        })
        val titles = listOf(activity.getString(R.string.in_built_plan), activity.getString(R.string.custom_plans))
        // HeaderItem is an inner class, so each one is created through the adapter instance.
        // displayItems is filled before the adapter is attached to the list.
        adapter.displayItems = ArrayList(titles.map { adapter.HeaderItem(it) })
        val rows = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(rows)
        // start, resume and visible attach the RecyclerView to a visible window so that it lays
        // out its children, and the idle runs the pending layout.
        controller.start().resume().visible()
        shadowOf(Looper.getMainLooper()).idle()
        // Comparing against the whole list checks both count and order, so a header left out of
        // the layout fails the check.
        assertEquals(titles, (0 until rows.childCount).map { DataBindingUtil.getBinding<StringValueBinding>(rows.getChildAt(it))!!.label.text.toString() })
    }
}
