/*
 * Maps the fragment_notification views into the base class's fields and otherwise binds nothing.
 * executeBindings only clears the dirty flags, no field is observed and setVariable accepts no id.
 * The view model can be set only by calling setViewModel, which stores it without scheduling a
 * rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.notification.viewModel.NotificationViewModel;

public final class NotificationBindingImpl extends NotificationBindingBase {

    static {
        // Ids fill slots 1 to 11; slots 1, 4, 8 and 10 are located but kept in no field.
        final SparseIntArray viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.txtDeviceTitle, 1);
        viewIndexMap.put(R.id.ll_unlock_door_notification, 2);
        viewIndexMap.put(R.id.toggleUnlockPush, 3);
        viewIndexMap.put(R.id.door_unlock_divider, 4);
        viewIndexMap.put(R.id.ll_mdm_notification, 5);
        viewIndexMap.put(R.id.toggleMdmPush, 6);
        viewIndexMap.put(R.id.visitor_notification_lay, 7);
        viewIndexMap.put(R.id.txt_visitor_notification_title, 8);
        viewIndexMap.put(R.id.toggle_visitor_push, 9);
        viewIndexMap.put(R.id.visitor_notification_divider, 10);
        viewIndexMap.put(R.id.toggle_visitor_email, 11);
        VIEW_INDEX_MAP = viewIndexMap;
    }

    public NotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_INDEX_MAP));
    }

    private NotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 feeds the MDM layout and slot 2 the unlock layout. Slots 6 and 3 are the MDM and
        // unlock switches, slots 11 and 9 the visitor email and push switches, and slot 7 the
        // content layout.
        super(bindingComponent, root, (LinearLayout) bindings[5], (LinearLayout) bindings[2], (SwitchCompat) bindings[6], (SwitchCompat) bindings[3], (SwitchCompat) bindings[11], (SwitchCompat) bindings[9], (LinearLayout) bindings[7]);
        ((LinearLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag ever set, and executeBindings clears it without touching any
            // view.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public final void setViewModel(NotificationViewModel model) {
        this.viewModel = model;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public long dirtyFlags = -1;

    public static final SparseIntArray VIEW_INDEX_MAP;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so a layout variable cannot reach setViewModel through this
        // path.
        return false;
    }
}
