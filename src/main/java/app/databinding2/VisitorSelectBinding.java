/*
 * Concrete VisitorItemBinding for a selectable visitor row that shows an item's email, avatar and
 * name. A tap on the root layout is forwarded to the VisitorSelectHandler. The constructor hands
 * five array slots to the superclass and creates one ItemClickHandler that calls back into
 * onItemClick. setViewModel and setItem set bits 0x2 and 0x4. executeBindings attaches the click
 * listener only on a full pass, and rewrites the three views only when the item changed or a full
 * pass is pending.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.click.ItemClickHandler;
import app.listeners.VisitorSelectHandler;
import app.visitor.model.VisitorAddressModel;
import io.alsavel.R;

public final class VisitorSelectBinding extends VisitorItemBinding implements ItemClickHandler.ItemClickCallback {

    /**
     * Slots 4 to 7 are found by view ID and slots 0 to 3 by tag, which gives the 8 slots passed to
     * mapBindings.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(io.alsavel.R.id.constraint_start, 4);
        sViewsWithIds.put(io.alsavel.R.id.constraint_end, 5);
        sViewsWithIds.put(io.alsavel.R.id.visitor_select_imageview, 6);
        sViewsWithIds.put(io.alsavel.R.id.create_visitor_view, 7);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    public final ItemClickHandler mCallback1;

    public VisitorSelectBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    /**
     * sourceId is not read, so any handler routed here has the same effect. Both fields are copied
     * to locals first, so one read of each is used. A null handler skips the call, while a null
     * item is passed on unchanged.
     */
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        VisitorSelectHandler viewModel = mViewModel;
        // item
        VisitorAddressModel item = mItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {




            viewModel.onChanged(item);
        }
    }
    /**
     * The superclass takes titleText, subtitleText, photoImage, infoText and iconImage in that
     * order. So slot 7 becomes titleText, 2 subtitleText, 1 photoImage, 3 infoText and 6
     * iconImage.
     */
    private VisitorSelectBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            ((io.alsavel.core.widget.AlsavelTextView) bindings[7])
            ,
            ((io.alsavel.core.widget.AlsavelTextView) bindings[2])
            ,
            ((io.alsavel.core.widget.AlsavelImageView) bindings[1])
            ,
            ((io.alsavel.core.widget.AlsavelTextView) bindings[3])
            ,
            ((io.alsavel.core.widget.AlsavelImageView) bindings[6])
            );
        // initialize components
        final androidx.constraintlayout.widget.Guideline constraintEnd = (androidx.constraintlayout.widget.Guideline) bindings[5];
        final androidx.constraintlayout.widget.Guideline constraintStart = (androidx.constraintlayout.widget.Guideline) bindings[4];
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleText.setTag(null);
        this.photoImage.setTag(null);
        this.infoText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // listeners
        mCallback1 = new ItemClickHandler(this, 1);
        // Runs after mCallback1 is created, so the full pass it schedules attaches a non-null
        // listener.
        invalidateAll();
    }

    /**
     * 0x8 is the full-pass bit: it is the only bit that attaches the click listener, and it also
     * falls inside the item mask 0xc.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No observables are registered, so a field change never triggers a rebind.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A view-model change alone (0x2) writes nothing in this pass, since onItemClick reads
        // mViewModel at tap time.
        VisitorAddressModel item = mItem;
        java.lang.String itemGetName = null;
        java.lang.String itemGetEmail = null;
        java.lang.String itemGetAvatarUrl = null;

        // Example: setItem(model) leaves bit 0x4, and 0x4 & 0xc is non-zero, so the name, email
        // and avatar URL are read from the item.
        if ((dirtyFlags & 0xcL) != 0) {


                // With a null item the three strings stay null, and they are still written to the
                // views below.
                if (item != null) {
                    // read item.getName()
                    itemGetName = item.getName();
                    // read item.getEmail()
                    itemGetEmail = item.getEmail();
                    // read item.getAvatarUrl()
                    itemGetAvatarUrl = item.getAvatarUrl();
                }
        }
        // The listener object never changes, so it is attached only on a full pass.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The email goes to subtitleText through setTextIfPolicyEnabled, the avatar URL to
            // photoImage through setImageOrDefault, and the name to infoText through
            // TextViewBindingAdapter.
            app.binding.adapters.ViewBindingAdapterKt.setTextIfPolicyEnabled(this.subtitleText, itemGetEmail);
            app.binding.adapters.ImageViewUtilsKt.setImageOrDefault(this.photoImage, itemGetAvatarUrl);
            TextViewBindingAdapter.setText(this.infoText, itemGetName);
        }
    }

    /**
     * Sets bit 0x2 and notifies property 38. executeBindings has no write for this bit alone; the
     * new handler is used on the next tap.
     */
    @Override
    public final void setViewModel(@Nullable VisitorSelectHandler viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    /**
     * Sets bit 0x4 and notifies property 76, so the next pass rewrites the three item views.
     */
    @Override
    public final void setItem(@Nullable VisitorAddressModel item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(76);
        super.requestRebind();
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 38 routes to setViewModel and id 76 to setItem. A value of the wrong type throws
        // ClassCastException, and any other id returns false.
        if (38 == variableId) {
            setViewModel((VisitorSelectHandler) variable);
            return true;
        }
        if (76 == variableId) {
            setItem((VisitorAddressModel) variable);
            return true;
        }
        return false;
    }
}
