/*
 * Binds a banner layout made of an icon and two buttons to a StatusViewModel, turning each click
 * into a string posted to one of the view model's LiveData fields. The constructor finds the views
 * through mapBindings, creates three ItemClickHandlers and calls invalidateAll. That sets the only
 * dirty bit executeBindings acts on, and that pass attaches the handlers to the views.
 * setViewModel just stores the model, because onItemClick reads the viewModel field at click time.
 * No LiveData is observed, so onFieldChange never marks anything dirty.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.tasks.LiveDataUtils;
import app.click.ItemClickHandler;
import app.viewmodel.StatusViewModel;
import io.alsavel.R;

public final class BluetoothOnBannerBindingImpl extends ActionSheetBindingBase implements ItemClickHandler.ItemClickCallback {

    /**
     * Maps the layout ids of views that carry no binding expression to their slots in the array
     * mapBindings fills. Slots 0 to 3 go to the root and the three tagged views, so these start at
     * 4.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.imgBTON, 4);
        sViewsWithIds.put(R.id.txtTitleBTOn, 5);
        sViewsWithIds.put(R.id.txtDescBTOn, 6);
        sViewsWithIds.put(R.id.bottomCardView, 7);
    }

    public final ItemClickHandler backClickListener;
    public final ItemClickHandler enableClickListener;

    public final ItemClickHandler skipClickListener;
    /**
     * Dirty bits: 0x1 marks a new view model and 0x2 a full invalidation, and only 0x2 makes
     * executeBindings do work. The constructor's call to invalidateAll replaces the -1 start
     * value.
     */
    public long mDirtyFlags = -1L;

    public BluetoothOnBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots: index 0 is the root layout, 1 to 3 are the views with bindings, and 4 to 7
        // are the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                null, sViewsWithIds));
    }

    private BluetoothOnBannerBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root
                , (io.alsavel.core.widget.AlsavelImageView) bindings[1]
                , (io.alsavel.core.widget.AlsavelButton) bindings[2]
                , (io.alsavel.core.widget.AlsavelButton) bindings[3]
                , (io.alsavel.core.widget.AlsavelImageView) bindings[4]
                , (io.alsavel.core.widget.AlsavelTextView) bindings[6]
                , (io.alsavel.core.widget.AlsavelTextView) bindings[5]
        );
        // Clears the tags mapBindings used to locate these views, so the views keep no binding
        // markers once they are resolved.
        this.iconImage.setTag(null);
        this.leftButton.setTag(null);
        this.rightButton.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Lets DataBindingUtil.getBinding(root) return this binding.
        root.setTag(R.id.dataBinding, this);
        // listeners
        this.backClickListener = new ItemClickHandler(this, 1);
        this.enableClickListener = new ItemClickHandler(this, 2);
        this.skipClickListener = new ItemClickHandler(this, 3);
        // Sets dirty bit 0x2 and schedules executeBindings, which then attaches the three
        // handlers.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any other pending bit is dropped; 0x2 alone is enough
            // for executeBindings to reattach every listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings clears mDirtyFlags.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // This layout observes no view model fields.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void setViewModel(StatusViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Replacing the view model needs no view updates, because the click handlers read
            // viewModel when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation reattaches listeners; a pass started by setViewModel alone (bit
        // 0x1) finds nothing to do.
        if ((dirtyFlags & 0x2L) != 0) {

            this.iconImage.setOnClickListener(this.backClickListener);
            this.leftButton.setOnClickListener(this.enableClickListener);
            this.rightButton.setOnClickListener(this.skipClickListener);
        }
    }

    /**
     * Routes a click by the handler id set in the constructor: 1 posts "backClick" to
     * progressMessages, 2 posts "enable" to errorMessages and 3 posts "skip" to statusMessages.
     * Each case rereads viewModel and does nothing while it is null, so clicks before setViewModel
     * are dropped. Unknown ids pass through the switch with no effect.
     */
    @Override
    public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
        // viewModel
        StatusViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        switch(sourceId) {
            case 1: {
                // viewModel
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    LiveDataUtils.postValue("backClick", viewModel.progressMessages);
                }
                break;
            }
            case 2: {
                // viewModel
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    LiveDataUtils.postValue("enable", viewModel.errorMessages);
                }
                break;
            }
            case 3: {
                // viewModel
                viewModel = this.viewModel;
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    LiveDataUtils.postValue("skip", viewModel.statusMessages);
                }
                break;
            }
        }
    }

    /**
     * Accepts only variable id 13, the id setViewModel reports through notifyPropertyChanged. Any
     * other id returns false, telling the caller the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (13 == variableId) {
            setViewModel((StatusViewModel) variable);
            return true;
        }
        return false;
    }
}
