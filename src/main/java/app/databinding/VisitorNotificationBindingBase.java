/*
 * Declares typed references to the visitor notification screen's push and email rows, their tick
 * icons and a title view, filled by VisitorNotificationBindingImpl.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel;

public abstract class VisitorNotificationBindingBase extends ViewDataBinding {
    public VisitorNotificationBindingBase(Object bindingComponent, View root, ImageView emailTick, LinearLayout email, LinearLayout push, ImageView pushTick, AlsavelTextView title) {
        // No observable fields are reserved, so this binding receives no data-change callbacks.
        super(bindingComponent, root, 0);
        emailTickIcon = emailTick;
        emailLayout = email;
        pushLayout = push;
        pushTickIcon = pushTick;
        visitorTitle = title;
    }
    public abstract void setViewModel(VisitorNotificationViewModel mvm);

    public static final int VIEW_MODEL_ID = 0;

    public final ImageView emailTickIcon;
    public final LinearLayout emailLayout;
    public final LinearLayout pushLayout;
    public final ImageView pushTickIcon;
    public final AlsavelTextView visitorTitle;
    /**
     * Assigned only by setViewModel.
     */
    public VisitorNotificationViewModel viewModel;

}
