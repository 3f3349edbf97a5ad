/*
 * Binds the location list dialog from its view model into the recycler view, with nothing flowing
 * back. executeBindings() reads four LiveData values, loading, refreshing, locations and
 * filteredLocations, and registers each at its own local field id, so a later change marks only
 * its bit through onFieldChange(). Bits 0x1 to 0x8 track those four fields, 0x10 a replaced view
 * model and 0x20 a full pass. Each pass copies and clears dirtyFlags under the object's lock, then
 * calls only the setters whose mask matches.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.MaterialToolbar;

import io.alsavel.R;
import io.alsavel.admin.adminCore.locationListDialog.viewModel.LocationListDialogViewModel;
import io.alsavel.core.user.model.UserInfo;
import io.alsavel.core.widget.AlsavelRecyclerView;
import app.binding.adapters.RecyclerUtilsKt;

import java.util.ArrayList;

public final class LocationListDialogBindingImpl extends LocationListDialogBinding  {

    public static final SparseIntArray sIdIndexes;
    static {
        sIdIndexes = new SparseIntArray();
        // Slots 2 to 4 come from these ids. Slots 0 and 1, the root layout and the recycler view,
        // are not listed, and the 5 passed to mapBindings must stay above the highest slot, 4.
        sIdIndexes.put(R.id.location_list_view_container, 2);
        sIdIndexes.put(R.id.appbar, 3);
        sIdIndexes.put(R.id.toolbar, 4);
    }

    /**
     * Starts as -1, so every bit reads as pending until invalidateAll() narrows it to 0x20.
     */
    public long dirtyFlags = -1L;

    public LocationListDialogBindingImpl(DataBindingComponent bs, View root) {
        this(bs, root, ViewDataBinding.mapBindings(bs, root, 5, null, sIdIndexes));
    }

    // The views are mapped once and then handed to the super constructor
    private LocationListDialogBindingImpl(DataBindingComponent bs, View root, Object[] bindings) {
        // Slot 1, which sIdIndexes does not list, is the recycler view, and slot 4 is the toolbar.
        // The order follows the parent constructor.
        super(bs, root,
        ((AlsavelRecyclerView) bindings[1]),
        ((MaterialToolbar) bindings[4])
        );
        this.recyclerView.setTag(null);
        ((ConstraintLayout) bindings[0])
            .setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x20 lies in every mask in executeBindings(),
                // so no pending refresh is lost.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 to 3 match the u(0..3, ...) calls in executeBindings() for loading,
        // filteredLocations, locations and refreshing. Only fieldId 0 marks a field dirty.
        switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x2L;
                    }
                    return true;
                }
                return false;
            case 2 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x4L;
                    }
                    return true;
                }
                return false;
            case 3 :
                if (fieldId == 0) {
                    synchronized(this) {
                        dirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    @Override
    public final void setViewModel(LocationListDialogViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x10 is in all four masks, so a new view model makes the next pass reread and reset
            // every field.
            dirtyFlags |= 0x10L;
        }
        // 42 is the id setVariable() accepts, so both paths notify the same property.
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        // Copying and zeroing under the lock lets a change that arrives mid-pass set fresh bits
        // for another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LocationListDialogViewModel viewModel = this.viewModel;
        java.lang.Boolean viewModelLoadingBoolean = null;
        androidx.lifecycle.MutableLiveData<ArrayList<UserInfo>> viewModelFilteredLocations = null;
        java.lang.Boolean viewModelRefreshingBoolean = null;
        ArrayList<UserInfo> viewModelFilteredLocationsJavaUtilArrayList = null;
        ArrayList<UserInfo> viewModelLocationsJavaUtilArrayList = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelLoading = null;
        boolean viewModelLoadingValueUnboxed = false;
        androidx.lifecycle.MutableLiveData<ArrayList<UserInfo>> viewModelLocations = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelRefreshing = null;
        boolean viewModelRefreshingValueUnboxed = false;

        // 0x3f covers all six bits. Each inner mask adds 0x10 and 0x20, so a new view model or a
        // full pass rereads every field.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 is 0x1|0x10|0x20: a loading change, a new view model or a full pass. If
            // only loading fires, dirtyFlags is 0x1, so just this block and setRefresh run and the
            // other three LiveData are not reread.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                // With no view model this passes null, which removes the observer on the previous
                // loading LiveData.
                updateLiveDataRegistration(0, viewModelLoading);

                if (viewModelLoading != null) {
                    viewModelLoadingBoolean = viewModelLoading.getValue();
                }

                // safeUnbox turns a null Boolean, from a missing view model or an unset value,
                // into false.
                viewModelLoadingValueUnboxed = ViewDataBinding.safeUnbox(viewModelLoadingBoolean);
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    viewModelFilteredLocations = viewModel.getFilteredLocations();
                }
                updateLiveDataRegistration(1, viewModelFilteredLocations);

                if (viewModelFilteredLocations != null) {
                    viewModelFilteredLocationsJavaUtilArrayList = viewModelFilteredLocations.getValue();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    viewModelLocations = viewModel.getLocations();
                }
                updateLiveDataRegistration(2, viewModelLocations);

                if (viewModelLocations != null) {
                    viewModelLocationsJavaUtilArrayList = viewModelLocations.getValue();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    viewModelRefreshing = viewModel.getRefreshing();
                }
                updateLiveDataRegistration(3, viewModelRefreshing);

                if (viewModelRefreshing != null) {
                    viewModelRefreshingBoolean = viewModelRefreshing.getValue();
                }

                viewModelRefreshingValueUnboxed = ViewDataBinding.safeUnbox(viewModelRefreshingBoolean);
            }
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // The loading flag drives setRefresh here, and the refreshing flag drives
            // setNoDataFound below.
            this.recyclerView.setRefresh(viewModelLoadingValueUnboxed);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.recyclerView.setNoDataFound(viewModelRefreshingValueUnboxed);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // When both masks match, as on a full pass or a new view model, setLocationList runs
            // before addLocationList. With no view model, both receive null lists.
            RecyclerUtilsKt.setLocationList(this.recyclerView, viewModelLocationsJavaUtilArrayList);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            RecyclerUtilsKt.addLocationList(this.recyclerView, viewModelFilteredLocationsJavaUtilArrayList);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false and leaves the view model unchanged.
        if (42 == variableId) {
            setViewModel((LocationListDialogViewModel) variable);
            return true;
        }
        return false;
    }
}
