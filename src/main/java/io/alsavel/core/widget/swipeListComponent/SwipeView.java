/*
 * Lays out a swipeable row. The front view is the last child, and each attached edge view either
 * sits beside it (PullOut) or stays pinned under it (LayDown). A ViewDragHelper drags the front
 * view sideways between the closed left (the left padding) and openLeft(). On release the view
 * settles open or closed, and computeScroll drives that settling frame by frame. Every position
 * change re-places the edge views and calls dispatchStatus, which notifies listeners only when the
 * derived status differs from lastStatus. onLayout rebuilds the front view's position from
 * lastStatus, so even moves made without notifying must keep lastStatus up to date.
 */
package io.alsavel.core.widget.swipeListComponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * A list row whose front view (the last child) is dragged sideways to uncover the view attached
 * to that edge (its buttons). The row is Close, Open or in the Middle of a swipe.
 */
public class SwipeView extends FrameLayout {

    public enum DragEdge { Left, Right }

    public enum ShowMode {
        /** The uncovered view stays in place under the front view. */
        LayDown,
        /** The uncovered view moves in with the front view. */
        PullOut
    }

    public enum Status { Middle, Open, Close }

    public interface SwipeListener {
        void onSwipeStarted(SwipeView layout);

        void onSwipeEnded(SwipeView layout);

        void onSwipeClosed(SwipeView layout);

        default void onStartOpen(SwipeView layout) {
        }

        default void onOpen(SwipeView layout) {
        }

        default void onClose(SwipeView layout) {
        }
    }

    public interface OnLayout {
        void onLayout(SwipeView v);
    }

    public final List<SwipeListener> swipeListeners = new ArrayList<>();
    public List<OnLayout> onLayoutListeners;

    /**
     * Only the current edge's view is dragged and sets the drag distance, but the map can hold
     * both edges, and placeBottomViews lays out every entry.
     */
    private final EnumMap<DragEdge, View> dragEdges = new EnumMap<>(DragEdge.class);
    private DragEdge currentDragEdge = DragEdge.Right;
    private ShowMode showMode = ShowMode.PullOut;
    private final ViewDragHelper dragHelper;
    /** The status last told to the listeners. */
    private Status lastStatus = Status.Close;

