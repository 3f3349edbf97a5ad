/*
 * Abstract binding for a list row with seven text views and one icon, bound to a
 * BadgeSelector.LocationItem in mModel, which a subclass sets in setModel.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.building.BadgeSelector;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class MultiTextBinding extends ViewDataBinding {
    public final AlsavelTextView detailText;
    public final AlsavelImageView icon;
    public final AlsavelTextView primaryText;
    public final AlsavelTextView secondaryText;
    public final AlsavelTextView subText;
    public final AlsavelTextView tertiaryText;
    public final AlsavelTextView textDetail;
    public final AlsavelTextView textViewSubLbl;
    /**
     * Held for subclasses; this base never reads it, so all of its binding logic lives in the
     * setModel implementation.
     */
    public BadgeSelector.LocationItem mModel;

    /**
     * There are eight views, with the AlsavelImageView fourth, between tertiaryText and textDetail.
     * Callers must not shift it.
     */
    public MultiTextBinding(Object obj, View view, AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2, AlsavelTextView alsavelTextView3, AlsavelImageView alsavelImageView, AlsavelTextView alsavelTextView4, AlsavelTextView alsavelTextView5, AlsavelTextView alsavelTextView6, AlsavelTextView alsavelTextView7) {
        // Reserves no observable-field slots in ViewDataBinding.
        super(obj, view, 0);
        this.primaryText = alsavelTextView;
        this.secondaryText = alsavelTextView2;
        this.tertiaryText = alsavelTextView3;
        this.icon = alsavelImageView;
        // The text arguments resume after the icon: the fourth text view becomes textDetail,
        // followed by textViewSubLbl, detailText and subText.
        this.textDetail = alsavelTextView4;
        this.textViewSubLbl = alsavelTextView5;
        this.detailText = alsavelTextView6;
        this.subText = alsavelTextView7;
    }

    public abstract void setModel(BadgeSelector.LocationItem locationItem);
}
