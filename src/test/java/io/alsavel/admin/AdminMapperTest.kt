package io.alsavel.admin

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding2.DoorListBindingImpl
import application.FakeAndroidKeyStore
import io.alsavel.Application.AlsavelApp
import io.alsavel.R
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The io.alsavel.admin mapper is joined: an admin layout inflates into its binding class. */
@RunWith(RobolectricTestRunner::class)
@Config(application = AlsavelApp::class)
class AdminMapperTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun doorListLayoutInflatesIntoItsBinding() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = DataBindingUtil.inflate<DoorListBindingImpl>(
            LayoutInflater.from(activity), R.layout.fragment_door_list, null, false)
        assertTrue(binding is DoorListBindingImpl)
    }
}