    public SwipeView(Context context) {
        this(context, null);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /** Attaches the view uncovered by dragging from the given edge. */
    public void addDrag(DragEdge edge, View child) {
        dragEdges.put(edge, child);
        // The edge added last becomes the current one.
        currentDragEdge = edge;
        requestLayout();
    }

    public void setDragEdge(DragEdge edge, View child) {
        // Drops all other edges first, so only this edge's view remains attached.
        dragEdges.clear();
        addDrag(edge, child);
    }

    public View getSurfaceView() {
        // The last child is drawn on top, which is why it serves as the front view.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getCurrentBottomView() {
        return dragEdges.get(currentDragEdge);
    }

    private int getDragDistance() {
        View bottom = getCurrentBottomView();
        // With no view for the current edge the distance is 0, which makes openLeft() equal to the
        // closed position.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    /** The left of the front view when fully open. */
    private int openLeft() {
        // Example with no padding and a 120-wide edge view: a Right edge opens at -120 (the front
        // view slides left), and a Left edge opens at +120.
        return currentDragEdge == DragEdge.Right ? getPaddingLeft() - getDragDistance()
                : getPaddingLeft() + getDragDistance();
    }

    public Status getOpenStatus() {
        View surface = getSurfaceView();
        if (surface == null) {
            return Status.Close;
        }
        int left = surface.getLeft();
        // Close is tested before Open, so with a drag distance of 0 a row always reports Close.
        if (left == getPaddingLeft()) {
            return Status.Close;
        }
        if (left == openLeft()) {
            return Status.Open;
        }
        return Status.Middle;
    }

    public void open(boolean smooth, boolean notify) {
        moveSurfaceTo(openLeft(), smooth, notify);
    }

    public void close(boolean smooth, boolean notify) {
        moveSurfaceTo(getPaddingLeft(), smooth, notify);
    }

    private void moveSurfaceTo(int left, boolean smooth, boolean notify) {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (smooth) {
            // A smooth move returns early without dispatching; the status goes out from
            // computeScroll once settling stops, whatever notify says.
            dragHelper.smoothSlideViewTo(surface, left, getPaddingTop());
            ViewCompat.postInvalidateOnAnimation(this);
            return;
        }
        // Shifts by the difference from the current left, which places the view at left without a
        // new layout pass.
        surface.offsetLeftAndRight(left - surface.getLeft());
        placeBottomViews();
        if (notify) {
            dispatchStatus();
        } else {
            // Even without notifying, lastStatus follows the new position, so the next layout
            // keeps it and the next dispatch does not report this move late.
            lastStatus = getOpenStatus();
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View surface = getSurfaceView();
        if (surface != null) {
            // A swipe under way keeps its position across layouts.
            int left = lastStatus == Status.Open ? openLeft()
                    : lastStatus == Status.Middle ? surface.getLeft() : getPaddingLeft();
            surface.layout(left, getPaddingTop(), left + surface.getMeasuredWidth(),
                    getPaddingTop() + surface.getMeasuredHeight());
        }
        placeBottomViews();
        if (onLayoutListeners != null) {
            // Iterates over a copy, so a listener may add or remove listeners during the callback.
            for (OnLayout listener : new ArrayList<>(onLayoutListeners)) {
                listener.onLayout(this);
            }
        }
    }

    private void placeBottomViews() {
        View surface = getSurfaceView();
        int top = getPaddingTop();
        for (DragEdge edge : dragEdges.keySet()) {
            View bottom = dragEdges.get(edge);
            if (bottom == null || bottom == surface) {
                continue;
            }
            int width = bottom.getMeasuredWidth();
            int left;
            if (edge == DragEdge.Right) {
                // In PullOut the right view starts where the front view ends: in a 400-wide row
                // with no padding and the front view at -120, the front view's right is 280, so
                // the 120-wide view fills 280..400. LayDown pins the view to the row's right edge
                // instead.
                left = showMode == ShowMode.PullOut && surface != null ? surface.getRight()
                        : getMeasuredWidth() - getPaddingRight() - width;
            } else {
                // The left view ends where the front view begins, or in LayDown stays at the left
                // padding.
                left = showMode == ShowMode.PullOut && surface != null ? surface.getLeft() - width
                        : getPaddingLeft();
            }
            bottom.layout(left, top, left + width, top + bottom.getMeasuredHeight());
        }
    }

    private void dispatchStatus() {
        Status status = getOpenStatus();
        // An unchanged status fires nothing, so a drag that moves through Middle notifies once on
        // entering it, not on every pixel.
        if (status == lastStatus) {
            return;
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            if (status == Status.Open) {
                listener.onOpen(this);
            } else if (status == Status.Close) {
                listener.onClose(this);
            } else if (lastStatus == Status.Close) {
                listener.onStartOpen(this);
            } else {
                listener.onSwipeClosed(this);
            }
        }
        lastStatus = status;
    }

    @Override
    public void computeScroll() {
        // continueSettling(true) advances the settle by one frame; while it returns true, another
        // frame is requested, and only when it stops is the final status dispatched.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dispatchStatus();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returns true so the row keeps receiving the rest of the gesture once the helper has
        // taken it.
        return true;
    }

    private final class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the front view can be captured, and only while the current edge has a view to
            // uncover.
            return child == getSurfaceView() && getCurrentBottomView() != null;
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onSwipeStarted(SwipeView.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getDragDistance();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            int closed = getPaddingLeft();
            int open = openLeft();
            // Sorting the two bounds with min and max makes the clamp work for either edge: with
            // closed 0 and open -120, a left of -200 becomes -120 and a left of 30 becomes 0.
            return Math.max(Math.min(closed, open), Math.min(Math.max(closed, open), left));
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            placeBottomViews();
            dispatchStatus();
            invalidate();
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
                listener.onSwipeEnded(SwipeView.this);
            }
            // Past half of the way the row opens, otherwise it closes.
            int moved = Math.abs(releasedChild.getLeft() - getPaddingLeft());
            // The comparison is strict: with a distance of 120 the half is 60, so moving 61 opens
            // the row and moving 60 closes it.
            int target = moved > getDragDistance() / 2 ? openLeft() : getPaddingLeft();
            dragHelper.settleCapturedViewAt(target, getPaddingTop());
            ViewCompat.postInvalidateOnAnimation(SwipeView.this);
        }
    }
}
