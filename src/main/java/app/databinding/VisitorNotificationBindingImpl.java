/*
 * Maps the visitor notification views into the base fields and binds no data. The dirty flag is
 * set by invalidateAll and cleared by executeBindings without touching a view. setViewModel stores
 * the model without scheduling a rebind, and setVariable takes no id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.notification.visitorNotification.viewModel.VisitorNotificationViewModel;

public final class VisitorNotificationBindingImpl extends VisitorNotificationBindingBase {

    static {
        // Ids cover slots 1 to 6; slot 1 is located but kept in no field, and slot 0 is the root
        // ScrollView.
        final SparseIntArray viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.notifyMe_setting, 1);
        viewIndexMap.put(R.id.visitor_title_container, 2);
        viewIndexMap.put(R.id.llBy_push_notifications, 3);
        viewIndexMap.put(R.id.push_tick_enable, 4);
        viewIndexMap.put(R.id.llBy_email, 5);
        viewIndexMap.put(R.id.email_tick_enable, 6);
        VIEW_INDEX_MAP = viewIndexMap;
    }

    public VisitorNotificationBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Seven slots, 0 to 6, cover the root and the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEW_INDEX_MAP));
    }

    private VisitorNotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 6 and 4 are the email and push tick icons, slots 5 and 3 the email and push rows,
        // and slot 2 the title.
        super(bindingComponent, root, (ImageView) bindings[6], (LinearLayout) bindings[5], (LinearLayout) bindings[3], (ImageView) bindings[4], (AlsavelTextView) bindings[2]);
        ((ScrollView) bindings[0]).setTag(null);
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
            // Bit 1 marks a pending pass, so hasPendingBindings reports true until executeBindings
            // runs.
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
    public final void setViewModel(VisitorNotificationViewModel model) {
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
        return false;
    }
}
