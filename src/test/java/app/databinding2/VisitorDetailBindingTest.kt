package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.visitor.model2.VisitorDetailModel
import app.visitor5.VisitorRequestContext
import application.FakeAndroidKeyStore
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.visitorManagement.visitorDetail.service.VisitorDetailService
import io.alsavel.admin.visitorManagement.visitorDetail.viewModel.VisitorDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * J30: the visitor detail binding over fragment_visitor_detail shows the visitor's name and email,
 * hides the phone row of a visitor without a phone, and a tap on the photo hands its address to
 * the fragment's image preview (locationUuidEvent).
 */
@RunWith(RobolectricTestRunner::class)
class VisitorDetailBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun showsTheVisitorAndPreviewsThePhoto() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val binding = VisitorDetailBindingImpl(null, LayoutInflater.from(context).inflate(R.layout.fragment_visitor_detail, null))
        val service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(VisitorDetailService::class.java)) { _, _, _ -> null } as VisitorDetailService
        val viewModel = VisitorDetailViewModel(VisitorRequestContext(service))
        viewModel.visitorState.value = Gson().fromJson("""{"uuid":"v1","name":"Ann","email":"ann@x.io","avatar_url":"http://127.0.0.1/a.png"}""", VisitorDetailModel.Data::class.java)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()

        assertEquals("Ann", binding.nameText.text.toString())
        assertEquals("ann@x.io", binding.hostNameText.text.toString())
        assertEquals(View.GONE, binding.contentLayout.visibility)
        binding.photoImage.performClick()
        assertEquals("http://127.0.0.1/a.png", viewModel.locationUuidEvent.value)
    }
}
