package app.databinding2;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Row layout with a slide switch. There are no variables, and every view field is final.
 */
public abstract class SwitchRowBinding extends ViewDataBinding {

    public final AlsavelImageView alsavelImageView;
    public final Group group;
    public final AppCompatImageView appCompatImageView;
    public final AlsavelSlideSwitch2 slideSwitch;
    public final ConstraintLayout constraintLayout;
    public final RelativeLayout relativeLayout;
    public final AlsavelTextView firstText;
    public final AlsavelTextView secondText;
    public final AlsavelTextView thirdText;
    public final AlsavelTextView fourthText;

    /**
     * Ten views arrive in an order unlike the field declarations: container, image, first and
     * second text, group, Alsavel image, relative layout, third text, switch, fourth text.
     */
    public SwitchRowBinding(Object obj, View view, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2, Group group, AlsavelImageView alsavelImageView, RelativeLayout relativeLayout, AlsavelTextView alsavelTextView3, AlsavelSlideSwitch2 alsavelSlideSwitch2, AlsavelTextView alsavelTextView4) {
        super(obj, view, 0);
        this.constraintLayout = constraintLayout;
        this.appCompatImageView = appCompatImageView;
        this.firstText = alsavelTextView;
        this.secondText = alsavelTextView2;
        this.group = group;
        this.alsavelImageView = alsavelImageView;
        this.relativeLayout = relativeLayout;
        this.thirdText = alsavelTextView3;
        this.slideSwitch = alsavelSlideSwitch2;
        this.fourthText = alsavelTextView4;
    }
}
