/*
 * Takes the five empty-state views in its constructor and exposes them as final public fields, so
 * each reference stays fixed for the holder's life.
 */
package databinding;

import android.widget.ImageView;

import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Plain holder for the views of the empty state layout (no_data_view_lays).
 */
public final class ClickThrottle {
    public final AlsavelButton emptyStateButton;
    public final AlsavelTextView emptyStateDetail;
    public final AlsavelTextView emptyStateDetailSpan;
    public final ImageView emptyStateImage;
    public final AlsavelTextView emptyStateTitle;

    /**
     * Arguments are stored as given, with no null check, so a missing view only shows up when a
     * caller uses that field.
     */
    public ClickThrottle(AlsavelButton emptyStateButton, AlsavelTextView emptyStateDetail,
                         AlsavelTextView emptyStateDetailSpan, ImageView emptyStateImage,
                         AlsavelTextView emptyStateTitle) {
        this.emptyStateButton = emptyStateButton;
        this.emptyStateDetail = emptyStateDetail;
        this.emptyStateDetailSpan = emptyStateDetailSpan;
        this.emptyStateImage = emptyStateImage;
        this.emptyStateTitle = emptyStateTitle;
    }
}
