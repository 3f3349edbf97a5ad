package app.admin.base

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.viewmodel2.ScopedFactoryProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the program's full-screen picker dialogs (BaseActivity2 and the tenant, user-group and
 * visitor pickers over it): a DialogFragment that owns its fragment component, so the Hilt view
 * models of the pickers are built through the activity's component.
 */
abstract class ApiService : DialogFragment(), GeneratedComponentManager<Any> {

    @Volatile
    private var componentManager: FragmentComponentManager? = null

    override fun generatedComponent(): Any {
        val manager = componentManager ?: synchronized(this) {
            componentManager ?: FragmentComponentManager(this).also { componentManager = it }
        }
        return manager.generatedComponent()
    }

    /** The Hilt subclass injects through its component; the fragments have no members to inject. */
    open fun inject() {}

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ScopedFactoryProvider.provideFactory(this, super.defaultViewModelProviderFactory)

    fun setDialogStyle(theme: Int) {
        setStyle(STYLE_NO_TITLE, theme)
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String?) {
        show(fragmentManager, tag)
    }
}
