package app.addvisitor.watchers

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.blocklist.BlockedVisitorAdapter
import app.databinding2.AddVisitorBindingImpl
import app.visitor2.InviteRepository
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.visitorManagement.addVisitor.service.AddVisitorService
import io.alsavel.admin.visitorManagement.addVisitor.viewModel.AddVisitorViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J31: the invitation form's binding over fragment_add_visitors shows the view model's host, and a
 * host picked in the host search ("change_host_request") becomes the invitation's creator and
 * fills the host field. Built through the binding's constructor: DataBindingUtil reaches it once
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
}
