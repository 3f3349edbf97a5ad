/*
 * Builds the settings home binding by resolving 54 view ids into a 55-slot array, with the root
 * ScrollView in slot 0. It then passes 23 of those slots to HomeSettingsBinding in that class's
 * parameter order. With no variables and no observed fields, the dirty flag only reports whether a
 * rebind is pending, and executeBindings() clears it without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public final class HomeSettingsBindingImpl extends HomeSettingsBinding {
    /**
     * Keys are view ids and values are slot indexes. Each index from 1 to 54 appears once, so an
     * array length of 55 covers them all.
     */
    public static final SparseIntArray indexByViewId;

    /**
     * Starts with every bit set, so it reads dirty until the constructor's invalidateAll() sets it
     * to 0x1.
     */
    public long dirtyFlags = 0xffffffffffffffffL;

    static {
        // The map is filled once when the class loads and is shared by every instance.
        indexByViewId = new SparseIntArray();
        indexByViewId.put(R.id.image_office, 1);
        indexByViewId.put(R.id.profile_container, 2);
        indexByViewId.put(R.id.defaultProfile, 3);
        indexByViewId.put(R.id.user_profile_image, 4);
        indexByViewId.put(R.id.user_name, 5);
        indexByViewId.put(R.id.user_role, 6);
        indexByViewId.put(R.id.imageProfileNextPage, 7);
        indexByViewId.put(R.id.txtEmergencyTitle, 8);
        indexByViewId.put(R.id.cardEmergency, 9);
        indexByViewId.put(R.id.emergency_plan_lay, 10);
        indexByViewId.put(R.id.imageEmergencyIcon, 11);
        indexByViewId.put(R.id.trigger_count_progress, 12);
        indexByViewId.put(R.id.trigger_count_container, 13);
        indexByViewId.put(R.id.trigger_count_arrow_image, 14);
        indexByViewId.put(R.id.trigger_count_label, 15);
        indexByViewId.put(R.id.emergency_title, 16);
        indexByViewId.put(R.id.emergency_description, 17);
        indexByViewId.put(R.id.txtLogsTitle, 18);
        indexByViewId.put(R.id.cardLogs, 19);
        indexByViewId.put(R.id.activity_log_container, 20);
        indexByViewId.put(R.id.imageLogIcon, 21);
        indexByViewId.put(R.id.imageLogsNextPage, 22);
        indexByViewId.put(R.id.txtDeviceTitle, 23);
        indexByViewId.put(R.id.access_mode_container, 24);
        indexByViewId.put(R.id.access_mode_title, 25);
        indexByViewId.put(R.id.access_mode_sub_title, 26);
        indexByViewId.put(R.id.imageAccessModeNextPage, 27);
        indexByViewId.put(R.id.bluetooth_sensitivity_container, 28);
        indexByViewId.put(R.id.bluetooth_sensitivity_title, 29);
        indexByViewId.put(R.id.bluetooth_sensitivity_sub_title, 30);
        indexByViewId.put(R.id.imageBluetoothNextPage, 31);
        indexByViewId.put(R.id.view_divider_twist, 32);
        indexByViewId.put(R.id.twist_go_container, 33);
        indexByViewId.put(R.id.twist_go_title, 34);
        indexByViewId.put(R.id.twist_go_sub_title, 35);
        indexByViewId.put(R.id.twist_go_toggle_switch, 36);
        indexByViewId.put(R.id.txtBasicsTitle, 37);
        indexByViewId.put(R.id.add_key_manually_container, 38);
        indexByViewId.put(R.id.imageAddKeyIcon, 39);
        indexByViewId.put(R.id.imageAddKeyNextPage, 40);
        indexByViewId.put(R.id.device_status_container, 41);
        indexByViewId.put(R.id.imageDeviceStatusIcon, 42);
        indexByViewId.put(R.id.imageDeviceStatusNextPage, 43);
        indexByViewId.put(R.id.notification_container, 44);
        indexByViewId.put(R.id.imageNotificationIcon, 45);
        indexByViewId.put(R.id.imageNotificationNextPage, 46);
        indexByViewId.put(R.id.txtSupportTitle, 47);
        indexByViewId.put(R.id.faq_container, 48);
        indexByViewId.put(R.id.imageFaqIcon, 49);
        indexByViewId.put(R.id.imageFaqNextPage, 50);
        indexByViewId.put(R.id.live_help_container, 51);
        indexByViewId.put(R.id.imageHelpIcon, 52);
        indexByViewId.put(R.id.imageHelpNextPage, 53);
        indexByViewId.put(R.id.cardLogout, 54);
    }

    public HomeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the hierarchy from root and fills a slot for each view whose id is in
        // the map. Passing null for includes means no included layouts are bound.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 55, null, indexByViewId));
    }
    private HomeSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, slot 24 holds access_mode_container and becomes accessModeContainer, slot
        // 38 holds add_key_manually_container and becomes renleTroContainer, and slot 54 holds
        // cardLogout. Changing an index here or in the map moves a field to a different view, and
        // a type mismatch throws ClassCastException during construction.
        super(bindingComponent, root
            , (LinearLayout) bindings[24]
            , (RelativeLayout) bindings[20]
            , (RelativeLayout) bindings[38]
            , (LinearLayout) bindings[28]
            , (CardView) bindings[9]
            , (CardView) bindings[54]
            , (CardView) bindings[19]
            , (AlsavelTextView) bindings[3]
            , (RelativeLayout) bindings[41]
            , (RelativeLayout) bindings[48]
            , (ImageView) bindings[1]
            , (RelativeLayout) bindings[51]
            , (RelativeLayout) bindings[44]
            , (CardView) bindings[2]
            , (AlsavelTextView) bindings[15]
            , (ProgressBar) bindings[12]
            , (LinearLayout) bindings[33]
            , (SwitchCompat) bindings[36]
            , (AlsavelTextView) bindings[8]
            , (AlsavelTextView) bindings[18]
            , (AlsavelTextView) bindings[5]
            , (AlsavelImageView) bindings[4]
            , (AlsavelTextView) bindings[6]
            );
        ((ScrollView) bindings[0]).setTag(null);
        // Storing the binding under R.id.dataBinding lets code that holds only the root view get
        // this instance back.
        root.setTag(R.id.dataBinding, this);
        // Leaves the flags at 0x1, so hasPendingBindings() reports pending work until the first
        // executeBindings().
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        // invalidateAll() and hasPendingBindings() use the same monitor for dirtyFlags.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x1L;
        }
        // The flag is set first and then ViewDataBinding is asked to schedule a rebind. That later
        // executeBindings() reads the flag and clears it.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
