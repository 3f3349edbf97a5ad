/*
 * Stores a fixed float offset for a ViewPager2 page callback; the body holds only that value.
 */
package app.screens;

import androidx.viewpager2.widget.ViewPager2;

public final class PageOffsetListener implements ViewPager2.g_2 {

    public final float offset;

    public PageOffsetListener(float offset) {
        this.offset = offset;
    }
}
