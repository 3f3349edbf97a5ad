/*
 * Keeps progress state for buttons in a singleton. Three weak maps, keyed by TextView, hold
 * animation timing, animators and drawable attributes. Two attach-state listeners read those maps
 * as views enter or leave the window: the detach listener hides progress for views that have
 * timing state, and the animation listener starts or stops an animated drawable. clearProgress
 * removes a view's drawable entry, and bindLifecycle hands a button to a lifecycle observer
 * through a weak reference.
 */
package io.alsavel.core.widget.progressButtonExtension

import android.animation.Animator
import android.graphics.drawable.Animatable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.github.razir.progressbutton.hideProgress
import io.alsavel.core.widget.AlsavelButton
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object ProgressButtonBinder {

    /**
     * Weak keys let an entry disappear once its TextView is garbage-collected, so these maps never
     * keep a view alive on their own.
     */
    val stateMap = WeakHashMap<TextView, AnimationTiming>()
    val animatorMap = WeakHashMap<TextView, List<Animator>>()
    val drawableStates = WeakHashMap<TextView, AttributesClients>()

    // Drops the progress state of a view once it leaves the window.
    val detachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(p0: View) {}
        override fun onViewDetachedFromWindow(view: View) {
            // Only views with an entry in stateMap get hideProgress; any other TextView that
            // leaves the window is left as it is.
            if (view is TextView && stateMap.containsKey(view)) {
             view.hideProgress()
            }
        }
    }

    // Runs animated drawables only while their view is attached.
    val animationListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
            if (view is TextView) {
                drawableStates[view]?.let {
                    val d = it.drawable
                    if (d is Animatable) (d as Animatable).start()
                }
            }
        }
        override fun onViewDetachedFromWindow(view: View) {
            if (view is TextView) {
                drawableStates[view]?.let {
                    val d = it.drawable
                    if (d is Animatable) (d as Animatable).stop()
                }
            }
        }
    }

    fun LifecycleOwner.bindLifecycle(button: AlsavelButton) {
        // The observer holds the button only weakly, so the lifecycle does not keep the button
        // alive.
        lifecycle.addObserver(ProgressButtonHolder(WeakReference(button)))
    }

    fun TextView.clearProgress() {
        if (drawableStates.containsKey(this)) {
            drawableStates[this]?.drawable?.let {
                if (it is Animatable) (it as Animatable).stop()
                // Nulling the callback stops the drawable from invalidating this view after the
                // entry is removed.
                it.callback = null
            }
            drawableStates.remove(this)
        }
    }
}
