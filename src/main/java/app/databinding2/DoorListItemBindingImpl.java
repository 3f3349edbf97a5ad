package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import io.alsavel.R;
import io.alsavel.core.widget.AlsavelProgressButton;
import io.alsavel.core.widget.AlsavelTextView;
import io.alsavel.core.widget.swipeListComponent.SwipeView;

/**
 * Binds a door list row that has no variables. executeBindings() only clears the dirty flags, and
 * p() reports no observed field change.
 */
public final class DoorListItemBindingImpl extends ViewBindingStub {

	public static final SparseIntArray sViewsWithIds;

	public long mDirtyFlags;

	static {
		SparseIntArray sparseIntArray = new SparseIntArray();
		sViewsWithIds = sparseIntArray;
		sparseIntArray.put(R.id.swipeListContainer, 1);
		sparseIntArray.put(R.id.swipeRight, 2);
		sparseIntArray.put(R.id.favouriteButton, 3);
		sparseIntArray.put(R.id.doorContainerCardView, 4);
		sparseIntArray.put(R.id.door_container, 5);
		sparseIntArray.put(R.id.door_name, 6);
		sparseIntArray.put(R.id.last_updated_label, 7);
		sparseIntArray.put(R.id.last_updated, 8);
		sparseIntArray.put(R.id.trigger, 9);
	}

	public DoorListItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
		// 10 is one more than the highest index read from objects, which is 9.
		this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, null, sViewsWithIds));
	}

	private DoorListItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
		super(dataBindingComponent, view);
		// The mapped views are only type-checked here; the base binding does not keep them.
		ConstraintLayout doorContainer = (ConstraintLayout) objects[5];
		MaterialCardView doorContainerCardView = (MaterialCardView) objects[4];
		AlsavelTextView doorName = (AlsavelTextView) objects[6];
		AlsavelProgressButton favouriteButton = (AlsavelProgressButton) objects[3];
		AlsavelTextView lastUpdated = (AlsavelTextView) objects[8];
		AlsavelTextView lastUpdatedLabel = (AlsavelTextView) objects[7];
		SwipeView swipeListContainer = (SwipeView) objects[1];
		LinearLayout swipeRight = (LinearLayout) objects[2];
		AlsavelProgressButton trigger = (AlsavelProgressButton) objects[9];
		// invalidateAll() at the end of the constructor replaces this with 0x1 alone.
		this.mDirtyFlags = -1L;
		((LinearLayout) objects[0]).setTag((Object) null);
		// If the layout does not match, the casts above throw before the root is tagged with this
		// binding.
		view.setTag(R.id.dataBinding, (Object) this);
		invalidateAll();
	}

	@Override
	public final void executeBindings() {
		// Every access to mDirtyFlags holds the instance lock, so a bit set by invalidateAll() is
		// either cleared here or kept for the next pass.
		synchronized (this) {
			this.mDirtyFlags = 0L;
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
			this.mDirtyFlags = 1L;
		}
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
