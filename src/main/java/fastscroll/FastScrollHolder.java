/*
 * Concrete scroller state adding track and thumb views; the base animates the track.
 */
package fastscroll;

import android.view.View;

public final class FastScrollHolder extends FastScrollerBase {

    public View trackView;
    public View thumbView;
}
