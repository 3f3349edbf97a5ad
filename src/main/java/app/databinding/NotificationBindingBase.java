/*
 * Declares typed references to four switches (MDM push, unlock push, visitor email and visitor
 * push) and three linear layouts, plus the inflate entry point for fragment_notification.
 * NotificationBindingImpl supplies the views by casting slots of its bindings array in this
 * constructor's argument order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;

import io.alsavel.notification.viewModel.NotificationViewModel;

public abstract class NotificationBindingBase extends ViewDataBinding {
    public NotificationBindingBase(Object bindingComponent, View root, LinearLayout mdmLayout, LinearLayout unlockLayout, SwitchCompat mdmToggle, SwitchCompat unlockToggle, SwitchCompat emailToggle, SwitchCompat pushToggle, LinearLayout content) {
        // Zero observable fields are reserved, which matches an onFieldChange in
        // NotificationBindingImpl that returns false for every change.
        super(bindingComponent, root, 0);
        mdmNotificationLayout = mdmLayout;
        unlockNotificationLayout = unlockLayout;
        mdmPushToggle = mdmToggle;
        unlockPushToggle = unlockToggle;
        visitorEmailToggle = emailToggle;
        visitorPushToggle = pushToggle;
        contentLayout = content;
    }
    public abstract void setViewModel(NotificationViewModel mvm);

    public static NotificationBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_notification, root, attachToRoot);
    }

    public static final int VIEW_MODEL_ID = 0;

    public final LinearLayout mdmNotificationLayout;
    public final LinearLayout unlockNotificationLayout;
    /**
     * Mutable slot for the view model; setViewModel assigns it directly.
     */
    public NotificationViewModel viewModel;
    public final SwitchCompat mdmPushToggle;
    public final SwitchCompat unlockPushToggle;
    public final SwitchCompat visitorEmailToggle;
    public final SwitchCompat visitorPushToggle;
    public final LinearLayout contentLayout;

}
