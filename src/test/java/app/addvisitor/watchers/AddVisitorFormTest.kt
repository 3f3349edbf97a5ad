package app.addvisitor.watchers

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.blocklist.BlockedVisitorAdapter
import app.databinding2.AddVisitorBindingImpl
import app.visitor2.InviteRepository
import app.ui4.TransferFragmentHost
import application.FakeAndroidKeyStore
import application.firstListIn
import application.tap
import fragment.lifecycle.SelectTenantFragment
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.State
import search2.SearchViewModel

/**
 * The invitation form's binding over fragment_add_visitors shows the view model's host, and a
 * host picked in the host search ("change_host_request") becomes the invitation's creator and
 * fills the host field; at the tenant building the form's pickers offer a type, a tenant and its hosts. Built through the binding's constructor: DataBindingUtil reaches it once
 * the admin mapper is in the build.
 */
@RunWith(RobolectricTestRunner::class)
class AddVisitorFormTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun pickedHostBecomesTheCreator() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = AddVisitorBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.fragment_add_visitors, null))
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AddVisitorService::class.java)) { _, _, _ -> null } as AddVisitorService
        val viewModel = AddVisitorViewModel(InviteRepository(service, service))
        viewModel.hostName.value = "Grace Hopper"
        binding.visitorList.adapter = BlockedVisitorAdapter(context)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        assertEquals("Grace Hopper", binding.vehicleInput.text.toString())

        val fragment = AddVisitorFragment()
        fragment.binding = binding
        fragment.onHostSelected("change_host_request", Bundle().apply {
            putString("selected_host_model_info", """{"name":"Ada Lovelace","uuid":"host-7"}""")
        })
        assertEquals("host-7", fragment.creatorUuid)
        assertEquals("Ada Lovelace", binding.vehicleInput.text.toString())
    }

    /** At the tenant building, the program started there as the seeded admin: the type picker lists its types, and a picked tenant's member hosts. */
    @Test
    fun atTheTenantBuildingATypeATenantAndItsHostArePicked() {
        val main = MainStartO(location = State.LOCATION_TOWER)
        try {
            main.start()
            val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(ApplicationProvider.getApplicationContext(),
                DetailActivity::class.java).putExtra("fragment_type", 1001017L)).setup().get()
            val form = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding
            val pickers = activity.supportFragmentManager
            for ((field, picker, row) in listOf(Triple(form.phoneInput, TransferFragmentHost::class.java.name, 1),
                    Triple(form.emailInput, SelectTenantFragment::class.java.name, 1), Triple(form.vehicleInput, "Dialog", 0))) {
                tap(field)
                // the host picker asks for its first page twice: both are answered first (see tap)
                main.idleUntil { pickers.findFragmentByTag(picker)?.view?.let { firstListIn(it).findViewHolderForAdapterPosition(row) } != null &&
                    (picker != "Dialog" || ViewModelProvider(pickers.findFragmentByTag(picker)!!).get(SearchViewModel::class.java).jobProvider.value.job.children.none()) }
                tap(firstListIn(pickers.findFragmentByTag(picker)!!.requireView()).findViewHolderForAdapterPosition(row)!!.itemView)
                main.idleUntil { field.text!!.isNotEmpty() }
            }
            assertEquals(listOf("Guest", "Harbour Legal", "Cal Carver"), listOf(form.phoneInput, form.emailInput, form.vehicleInput).map { it.text.toString() })
        } finally {
            main.stop()
        }
    }

    /** At the tenant building as Acme Shipping's Bea Barlow, who may invite but not pick a tenant: her form shows her tenant and its default floor. */
    @Test
    fun aTenantMembersFormShowsTheirTenantAndFloor() {
        val main = MainStartO(State.TENANT_SESSION, State.LOCATION_TOWER)
        try {
            main.start()
            val activity = Robolectric.buildActivity(DetailActivity::class.java, Intent(ApplicationProvider.getApplicationContext(),
                DetailActivity::class.java).putExtra("fragment_type", 1001017L)).setup().visible().get()
            val form = (activity.supportFragmentManager.findFragmentById(R.id.filter_frame_container) as AddVisitorFragment).binding
            main.idleUntil { form.emailInput.text!!.isNotEmpty() && form.nameInput.text!!.isNotEmpty() }
            assertEquals(listOf("Acme Shipping", "Floor 2"), listOf(form.emailInput, form.nameInput).filter { it.isShown }.map { it.text.toString() })
        } finally {
            main.stop()
        }
    }
}
