/*
 * Holds the four views of the detail host layout as final fields that the constructor sets once;
 * it finds and inflates nothing itself, so its caller must pass views already taken from that
 * layout.
 */
package app.databinding3;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Plain holder for the views of the detail host layout (activity_detail_base).
 */
public final class DetailBaseViews {
    public final ConstraintLayout root;
    public final AppBarLayout appbar;
    public final FrameLayout frameContainer;
    public final MaterialToolbar toolbar;

    /**
     * Stores each argument unchanged with no null check, so a missing view only fails later, when
     * a caller uses that field.
     */
    public DetailBaseViews(ConstraintLayout root, AppBarLayout appbar, FrameLayout frameContainer,
                           MaterialToolbar toolbar) {
        this.root = root;
        this.appbar = appbar;
        this.frameContainer = frameContainer;
        this.toolbar = toolbar;
    }
}
