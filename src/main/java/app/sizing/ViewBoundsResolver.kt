/*
 * Resolves a Size from a view: if ViewSizeResolver.getSize already yields one it is returned at
 * once, otherwise the coroutine suspends until a PreDrawListener registered on the view's tree
 * resumes it.
 */
package app.sizing

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

/** Resolve the [Size] lazily by using the bounds of [view]. */
class ViewBoundsResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T> {

    override suspend fun size(): Size {
        return ViewSizeResolver.getSize(this) ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            // The listener is handed this resolver, the observer it is added to and the
            // continuation.
            val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // On cancellation the listener is removed; a ViewTreeObserver that is no longer alive
            // throws on use, so the view's current observer is used instead.
            continuation.invokeOnCancellation {
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(preDrawListener)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewBoundsResolver<*> &&
            view == other.view &&
            subtractPadding == other.subtractPadding
    }

    /**
     * Combines exactly the fields equals compares, so equal resolvers hash alike.
     */
    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + subtractPadding.hashCode()
        return result
    }
}
