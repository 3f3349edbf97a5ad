package app.ui.activity

import android.view.ViewTreeObserver
import io.alsavel.core.base.BaseActivity

/**
 * Called on every global layout pass of the view tree it is registered with.
 */
class BaseActivityLayoutListener(val activity: BaseActivity) :
  ViewTreeObserver.OnGlobalLayoutListener {

  override fun onGlobalLayout() {
    val started = BaseActivity.isStarted
    // The root view is never assigned, so this always fails with a NullPointerException
    activity.rootView!!
  }
}
