/*
 * Reports scroll direction for a RecyclerView and asks subclasses to load more items when the
 * visible range nears the end of the list. onScrolled is final, so subclasses act only through the
 * three abstract callbacks.
 */
package io.alsavel.core.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener constructor(private val visibleThreshold: Int) : RecyclerView.OnScrollListener() {
    /**
     * Always true, so the trigger point always moves 4 items earlier.
     */
    val preload: Boolean = true

    abstract fun onLoadMore();

    abstract fun onScrolledDown();
    abstract fun onScrolledUp();
    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = recyclerView.getChildCount()
        val totalItemCount = recyclerView?.layoutManager?.itemCount;
        // This cast requires a LinearLayoutManager; any other layout manager throws
        // ClassCastException.
        val firstVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition();

        if (dy > 0) {
            onScrolledDown();
        } else if(dy < 0) {
            onScrolledUp();
        }

        if (totalItemCount != null) {
            // With threshold 5 and 50 items, this fires once first plus visible reaches 41, and
            // again on every later scroll event, since nothing here tracks a pending load.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount - visibleThreshold - (if (preload) 4 else 0)) {
                onLoadMore()
            }
        }
    }
}
