package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.safeWorkPlace.selectLocation.service.SelectLocationService
import io.alsavel.safeWorkPlace.selectLocation.viewModel.SelectLocationViewModel
import location.select.SelectLocationModel
import locationadapter.SelectLocationAdapter
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import selectlocation.SelectLocationRepository

/**
 * J39: the check-in location screen's binding (one of the io.alsavel mapper's) over its layout:
 * the view model's locations reach the list's adapter and show the select button. Built through
 * the binding's constructor: DataBindingUtil reaches it once the mapper is in the build.
 */
@RunWith(RobolectricTestRunner::class)
class SelectLocationBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun locationsReachTheListAndShowTheSelectButton() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = SelectLocationBinding2(null, LayoutInflater.from(context).inflate(R.layout.fragment_select_location, null))
        val adapter = SelectLocationAdapter(context, null)
        binding.recycleView.setAdapter(adapter)
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SelectLocationService::class.java)) { _, _, _ -> null } as SelectLocationService
        val viewModel = SelectLocationViewModel(SelectLocationRepository(service))

        viewModel.locations.value = arrayListOf(SelectLocationModel("HQ", "a", true))
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        assertEquals(listOf("a"), adapter.locations.map { it.locationUUID })
        assertEquals(View.VISIBLE, binding.tvSubmit.visibility)
    }
}
