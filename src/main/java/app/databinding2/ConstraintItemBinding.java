/*
 * Binds one address-book row. The item's avatar URL, email and name go to the icon, title and
 * subtitle views, and a click on the root row is passed to the presenter with the item. setItem
 * and setCallbacks set bits 0x2 and 0x1 and request a rebind, while invalidateAll sets 0x4.
 * executeBindings refreshes the three views when 0x2 or 0x4 is set and attaches the click handler
 * on 0x4. onItemClick reads presenter and item at click time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ImageViewUtilsKt;
import app.binding.adapters.ViewBindingAdapterKt;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import app.click.ItemClickHandler;
import app.visitor.model.VisitorAddressModel;
import app.visitor.ui.AddressBookItemListener;
import app.visitor.ui.OnAddressBookItemListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ConstraintItemBinding extends SelectableItemBinding implements ItemClickHandler.ItemClickCallback  {

    /**
     * Only the two constraint guides are listed. Slots 0 to 3 are the root and the three bound
     * views, for 6 entries in all.
     */
    public static final SparseIntArray viewIndexMap;

    static {

        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.constraint_start, 4);
        viewIndexMap.put(R.id.constraint_end, 5);
    }

    public final ConstraintLayout mboundView0;
    public final ItemClickHandler Callback2;

    public long dirtyFlags = -1;

    public ConstraintItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIndexMap));
    }

    private ConstraintItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (AlsavelImageView) bindings[1], (AlsavelTextView) bindings[3], (AlsavelTextView) bindings[2]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.iconView.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        root.setTag(R.id.dataBinding, this);

        // One handler with source id 1, created once per binding. executeBindings() attaches it
        // only on a full rebind.
        this.Callback2 = new ItemClickHandler(this, 1);

        invalidateAll();
    }
    @Override
    public final void onItemClick(int sourceId , View callbackArg_0) {
        // presenter
        OnAddressBookItemListener presenter = this.presenter;
        // item
        VisitorAddressModel item = this.item;

        // With no presenter set, the click does nothing.
        if (presenter != null) {
            presenter.onItemSelected(item);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for all fields. Nothing observable is registered, so rebinds come only
        // from the setters and invalidateAll.
        return false;
    }

    @Override
    public void setItem(VisitorAddressModel Item) {
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // 74 is the variable id setVariable routes to setItem, and 38 is the id it routes to
        // setCallbacks.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setCallbacks(AddressBookItemListener Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // No mask in executeBindings tests 0x1, so this rebind changes no view. The new
            // presenter takes effect because onItemClick reads the field when the row is clicked.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String itemResourceIcon = null;
        String itemEmail = null;
        String itemNameFirst = null;
        VisitorAddressModel item = this.item;
        // 0x6 is item 0x2 plus rebind 0x4. For example, flags 0x1 after setCallbacks alone skip
        // both blocks below.
        long itemDirtyFlags = dirtyFlags & 0x6L;

        // When the item bit is dirty but the item is null, the three strings stay null and are
        // still written to the views below.
        if (itemDirtyFlags != 0 && item != null) {
            itemEmail = item.getEmail();
            itemResourceIcon = item.getAvatarUrl();
            itemNameFirst = item.getName();
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(this.Callback2);
        }
        if (itemDirtyFlags != 0) {
            ImageViewUtilsKt.setImageOrDefault(this.iconView, itemResourceIcon);
            // The title gets the email through setTextIfPolicyEnabled, and the subtitle gets the
            // name through the standard text adapter.
            ViewBindingAdapterKt.setTextIfPolicyEnabled(this.titleView, itemEmail);
            TextViewBindingAdapter.setText(this.subtitleView, itemNameFirst);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (74 == variableId) {
            setItem((VisitorAddressModel) variable);
            return true;
        }
        if (38 == variableId) {
            setCallbacks((AddressBookItemListener) variable);
            return true;
        }
        return false;
    }
}
