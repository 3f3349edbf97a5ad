/*
 * Binds a location list screen to a SelectLocationViewModel. Four LiveData values (empty state,
 * loading, the full location list and the filtered locations) are observed and pushed into one
 * AlsavelRecyclerView. Bits 0x1 to 0x8 mark each LiveData, 0x10 a new view model and 0x20 a full
 * rebind. executeBindings takes and clears them under the lock and updates only the properties
 * whose masks they hit. The constructor ends with invalidateAll so that the first pass registers
 * all four observers.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;
import io.alsavel.admin.location.selectLocation.viewModel.SelectLocationViewModel;
import io.alsavel.core.user.model.UserInfo;
import io.alsavel.core.widget.AlsavelRecyclerView;

import java.util.ArrayList;

import app.binding.adapters.RecyclerUtilsKt;

public final class SelectLocationBinding extends LocationListBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids to slots 2 to 6. Slots 0 and 1 are the tagged root and list, which is why
     * mapBindings is asked for 7 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.location_list_view_container, 2);
        sViewsWithIds.put(R.id.constraint_start, 3);
        sViewsWithIds.put(R.id.constraint_end, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    public SelectLocationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SelectLocationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 becomes the list and slot 6 the toolbar; the id-mapped views in slots 2 to 5 are
        // looked up but not kept.
        super(bindingComponent, root
            , (AlsavelRecyclerView) bindings[1]
            , (MaterialToolbar) bindings[6]
            );
        // The binding markers in these tags are no longer needed once the views are mapped, so
        // they are reset to null.
        this.locationList.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        // Stores this binding on the root view under R.id.dataBinding, so it can later be found
        // from that view.
        root.setTag(R.id.dataBinding, this);
        // Replaces the -1 start value with 0x20, which every mask includes, so the first pass
        // reads and registers all four LiveData values.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock executeBindings uses to take and clear them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only id 55 is accepted, the same id setViewModel reports; other ids return false and
            // a value of another type fails with a ClassCastException.
            if (55 == variableId) {
                setViewModel((SelectLocationViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SelectLocationViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x10 is in every mask, so all four LiveData are re-read from the new model and
            // their observer slots are moved to them.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations in executeBindings: 0 empty state, 1 loading, 2 the list
        // from getFilteredLocations, 3 the list from getLocations. A true result requests a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLShowEmptyState((LiveData<?>) object, fieldId);
            case 1 :
                return onChangeViewModelLShowLoading((LiveData<?>) object, fieldId);
            case 2 :
                return onChangeViewModelLLatestAddedLocationList((LiveData<?>) object, fieldId);
            case 3 :
                return onChangeViewModelLLocationList((LiveData<?>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLShowEmptyState(LiveData<?> ViewModelLShowEmptyState, int fieldId) {
        // Only fieldId 0, the id a LiveData change carries, marks the bit; any other id returns
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLShowLoading(LiveData<?> ViewModelLShowLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 drives only addLocationList, so a change in the filtered list never resets the full
     * list.
     */
    private boolean onChangeViewModelLLatestAddedLocationList(LiveData<?> ViewModelLLatestAddedLocationList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 drives only setLocationList.
     */
    private boolean onChangeViewModelLLocationList(LiveData<?> ViewModelLLocationList, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing in one locked step means a change that arrives during the view
        // updates sets new bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArrayList<UserInfo> viewModelLLatestAddedLocationListGet = null;
        ArrayList<UserInfo> viewModelLLocationListGet = null;
        SelectLocationViewModel viewModel = mViewModel;
        boolean viewModelLShowLoadingGet = false;
        boolean viewModelLShowEmptyStateGet = false;

        // Masks are 0x31 empty state, 0x32 loading, 0x34 filtered list and 0x38 full list, each
        // including 0x10 and 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {
            if ((dirtyFlags & 0x31L) != 0) {

                    // read viewModel.lShowEmptyState
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLShowEmptyState = viewModel != null ? viewModel.getEmptyState() : null;
                    updateLiveDataRegistration(0, viewModelLShowEmptyState);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelLShowEmptyState.getValue())
                    viewModelLShowEmptyStateGet = ViewDataBinding.safeUnbox(viewModelLShowEmptyState != null ? viewModelLShowEmptyState.getValue() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    // read viewModel.lShowLoading
                    androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLShowLoading = viewModel != null ? viewModel.getLoading() : null;
                    updateLiveDataRegistration(1, viewModelLShowLoading);


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModelLShowLoading.getValue())
                    viewModelLShowLoadingGet = ViewDataBinding.safeUnbox(viewModelLShowLoading != null ? viewModelLShowLoading.getValue() : null);
            }
            if ((dirtyFlags & 0x34L) != 0) {

                    // read viewModel.lLatestAddedLocationList
                    androidx.lifecycle.MutableLiveData<ArrayList<UserInfo>> viewModelLLatestAddedLocationList = viewModel != null ? viewModel.getFilteredLocations() : null;
                    updateLiveDataRegistration(2, viewModelLLatestAddedLocationList);


                    // read viewModelLLatestAddedLocationList.getValue()
                    viewModelLLatestAddedLocationListGet = viewModelLLatestAddedLocationList != null ? viewModelLLatestAddedLocationList.getValue() : null;
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    // read viewModel.lLocationList
                    androidx.lifecycle.MutableLiveData<ArrayList<UserInfo>> viewModelLLocationList = viewModel != null ? viewModel.getLocations() : null;
                    updateLiveDataRegistration(3, viewModelLLocationList);


                    // read viewModelLLocationList.getValue()
                    viewModelLLocationListGet = viewModelLLocationList != null ? viewModelLLocationList.getValue() : null;
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The loading flag goes to setRefresh and the empty-state flag to setNoDataFound on
            // the same list view.
            this.locationList.setRefresh(viewModelLShowLoadingGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.locationList.setNoDataFound(viewModelLShowEmptyStateGet);
        }
        // When both lists are dirty, as on the first pass, setLocationList runs before
        // addLocationList because of the order of these two blocks.
        if ((dirtyFlags & 0x38L) != 0) {

            RecyclerUtilsKt.setLocationList(this.locationList, viewModelLLocationListGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            RecyclerUtilsKt.addLocationList(this.locationList, viewModelLLatestAddedLocationListGet);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; the replaced bits do not matter because 0x20 is in every
            // mask.
            mDirtyFlags = 0x20L;
        }
        super.requestRebind();
    }

    /**
     * Dirty bits of the pending bindings; {@link #executeBindings()} resets them to 0.
     */
    public long mDirtyFlags = -1L;
}
