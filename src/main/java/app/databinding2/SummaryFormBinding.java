/*
 * Abstract binding for a summary item made of a Space, seventeen text views and three images. It
 * has two variables: mViewModel of type LocationItemListener and mPresenter of type
 * BadgeSelector.LocationItem. Subclasses implement setViewModel and setPresenter and decide how
 * those values reach the views; this class only stores the views and the two fields.
 */
package app.databinding2;

import android.view.View;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.building.BadgeSelector;
import app.location.adapter.LocationItemListener;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class SummaryFormBinding extends ViewDataBinding {

    @NonNull
    public final Space spacer;
    @NonNull
    public final AlsavelTextView titleText;
    @NonNull
    public final AlsavelTextView subtitleText;
    @NonNull
    public final AlsavelTextView detailText;
    @NonNull
    public final AlsavelTextView valueText;
    @NonNull
    public final AlsavelTextView statusText;
    @NonNull
    public final AlsavelTextView footerText;
    @NonNull
    public final AlsavelImageView iconImage;
    @NonNull
    public final AlsavelImageView avatarImage;
    @NonNull
    public final AlsavelImageView badgeImage;
    @NonNull
    public final AlsavelTextView nameText;
    @NonNull
    public final AlsavelTextView emailText;
    @NonNull
    public final AlsavelTextView phoneText;
    @NonNull
    public final AlsavelTextView addressText;
    @NonNull
    public final AlsavelTextView roleText;
    @NonNull
    public final AlsavelTextView dateText;
    @NonNull
    public final AlsavelTextView timeText;
    @NonNull
    public final AlsavelTextView amountText;
    @NonNull
    public final AlsavelTextView noteText;
    @NonNull
    public final AlsavelTextView codeText;
    @NonNull
    public final AlsavelTextView countText;
    /**
     * Holds a LocationItemListener; subclasses assign it through setViewModel.
     */
    public LocationItemListener mViewModel;
    /**
     * Holds a BadgeSelector.LocationItem set through setPresenter. Neither field has a getter
     * here, so callers read them directly.
     */
    public BadgeSelector.LocationItem mPresenter;

    /**
     * The views arrive in the order the fields are declared. Seventeen of them share the
     * AlsavelTextView type, so swapping two still compiles but puts the wrong text view in each
     * field.
     */
    public SummaryFormBinding(Object _bindingComponent, View _root
        , Space spacer, AlsavelTextView titleText, AlsavelTextView subtitleText, AlsavelTextView detailText
        , AlsavelTextView valueText, AlsavelTextView statusText, AlsavelTextView footerText
        , AlsavelImageView iconImage, AlsavelImageView avatarImage, AlsavelImageView badgeImage
        , AlsavelTextView nameText, AlsavelTextView emailText, AlsavelTextView phoneText
        , AlsavelTextView addressText, AlsavelTextView roleText, AlsavelTextView dateText
        , AlsavelTextView timeText, AlsavelTextView amountText, AlsavelTextView noteText
        , AlsavelTextView codeText, AlsavelTextView countText) {
        // Passes zero observable slots, so the two variables are plain fields and nothing here is
        // observed.
        super(_bindingComponent, _root, 0);
        this.spacer = spacer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.statusText = statusText;
        this.footerText = footerText;
        this.iconImage = iconImage;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.roleText = roleText;
        this.dateText = dateText;
        this.timeText = timeText;
        this.amountText = amountText;
        this.noteText = noteText;
        this.codeText = codeText;
        this.countText = countText;
    }
    /**
     * Both setters are abstract, so what a newly set value changes on screen is left entirely to
     * the concrete subclass.
     */
    public abstract void setViewModel(@Nullable LocationItemListener ViewModel);
    public abstract void setPresenter(@Nullable BadgeSelector.LocationItem Presenter);

}
