/*
 * A ViewPager that pages only while pagingEnabled is true; otherwise both touch hooks return
 * false, leaving every touch to its children. During a drag test, a SwipeView whose status is not
 * Close reports that it can scroll, which keeps the pager from taking the gesture over that row.
 */
package io.alsavel.core.widget.swipeListComponent

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager

class SwipeListViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {

    /**
     * Starts false, so paging stays off until a caller sets it.
     */
    var pagingEnabled = false

    // A SwipeView that is not closed keeps the horizontal drag for itself.
    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        return when (v) {
            is SwipeView -> v.openStatus != SwipeView.Status.Close
            else -> super.canScroll(v, checkV, dx, x, y)
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return when (this.pagingEnabled) {
            true -> super.onInterceptTouchEvent(event)
            false -> return false
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (this.pagingEnabled) {
            true -> super.onTouchEvent(event)
            false -> return false
        }
    }

}
