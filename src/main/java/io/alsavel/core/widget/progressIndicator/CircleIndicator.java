/*
 * Ties BaseIndicator's dots to a ViewPager2, showing at most five dots and mapping every page onto
 * one of them with modulo 5. setViewPager builds the dots from the adapter, registers
 * pageChangeListener and applies the current page. Later page changes animate the old dot out and
 * the new dot in. adapterDataObserver rebuilds the dots when the item count changes, but this
 * class only hands it out through getAdapterDataObserver, so the caller has to register it on the
 * adapter.
 */
package io.alsavel.core.widget.progressIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class CircleIndicator extends BaseIndicator{

    /**
     * Must be set through setViewPager before updateIndicators or the page callback runs, since
     * both dereference it without a null check.
     */
    public ViewPager2 viewPager;

    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {

        @Override
        public final void onPageSelected(int position) {
            // This check uses the raw page before folding, so only a repeat of the same page
            // returns here; a page that folds onto the current dot is caught by the later check.
            if (position == currentPosition) {
                return;
            }
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            if (adapter == null || adapter.getItemCount() <= 0) {
                return;
            }

            // Page 7 folds to dot 2, matching the five-dot cap in updateIndicators.
            if (position >= 5) position %= 5;

            if (currentPosition != position) {
                // Both animators are finished first so they can be retargeted without an earlier
                // transition still acting on its old dot.
                if (animatorOut.isRunning()) {
                    animatorOut.end();
                    animatorOut.cancel();
                }
                if (animatorIn.isRunning()) {
                    animatorIn.end();
                    animatorIn.cancel();
                }

                // currentPosition is -1 when no dot is selected yet, and then there is nothing to
                // animate out.
                if (currentPosition >= 0) {
                    action:
                    {
                        View currentIndicator = getChildAt(currentPosition);
                        if (currentIndicator == null) {
                            // may be not attached
                            break action;
                        }
                        currentIndicator.setBackgroundResource(unselectedResId);
                        animatorOut.setTarget(currentIndicator);
                        animatorOut.start();
                    }
                }

                {
                    View indicator = getChildAt(position);
                    // may be not attached
                    if (indicator != null) {
                        indicator.setBackgroundResource(selectedResId);
                        animatorIn.setTarget(indicator);
                        animatorIn.start();
                    }
                }
                // Updated even when no dot exists at that index, so the next change compares
                // against this page.
                currentPosition = position;
            }
        }
    };

    // Rebuilds the indicators whenever the adapter's item count no longer matches the shown ones.
    public final RecyclerView.AdapterDataObserver
            adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            if (viewPager == null) {
                return;
            }
            final RecyclerView.Adapter adapter = viewPager.getAdapter();
            int newCount = (adapter == null ? 0 : adapter.getItemCount());
            int currentCount = getChildCount();
            if (newCount == currentCount) {
                // No change
                return;
            } else if (currentPosition < newCount) {
                currentPosition = viewPager.getCurrentItem();
            } else {
                currentPosition = -1;
            }
            updateIndicators();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onChanged();
            onChanged();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Requires viewPager to be non-null. With 12 items on page 7 this builds 5 dots with dot 2
     * selected; with no adapter it removes every dot.
     */
    public final void updateIndicators() {
        final RecyclerView.Adapter adapter = viewPager.getAdapter();
        createIndicators(adapter == null ? 0 : Math.min(adapter.getItemCount(), 5), viewPager.getCurrentItem());
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    /**
     * With a null pager or adapter this only stores the reference. Unregistering before
     * registering keeps repeated calls from adding the callback twice. The final onPageSelected
     * call applies the current page at once instead of waiting for a page change.
     */
    public void setViewPager(final ViewPager2 view) {
        viewPager = view;
        if (viewPager != null && viewPager.getAdapter() != null) {
            currentPosition = -1;
            updateIndicators();
            viewPager.unregisterOnPageChangeCallback(pageChangeListener);
            viewPager.registerOnPageChangeCallback(pageChangeListener);
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

}
