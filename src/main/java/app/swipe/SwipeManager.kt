/*
 * Keeps each row's swipe view open or closed according to which row positions are selected, in
 * single or multiple mode, so recycled views show the right state. bindPosition attaches a
 * SwipeMemory and an OnLayoutListener to a new SwipeView once and keeps both in a tag. On later
 * binds it only updates their position. SwipeMemory updates the selection as views open and close,
 * and OnLayoutListener opens or closes a view on layout to match it. In single mode, opening one
 * view closes every other tracked view.
 */
package app.swipe

import android.view.View
import app.lifecycle.Refreshable
import io.alsavel.R
import io.alsavel.core.widget.swipeListComponent.SwipeView
import io.alsavel.core.widget.swipeListComponent.util.Attributes.Mode
import swipe.SwipeViewListener

class SwipeManager( val swipeAdapterInterface: Refreshable) {

    var mode: Mode = Mode.Single

     /**
      * Marks that no row is open in single mode.
      */
     val noSelection = -1
    var selectedPosition = noSelection

    val selectedPositions = HashSet<Int>()

    /**
     * Holds every SwipeView first seen by bindPosition. closeOthers walks this set.
     */
    val openSwipeViews = HashSet<SwipeView>()

    fun bindPosition(position: Int, view: android.view.View) {

        var swipeLayout = view.findViewById<View>(R.id.swipeListContainer) as SwipeView

        // A null tag means this view has not been set up yet, so listeners are added only once per
        // view.
        if (swipeLayout.getTag(R.id.swipeListContainer) == null) {
            val onLayoutListener = OnLayoutListener(position)
            val swipeMemory = SwipeMemory(position)
            swipeLayout.swipeListeners.add(swipeMemory)
            if (swipeLayout.onLayoutListeners == null) swipeLayout.onLayoutListeners = ArrayList<SwipeView.OnLayout>()
            swipeLayout.onLayoutListeners.add(onLayoutListener)
            swipeLayout.setTag(
                R.id.swipeListContainer,
                SwipeTagHolder(swipeMemory, onLayoutListener)
            )
            openSwipeViews.add(swipeLayout)
        } else {
            // A recycled view keeps its listeners, so only their position moves to the new row.
            val tagHolder = swipeLayout.getTag(R.id.swipeListContainer) as SwipeTagHolder
            tagHolder.swipeMemory.position = position
            tagHolder.onLayoutListener.position = position
        }
    }

    fun closeOthers(layout: SwipeView) {
        for (swipeView in openSwipeViews) {
            if (swipeView !== layout) {
                swipeView.close(true, true)
            }
        }
    }

    inner class OnLayoutListener( var position: Int) :
        SwipeView.OnLayout {
        override fun onLayout(v: SwipeView) {
            // For example, in single mode with selectedPosition 3, only the view bound to row 3
            // lays out open.
            val isSelected = if (mode == Mode.Multiple) {
                selectedPositions.contains(position)
            } else {
                selectedPosition == position
            }
            if (isSelected) {
                v.open(false, false)
            } else {
                v.close(false, false)
            }
        }
    }

    inner class SwipeMemory( var position: Int) :
        SwipeViewListener() {
        override fun onClose(layout: SwipeView) {
            if (mode == Mode.Multiple) {
                selectedPositions.remove(position)
            } else {
                // Only closing the selected row clears it, so another row's close leaves the
                // selection intact.
                if (position == selectedPosition) {
                    selectedPosition = noSelection
                }
            }
        }

        override fun onStartOpen(layout: SwipeView) {
            if (mode === Mode.Single) {
                closeOthers(layout)
            }
        }

        override fun onOpen(layout: SwipeView) {
            if (mode == Mode.Multiple) {
                selectedPositions.add(position)
            } else {
                // Opening closes other views, then records this row as the single selection.
                closeOthers(layout)
                selectedPosition = position
            }
        }
    }

    inner class SwipeTagHolder(val swipeMemory: SwipeMemory, val onLayoutListener: OnLayoutListener) {

    }
}
