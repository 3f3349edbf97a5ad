package app.databinding2

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import java.time.Duration
import app.contact.ContactFragmentHost
import app.visitor.model.VisitorAddressModel
import application.FakeAndroidKeyStore
import application.tap
import com.google.gson.Gson
import io.alsavel.Activity.MainStartO
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The address-book rows (item_visitor_address_book) under the admin mapper's ConstraintItemBinding,
 * on the visitor tab's second page: a row shows its visitor's name, and a tap on it opens that
 * visitor's detail (DA 1001020).
 */
@RunWith(RobolectricTestRunner::class)
class AddressBookRowBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }
    private val main = MainStartO()
    @After fun stop() = main.stop()

    @Test
    fun tapOnARowPicksItsVisitor() {
        val activity = main.start()
        val tab = main.tab(activity, R.id.visitor_tab)
        // the tab strip's second tab; the host draws no frames, so the pager's slide is run to
        // its end as its frames would compute it
        tap(tab.requireView().findViewById<TabLayout>(R.id.visitor_management_tab_layout)!!.getTabAt(1)!!.view)
        val pager = tab.requireView().findViewById<ViewPager>(R.id.visitor_management_view_pager)!!
        assertEquals(1, pager.currentItem)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        pager.computeScroll()
        val book = ViewModelProvider(activity).get(VisitorAddressBookViewModel::class.java)
        // the address book asks for its first page twice: both are answered first (see tap)
        main.idleUntil { book.visitorList.value?.size == 3 && book.visitorAddressBookRepository.job.children.none() }
        val page = tab.childFragmentManager.fragments.filterIsInstance<ContactFragmentHost>().single()
        val rows = page.requireView().findViewById<RecyclerView>(R.id.recyclerview)!!
        val row = androidx.databinding.DataBindingUtil.getBinding<ConstraintItemBinding>(rows.findViewHolderForAdapterPosition(2)!!.itemView)!!
        assertEquals("Grace Hopper", row.subtitleView.text.toString())

        tap(row.root)

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(1001020L, intent.getLongExtra("fragment_type", 0))
        assertEquals("Grace Hopper", Gson().fromJson(intent.getStringExtra("visitor_address_book_list"), VisitorAddressModel::class.java).name)
    }
}
