/*
 * Base for fragments whose host activity implements ActionHandler; onAttach rejects any other
 * host. Unless the fragment is hidden, onResume pushes its toolbar title, its action and its
 * custom-toolbar flag to the host. The dispatch methods forward single changes through the same
 * listener and do nothing once onDetach has cleared it. navigateToFragment swaps fragments in
 * R.id.frame_container with fades and a back-stack entry.
 */
package io.alsavel.core.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.doorlist.DoorListFragment
import app.ui.activity.BaseHiltFragment

import io.alsavel.R

abstract class BaseFragment : BaseHiltFragment() {

    private var listener: ActionHandler? = null

    abstract fun getToolbarTitle(): String
    abstract fun getToolbarAction(): String?
    open val navigationClickListener: View.OnClickListener?
        get() = null

    /**
     * True only for DoorListFragment instances, unless a subclass overrides it.
     */
    open fun isCustomToolbarEnabled(): Boolean {
        return this is DoorListFragment
    }

    companion object {
        /**
         * Returns the ViewModel scoped to the activity, so fragments asking for the same class
         * share one instance.
         */
        inline fun <reified T : ViewModel> AppCompatActivity.obtainViewModel(viewModelClass: Class<T>): T {
            return ViewModelProvider(this).get(viewModelClass)
        }
    }

    fun hideKeyboard() {
        // Throws if the fragment is detached or its activity is not a BaseActivity. With no
        // focused view, the keyboard is left as it is.
        val activity = activity as BaseActivity
        val view = activity.currentFocus
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (view != null) {
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    fun navigateToFragment(fragment: BaseFragment) {
        val backStateName = fragment.javaClass.name
        if (activity == null) {
            return
        }

        val fragmentManager: FragmentManager = activity?.supportFragmentManager ?: return

        val fragmentPopped = fragmentManager.findFragmentByTag(backStateName)
        // A visible fragment of the same class already tagged in the manager stops the navigation,
        // so repeated taps do not stack copies.
        if (fragmentPopped != null && fragmentPopped.userVisibleHint) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            android.R.anim.fade_in,
            android.R.anim.fade_out,
            android.R.anim.fade_in,
            android.R.anim.fade_out
        )
        transaction.replace(R.id.frame_container, fragment, backStateName)
        // The null back-stack name still records the transaction, so Back pops it and restores the
        // previous fragment.
        transaction.addToBackStack(null)
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        transaction.commit()
    }

    fun dispatchAction(action: String) {
        listener?.setTitle2(action)
    }
    fun dispatchToolbarTheme(toolbartheme: ActionHandler.BaseItem) {
        listener?.show2(toolbartheme)
    }

    fun dispatchToolbarTitle(title: String) {
        listener?.setMessage(title)
    }

    fun dispatchNavigationVisibility(visibility: Boolean) {
        listener?.setActionButton(visibility, navigationClickListener)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ActionHandler) {
            listener = context as ActionHandler?
        }else{
            throw RuntimeException(
                context.toString()
                        + " must implement FragmentListener")
        }
    }

    final override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Hidden fragments skip the update so they do not overwrite the toolbar of the fragment on
        // screen.
        if (isHidden) {
            return
        }
        val title = getToolbarTitle()
        val action = getToolbarAction()
        val visibility = isCustomToolbarEnabled()
        listener?.setMessage(title)
        listener?.setTitle2(action)
        listener?.setActionButton(visibility, navigationClickListener)
    }
}
