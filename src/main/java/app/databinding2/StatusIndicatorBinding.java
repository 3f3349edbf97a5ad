/*
 * Abstract binding for a status row with a title, a count and its label, a status icon and an
 * xCircle image. It has four variable fields, an ItemActions, an Integer, a UserDetail and a
 * Boolean, which subclasses fill through the abstract setters.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.directory2.UserDetail;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import ui.userlist.ItemActions;
import ui.userlist.UserItemClickListener;

public abstract class StatusIndicatorBinding extends ViewDataBinding {
    public ItemActions mItemCallbacks;
    public Integer mItemCount;
    public UserDetail mUserModel;
    public Boolean mVisible;
    public final AlsavelImageView statusIcon;
    public final AlsavelTextView statusTextCount;
    public final AlsavelTextView statusTextCountLbl;
    public final AlsavelTextView statusTitleText;
    public final AlsavelImageView xCircle;

    public StatusIndicatorBinding(Object obj, View view, AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2, AlsavelImageView alsavelImageView, AlsavelTextView alsavelTextView3, AlsavelImageView alsavelImageView2) {
        // Views arrive as title, count, status icon, count label, then xCircle; no
        // observable-field slots are reserved.
        super(obj, view, 0);
        this.statusTitleText = alsavelTextView;
        this.statusTextCount = alsavelTextView2;
        this.statusIcon = alsavelImageView;
        this.statusTextCountLbl = alsavelTextView3;
        this.xCircle = alsavelImageView2;
    }

    public abstract void setEnabled(Boolean bool);

    public abstract void setStatus(UserItemClickListener userItemClickListener);

    /**
     * Takes a boxed Integer, so implementations may receive null.
     */
    public abstract void setCount(Integer num);

    public abstract void setIcon(UserDetail userDetail);
}
