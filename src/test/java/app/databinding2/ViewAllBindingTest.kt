/*
 * Builds fragment_view_all under UserDetailBinding4 with an AttributeListAdapter on its list, and
 * a view model over a null-returning CustomAttributeApi proxy. A resumed owner is attached first,
 * then the view model. The user detail and one attribute are set after that, and a single pass
 * runs. The checks read the email, a dash for a detail the user JSON does not carry, the adapter's
 * attributes and the card's visibility.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.customattributes.CustomAttributesModel
import app.directory2.UserDetail
import app.network.api.CustomAttributeApi
import app.network.api.PinListRepository
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.AttributeListAdapter
import io.alsavel.R
import io.alsavel.admin.viewAll.viewModel.ViewAllViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * "View all": the admin mapper's binding of fragment_view_all shows the user's details (a dash
 * for a missing one), hands the custom attributes to the list's adapter and shows their card. (Its
 * edit icon is tapped on the screen, in UserDetailScreenTest.viewAllsEditChangesTheUser.)
 */
@RunWith(RobolectricTestRunner::class)
class ViewAllBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun userDetailAndAttributesReachTheViews() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        // Go by the assertions, not the view names: timeView shows the email and titleView the
        // detail that falls back to a dash.
        val binding = UserDetailBinding4(null, LayoutInflater.from(context).inflate(R.layout.fragment_view_all, null))
        val adapter = AttributeListAdapter()
        binding.listView.adapter = adapter
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CustomAttributeApi::class.java)) { _, _, _ -> null } as CustomAttributeApi
        val viewModel = ViewAllViewModel(PinListRepository(api))
        // The owner is resumed before it is attached, so values set after setViewModel reach the
        // binding through its observers.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)
        // The JSON gives no value for the detail shown in titleView.
        val user = Gson().fromJson("""{"name":"ANN_LEE","email":"ann@example.com","department":"Ops","mobile_phone":"555"}""", UserDetail::class.java)
        // The attribute's type is a nested object with its own value.
        val attribute = Gson().fromJson("""{"attribute_uuid":"a1","name":"Badge","type":{"value":"TEXT"},"value":"7"}""", CustomAttributesModel.AttributeData::class.java)

        // Both are set after binding; the pass below applies what the observers picked up.
        viewModel.userDetail.value = user
        viewModel.customAttributesList.value = arrayListOf(attribute)
        binding.executePendingBindings()

        assertEquals("ann@example.com", binding.timeView.text.toString())
        // The absent detail shows as a single dash rather than empty text.
        assertEquals("-", binding.titleView.text.toString())
        assertEquals(listOf(attribute), adapter.attributes)
        // With one attribute set, the attributes card is visible.
        assertEquals(View.VISIBLE, binding.cardView.visibility)
    }
}
