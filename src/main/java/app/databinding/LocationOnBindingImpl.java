/*
 * Binds the location screen and routes taps on its image view, skip button and enable button to
 * view model events. The constructor keeps the mapped views in the base fields, creates one
 * ItemClickHandler per clickable view with a source id, and marks everything dirty. The first
 * rebind attaches those handlers as click listeners, and onItemClick reads the view model when the
 * tap happens. A later setViewModel, or setVariable with id 44, therefore swaps the view model
 * without any listener being set again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import app.tasks.LiveDataUtils;
import app.click.ItemClickHandler;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.onBoarding.location.viewModel.LocationONViewModel;

/**
 * Binding for LocationOnView.
 */
public final class LocationOnBindingImpl extends LocationOnBinding implements ItemClickHandler.ItemClickCallback {
    /**
     * Only slots 4 to 8 are listed; slots 0 to 3 are the root and the three clickable views, which
     * have no entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imgLocationON, 4);
        sViewsWithIds.put(R.id.txtTitleLocationOn, 5);
        sViewsWithIds.put(R.id.txtDescLocationOn, 6);
        sViewsWithIds.put(R.id.userInfoDescLocationOn, 7);
        sViewsWithIds.put(R.id.bottomCardView, 8);
    }

    public long mDirtyFlags = -1L;
    public final ItemClickHandler mCallback_skip;
    public final ItemClickHandler mCallback_later;
    public final ItemClickHandler mCallback_enable;

    public LocationOnBindingImpl(DataBindingComponent component, View root) {
        // Nine slots, indices 0 through 8.
        this(component, root, ViewDataBinding.mapBindings(component, root, 9, null, sViewsWithIds));
    }

    private LocationOnBindingImpl(DataBindingComponent component, View root, Object[] bindings) {
        // Slot order differs from argument order: the root at 0 becomes cardLayout, slot 6 is the
        // description and slot 5 the title, so each cast must follow the slot number, not the
        // parameter position.
        super(component, root,
                (AlsavelImageView) bindings[1],
                (AlsavelButton) bindings[2],
                (AlsavelButton) bindings[3],
                (AlsavelImageView) bindings[4],
                (ConstraintLayout) bindings[0],
                (AlsavelTextView) bindings[6],
                (AlsavelTextView) bindings[5],
                (AlsavelTextView) bindings[7]);
        // Views the binding does not keep are still type-checked
        MaterialCardView bottomCardView = (MaterialCardView) bindings[8];
        // Clears the tags on the three clickable views and the root once mapping has read them.
        this.imageView.setTag(null);
        this.skipButton.setTag(null);
        this.enableButton.setTag(null);
        this.cardLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The second argument is the source id onItemClick switches on: 3 for the skip button, 1
        // for the image view and 2 for the enable button, matching the listeners set in
        // executeBindings.
        mCallback_skip = new ItemClickHandler(this, 3);
        mCallback_later = new ItemClickHandler(this, 1);
        mCallback_enable = new ItemClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {

        // Ids 1 and 3 act the same, posting "skip" to errorEvent, so a tap on the image or the
        // skip button is handled alike; id 2 posts "enable" to nextStepEvent. With no view model
        // set, the tap is ignored.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewModel != null
                LocationONViewModel viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    LiveDataUtils.postValue("skip", viewModel.errorEvent);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewModel != null
                LocationONViewModel viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    LiveDataUtils.postValue("enable", viewModel.nextStepEvent);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // viewModel != null
                LocationONViewModel viewModel = this.viewModel;

                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    LiveDataUtils.postValue("skip", viewModel.errorEvent);
                }
                break;
            }
        }
    }

    /**
     * Executes pending bindings.
     */
    @Override
    public final void executeBindings() {
        // Copying and clearing the flags under the lock means a change made while bindings run
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Binding sequence #1
        if ((dirtyFlags & 0x2L) != 0) {
            // Runs only on a full invalidation (bit 0x2). Example: after construction the flags
            // are 0x2, so the first pass attaches all three listeners; a later setViewModel leaves
            // 0x1, and 0x1 & 0x2 is 0, so the pass only clears the flags.
            this.imageView.setOnClickListener(this.mCallback_later);
            this.skipButton.setOnClickListener(this.mCallback_skip);
            this.enableButton.setOnClickListener(this.mCallback_enable);
        }
    }

    @Override
    public final boolean onFieldChange(int variableId, Object object, int index) {
        return false;
    }

    /**
     * Are there pending bindings?
     *
     * @return <code>true</code> if bindings are pending, <code>false</code> otherwise.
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

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, so a pending 0x1 is dropped; that changes nothing
            // because no binding step tests that bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final void setViewModel(LocationONViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Marks the view model bit, then notifies observers with id 44 and schedules a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 44 is accepted; a value of another type fails the cast with ClassCastException,
        // while null passes and clears the view model.
        if (44 == variableId) {
            setViewModel((LocationONViewModel) variable);
            return true;
        }
        return false;
    }
}
