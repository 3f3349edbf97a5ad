/*
 * Abstract binding for the item_door row. The constructor stores ten views, including text views,
 * two images, a Group, a RelativeLayout and an AlsavelSlideSwitch2, in final fields. inflate
 * creates the generated instance for that layout through DataBindingUtil.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelSlideSwitch2;
import io.alsavel.core.widget.AlsavelTextView;

/**
 * Door row (item_door) with a slide switch. There are no variables, and every view field is final.
 */
public abstract class SwitchRowBinding extends ViewDataBinding {

    public final AlsavelImageView scheduleInfoDot;
    /**
     * This is a ConstraintLayout Group, so a visibility change on it applies to every view it
     * references.
     */
    public final Group grpWidgetScheduleStatusView;
    public final AppCompatImageView infoIcon;
    public final AlsavelSlideSwitch2 slideSwitch;
    public final ConstraintLayout rootLayout;
    public final RelativeLayout scheduleInfoLayout;
    public final AlsavelTextView doorName;
    public final AlsavelTextView lockStatus;
    public final AlsavelTextView scheduleName;
    public final AlsavelTextView scheduleStatusText;

    /**
     * Ten views arrive in an order unlike the field declarations: container, image, first and
     * second text, group, Alsavel image, relative layout, third text, switch, fourth text.
     */
    public SwitchRowBinding(Object obj, View view, ConstraintLayout constraintLayout, AppCompatImageView appCompatImageView, AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2, Group group, AlsavelImageView alsavelImageView, RelativeLayout relativeLayout, AlsavelTextView alsavelTextView3, AlsavelSlideSwitch2 alsavelSlideSwitch2, AlsavelTextView alsavelTextView4) {
        // Reserves no observable-field slots, since the row holds only views.
        super(obj, view, 0);
        this.rootLayout = constraintLayout;
        this.infoIcon = appCompatImageView;
        // The first and second text views become doorName and lockStatus; the third and fourth,
        // later in the list, become scheduleName and scheduleStatusText.
        this.doorName = alsavelTextView;
        this.lockStatus = alsavelTextView2;
        this.grpWidgetScheduleStatusView = group;
        this.scheduleInfoDot = alsavelImageView;
        this.scheduleInfoLayout = relativeLayout;
        this.scheduleName = alsavelTextView3;
        this.slideSwitch = alsavelSlideSwitch2;
        this.scheduleStatusText = alsavelTextView4;
    }

    public static SwitchRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic return is inferred as SwitchRowBinding, so the binding generated for
        // item_door must extend this class or the cast fails at run time.
        return DataBindingUtil.inflate(inflater, R.layout.item_door, root, attachToRoot);
    }
}
