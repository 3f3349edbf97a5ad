/*
 * Builds AltaLiaBinding2 on the inflated door layout, with a resumed lifecycle owner and a view
 * model over a service proxy whose calls all return null. The test flips saving and enabled,
 * running one pass after each change. While saving, doorNameText shows and remoteGroup hides; once
 * saving is false and enabled is true, the two swap.
 */
package app.databinding2

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import app.doors.DoorRequestHolder
import application.FakeAndroidKeyStore
import io.alsavel.R
import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import io.alsavel.admin.adminDoor.altaLia.viewModel.AltaLiaViewModel
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/**
 * The door detail layout (fragment_door_detail) under the admin mapper's binding AltaLiaBinding2,
 * built as the mapper builds it: the view model's saving and enabled LiveData reach the views.
 */
@RunWith(RobolectricTestRunner::class)
class DoorDetailBindingTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun savingAndEnabledReachTheDoorViews() {
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)
        val root = LayoutInflater.from(context).inflate(R.layout.fragment_door_detail, null)
        val binding = AltaLiaBinding2(null, root)
        // the service is not called by what the binding reads
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AltaLiaService::class.java)) { _, _, _ -> null } as AltaLiaService
        // The one proxy serves as both arguments of DoorRequestHolder.
        val viewModel = AltaLiaViewModel(DoorRequestHolder(service, service))
        // A hand-made owner, so no activity or fragment is needed to give the binding a lifecycle.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        // LiveData counts an observer as active only from STARTED on, so the owner is resumed
        // before it is attached. Later value changes then reach the binding.
        owner.registry.currentState = Lifecycle.State.RESUMED
        binding.lifecycleOwner = owner
        binding.setViewModel(viewModel)
        // Only saving is set here; enabled keeps whatever the view model starts with.
        viewModel.saving.value = true
        binding.executePendingBindings()
        assertEquals(View.VISIBLE, binding.doorNameText.visibility)
        assertEquals(View.GONE, binding.remoteGroup.visibility)

        // Both values change before a single pass, so the assertions check their combined effect.
        viewModel.saving.value = false
        viewModel.enabled.value = true
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.doorNameText.visibility)
        assertEquals(View.VISIBLE, binding.remoteGroup.visibility)
    }
}
