package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.test.core.app.ApplicationProvider
import app.visitor.model.VisitorAddressModel
import app.visitor.ui.AddressBookItemListener
import app.visitor.ui.VisitorAddressBookAdapter
import app.visitors2.VisitorDataSource
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAddressBook.service.VisitorAddressBookService
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * J30's address-book row (item_visitor_address_book) under the admin mapper's ConstraintItemBinding:
 * it shows the visitor's name, and a tap on the row hands the visitor and the row's position to the
 * address book's view model, which the address book screen observes.
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookRowBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun tapOnARowPicksItsVisitor() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.item_visitor_address_book, null)
        val binding = ConstraintItemBinding(null, root)
        // the service is not called on a tap
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VisitorAddressBookService::class.java)) { _, _, _ -> null } as VisitorAddressBookService
        val viewModel = VisitorAddressBookViewModel(VisitorDataSource(service))
        val visitor = VisitorAddressModel(name = "Ada Visitor", email = "ada@example.com")
        binding.setItem(visitor)
        binding.setCallbacks(AddressBookItemListener(VisitorAddressBookAdapter(viewModel), 3))
        binding.executePendingBindings()
        assertEquals("Ada Visitor", binding.subtitleView.text.toString())

        root.performClick()

        assertSame(visitor, viewModel.visitorResult.value!!.value)
        assertEquals(3, viewModel.pageNumber)
    }
}
