package swipe

import io.alsavel.core.widget.swipeListComponent.SwipeView

// Swipe listener that ignores every swipe event.
open class SwipeViewListener : SwipeView.SwipeListener {
    /**
     * These are final, so subclasses cannot react to swipe events.
     */
    final override fun onSwipeStarted(layout: SwipeView) {
    }

    final override fun onSwipeEnded(layout: SwipeView) {
    }

    final override fun onSwipeClosed(layout: SwipeView) {
    }
}
