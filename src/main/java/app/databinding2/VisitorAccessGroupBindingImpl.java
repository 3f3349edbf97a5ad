/*
 * Binds a visitor access-group layout to five Boolean LiveData values on its view model, turning
 * each into flags passed to setVisibleFlag for an empty state, a card, a content layout and
 * several progress bars. setViewModel and the LiveData callbacks in onFieldChange set dirty bits.
 * executeBindings takes and clears them, re-registers the LiveData each affected bit covers, then
 * updates only the views those bits touch. A missing view model or a missing value unboxes to
 * false. The card and content layout depend on two values at once, so that step adds extra bits to
 * a local copy of the flags.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.card.MaterialCardView;

import app.binding.adapters.ViewBindingAdapterKt;
import io.alsavel.R;
import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public final class VisitorAccessGroupBindingImpl extends VisitorAccessGroupBinding {

	/**
	 * Holds resource ids for slots 10 to 30 of the mapped array. The size of 31 in the constructor
	 * is one past the highest slot.
	 */
	public static final SparseIntArray sViewsWithIds;

	/**
	 * The bits are 0x1 buildingLoading, 0x2 savingInProgress, 0x4 locationLoading, 0x8
	 * customerLoading, 0x10 savingAccessGroups, 0x20 new view model and 0x40 full rebind. 0x80 and
	 * 0x100 are set only on the local copy in executeBindings().
	 */
	public long mDirtyFlags;

	/**
	 * Slot 1 of the mapped array. Its flag follows customerLoading.
	 */
	public final ProgressBar customerProgressBar;

	static {
		SparseIntArray sparseIntArray = new SparseIntArray();
		sViewsWithIds = sparseIntArray;
		sparseIntArray.put(R.id.layoutAccessGroup, 10);
		sparseIntArray.put(R.id.imgAccessGroup, 11);
		sparseIntArray.put(R.id.txInputAccessGroup, 12);
		sparseIntArray.put(R.id.txtAccessGroup, 13);
		sparseIntArray.put(R.id.layoutElevatorAccessGroup, 14);
		sparseIntArray.put(R.id.imgElevatorAccessGroup, 15);
		sparseIntArray.put(R.id.txInputElevatorAccessGroup, 16);
		sparseIntArray.put(R.id.txtElevatorAccessGroup, 17);
		sparseIntArray.put(R.id.layoutBuildingAccessGroup, 18);
		sparseIntArray.put(R.id.imgBuildingAccessGroup, 19);
		sparseIntArray.put(R.id.txInputBuildingAccessGroup, 20);
		sparseIntArray.put(R.id.txtBuildingAccessGroup, 21);
		sparseIntArray.put(R.id.layoutBuildingElevatorAccessGroup, 22);
		sparseIntArray.put(R.id.imgBuildingElevatorAccessGroup, 23);
		sparseIntArray.put(R.id.txtInputBuildingElevatorAccessGroup, 24);
		sparseIntArray.put(R.id.txtBuildingElevatorAccessGroup, 25);
		sparseIntArray.put(R.id.layoutFloorGrp, 26);
		sparseIntArray.put(R.id.imgFloorGroup, 27);
		sparseIntArray.put(R.id.txtInputFloorGroup, 28);
		sparseIntArray.put(R.id.txtFloorGroup, 29);
		sparseIntArray.put(R.id.btnApply, 30);
	}

	public VisitorAccessGroupBindingImpl(DataBindingComponent dataBindingComponent, View view) {
		this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 31, null, sViewsWithIds));
	}

	private VisitorAccessGroupBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
		// Slots 0 to 9 are not listed in sViewsWithIds; they are found through layout tags, and
		// each has its tag cleared below. The five edit-text arguments come from slots 13, 21, 25,
		// 17 and 29, the txt* ids. The txInput* and txtInput* ids at slots 12, 20, 16, 24 and 28
		// are cast to input layouts.
		super(dataBindingComponent, view, (AlsavelEmptyStateView) objects[2], (MaterialCardView) objects[9],
		    (AlsavelButton) objects[30], (ConstraintLayout) objects[10],
		    (ConstraintLayout) objects[3], (ConstraintLayout) objects[18], (ConstraintLayout) objects[22],
		    (ConstraintLayout) objects[14], (ConstraintLayout) objects[26], (ProgressBar) objects[4],
		    (ProgressBar) objects[6], (ProgressBar) objects[7], (ProgressBar) objects[5],
		    (ProgressBar) objects[8],
		    (AlsavelTextInputEditText) objects[13], (AlsavelTextInputEditText) objects[21],
		    (AlsavelTextInputEditText) objects[25], (AlsavelTextInputEditText) objects[17],
		    (AlsavelTextInputEditText) objects[29]);
		// These views are only type-checked here; the base binding does not keep them.
		AlsavelImageView accessGroupImage = (AlsavelImageView) objects[11];
		AlsavelImageView buildingImage = (AlsavelImageView) objects[19];
		AlsavelImageView buildingElevatorImage = (AlsavelImageView) objects[23];
		AlsavelImageView elevatorImage = (AlsavelImageView) objects[15];
		AlsavelImageView floorImage = (AlsavelImageView) objects[27];
		AlsavelTextInputLayout accessGroupInput = (AlsavelTextInputLayout) objects[12];
		AlsavelTextInputLayout buildingInput = (AlsavelTextInputLayout) objects[20];
		AlsavelTextInputLayout elevatorInput = (AlsavelTextInputLayout) objects[16];
		AlsavelTextInputLayout buildingElevatorInput = (AlsavelTextInputLayout) objects[24];
		AlsavelTextInputLayout floorInput = (AlsavelTextInputLayout) objects[28];
		// invalidateAll() below replaces this with 0x40 alone.
		this.mDirtyFlags = -1L;
		this.emptyState.setTag((Object) null);
		this.cardAccessGroup.setTag((Object) null);
		this.layoutProgress.setTag((Object) null);
		((ConstraintLayout) objects[0]).setTag((Object) null);
		this.customerProgressBar = (ProgressBar) objects[1];
		this.customerProgressBar.setTag((Object) null);
		this.progressBar.setTag((Object) null);
		this.progressBarBuilding.setTag((Object) null);
		this.progressBarBuildingElevator.setTag((Object) null);
		this.progressBarElevator.setTag((Object) null);
		this.progressBarFloor.setTag((Object) null);
		view.setTag(R.id.dataBinding, (Object) this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		long flags;
		synchronized (this) {
			flags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		VisitorAccessGroupViewModel visitorAccessGroupViewModel = viewModel;
		boolean buildingBusy;
		Boolean locationValue;
		boolean customerReady;
		boolean customerBusy;
		boolean savingGroupsBusy;
		boolean locationBusy;
		androidx.lifecycle.MutableLiveData<Boolean> locationData;
		boolean savingBusy;
		// 127 covers bits 0x1 to 0x40. With none of them set, every value keeps its default and no
		// view is touched.
		if ((127 & flags) != 0) {
			// Each mask is the value's own bit plus 0x20 and 0x40. For example, 97 is 0x1, 0x20
			// and 0x40, so a new view model or a full rebind re-registers slot 0 and rereads
			// buildingLoading.
			if ((flags & 97) != 0) {
				androidx.lifecycle.MutableLiveData<Boolean> buildingData = visitorAccessGroupViewModel != null
				    ? visitorAccessGroupViewModel.getBuildingLoading() : null;
				// Passing null, as happens with a null view model, drops the observer held in slot
				// 0. LiveData changes reach onFieldChange only while a lifecycle owner is set on
				// the binding.
				updateLiveDataRegistration(0, buildingData);
				buildingBusy = ViewDataBinding.safeUnbox(buildingData != null ? buildingData.getValue() : null);
			} else {
				buildingBusy = false;
			}
			if ((flags & 98) != 0) {
				androidx.lifecycle.MutableLiveData<Boolean> savingData = visitorAccessGroupViewModel != null
				    ? visitorAccessGroupViewModel.getSavingInProgress() : null;
				updateLiveDataRegistration(1, savingData);
				savingBusy = ViewDataBinding.safeUnbox(savingData != null ? savingData.getValue() : null);
			} else {
				savingBusy = false;
			}
			if ((flags & 100) != 0) {
				locationData = visitorAccessGroupViewModel != null ? visitorAccessGroupViewModel.getLocationLoading() : null;
				updateLiveDataRegistration(2, locationData);
				locationValue = locationData != null ? locationData.getValue() : null;
				locationBusy = ViewDataBinding.safeUnbox(locationValue);
			} else {
				locationData = null;
				locationValue = null;
				locationBusy = false;
			}
			// Mask 108 adds the location bit 0x4 to the customer mask, because the card and
			// content flag depends on locations too.
			long customerFlags = flags & 108;
			if (customerFlags != 0) {
				androidx.lifecycle.MutableLiveData<Boolean> customerData = visitorAccessGroupViewModel != null
				    ? visitorAccessGroupViewModel.getCustomerLoading() : null;
				updateLiveDataRegistration(3, customerData);
				Boolean customerValue = customerData != null ? customerData.getValue() : null;
				// A null customer value unboxes to false, so customerReady is true. With no view
				// model, showContent then ends up true.
				customerReady = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(customerValue));
				if (customerFlags != 0) {
					// 0x100: customers are loaded, so the location state decides what is shown.
					if (customerReady) {
						flags |= 256;
					} else {
						flags |= 128;
					}
				}
				// Mask 104 drops the location bit, so a location-only change leaves the customer
				// progress bar as it was.
				customerBusy = (flags & 104) != 0 ? ViewDataBinding.safeUnbox(customerValue) : false;
			} else {
				customerBusy = false;
				customerReady = false;
			}
			if ((flags & 112) != 0) {
				androidx.lifecycle.MutableLiveData<Boolean> savingGroupsData = visitorAccessGroupViewModel != null
				    ? visitorAccessGroupViewModel.getSavingAccessGroups() : null;
				updateLiveDataRegistration(4, savingGroupsData);
				savingGroupsBusy = ViewDataBinding.safeUnbox(savingGroupsData != null ? savingGroupsData.getValue() : null);
			} else {
				savingGroupsBusy = false;
			}
		} else {
			buildingBusy = false;
			savingBusy = false;
			locationValue = null;
			customerBusy = false;
			customerReady = false;
			savingGroupsBusy = false;
			locationBusy = false;
			locationData = null;
		}
		boolean showContent;
		// When only the customer bit changed (flags 0x8), the location block above was skipped and
		// locationData is null. This step re-fetches it from the view model before reading it.
		if ((flags & 256) != 0) {
			if (visitorAccessGroupViewModel != null) {
				locationData = visitorAccessGroupViewModel.getLocationLoading();
			}
			// Registering the same LiveData again in slot 2 leaves its observer as it was.
			updateLiveDataRegistration(2, locationData);
			// Example: customers finish loading (value false, 0x100 set) and locations report
			// false, so showContent is true. If locations still report true, it is false.
			showContent = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(locationData != null ? locationData.getValue() : locationValue));
		} else {
			showContent = false;
		}
		// The content is shown only when neither customers nor locations are loading.
		long customerChanged = flags & 108;
		if (customerChanged == 0 || !customerReady) {
			showContent = false;
		}
		if ((flags & 100) != 0) {
			// The empty state's flag is updated only when the location bit, 0x20 or 0x40 is set.
			ViewBindingAdapterKt.setVisibleFlag(emptyState, locationBusy);
		}
		if (customerChanged != 0) {
			// The card and the content layout share one visibility value. No group layout is bound
			// here.
			ViewBindingAdapterKt.setVisibleFlag(cardAccessGroup, showContent);
			ViewBindingAdapterKt.setVisibleFlag(layoutProgress, showContent);
		}
		if ((104 & flags) != 0) {
			ViewBindingAdapterKt.setVisibleFlag(customerProgressBar, customerBusy);
		}
		if ((112 & flags) != 0) {
			ViewBindingAdapterKt.setVisibleFlag(progressBar, savingGroupsBusy);
		}
		if ((flags & 97) != 0) {
			ViewBindingAdapterKt.setVisibleFlag(progressBarBuilding, buildingBusy);
		}
		if ((flags & 98) != 0) {
			ViewBindingAdapterKt.setVisibleFlag(progressBarBuildingElevator, savingBusy);
			ViewBindingAdapterKt.setVisibleFlag(progressBarElevator, savingBusy);
			ViewBindingAdapterKt.setVisibleFlag(progressBarFloor, savingBusy);
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			long flags = this.mDirtyFlags;
			if (flags != 0L) {
				return true;
			}
			return false;
		}
	}

	@Override
	public final void invalidateAll() {
		synchronized (this) {
			// This replaces all bits with 0x40, which every mask in executeBindings() includes.
			this.mDirtyFlags = 64L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Local ids 0 to 4 match the updateLiveDataRegistration slots. Each id sets the bit of the
		// same number, from 0x1 to 0x10, under the lock.
		if (localFieldId == 0) {
			LiveData<?> buildingData = (LiveData<?>) object;
			// A LiveData change is reported with field id 0. Any other id is ignored and returns
			// false.
			if (fieldId != 0) {
				return false;
			}
			synchronized (this) {
				this.mDirtyFlags |= 1L;
			}
			return true;
		}
		if (localFieldId == 1) {
			LiveData<?> savingData = (LiveData<?>) object;
			if (fieldId != 0) {
				return false;
			}
			synchronized (this) {
				this.mDirtyFlags |= 2L;
			}
			return true;
		}
		if (localFieldId == 2) {
			LiveData<?> locationData = (LiveData<?>) object;
			if (fieldId != 0) {
				return false;
			}
			synchronized (this) {
				this.mDirtyFlags |= 4L;
			}
			return true;
		}
		if (localFieldId == 3) {
			LiveData<?> customerData = (LiveData<?>) object;
			if (fieldId != 0) {
				return false;
			}
			synchronized (this) {
				this.mDirtyFlags |= 8L;
			}
			return true;
		}
		// Any other local id has no registration, so it is rejected here.
		if (localFieldId != 4) {
			return false;
		}
		LiveData<?> savingGroupsData = (LiveData<?>) object;
		if (fieldId != 0) {
			return false;
		}
		synchronized (this) {
			this.mDirtyFlags |= 16L;
		}
		return true;
	}

	@Override
	public final void setViewModel(VisitorAccessGroupViewModel visitorAccessGroupViewModel) {
		this.viewModel = visitorAccessGroupViewModel;
		synchronized (this) {
			// 0x20 is in every per-value mask, so a new or null model re-registers all five slots
			// on the next pass.
			mDirtyFlags |= 32L;
		}
		// 72 is the same id that setVariable() routes to this method.
		notifyPropertyChanged(72);
		requestRebind();
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false, and a value of the wrong type fails the cast.
        if (72 == variableId) {
            setViewModel((VisitorAccessGroupViewModel) variable);
            return true;
        }
        return false;
    }
}
