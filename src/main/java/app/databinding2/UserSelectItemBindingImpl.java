/*
 * Binds a user-selection row. A UserDetail view state fills the title, avatar and status icon, and
 * a click on the root layout sends that user to the current uiModel. Setters record dirty bits
 * under the instance lock and request a rebind. executeBindings takes and clears the bits, then
 * applies only the parts they cover. The click handler is created once in the constructor and
 * attached on a full rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.adapters.ImageViewUtilsKt;
import app.binding.adapters.ViewBindingAdapterKt;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.directory2.UserDetail;
import ui.userlist.ItemActions;
import app.users.list.UserSelectCallback;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;
import app.click.ItemClickHandler;

public final class UserSelectItemBindingImpl extends ToolbarIconBinding implements ItemClickHandler.ItemClickCallback {

	/**
	 * Maps view ids to slots 4 to 6 of the mapped array. Slots 0 to 3 hold the root, the title and
	 * two icons, which are found through layout tags instead.
	 */
	public static final SparseIntArray sViewsWithIds;

	/**
	 * The bits are 0x2 uiModel, 0x4 viewState and 0x8 full rebind. The value -1 lasts only until
	 * the constructor's invalidateAll().
	 */
	public long mDirtyFlags;

	public final ConstraintLayout rootLayout;

	public final ItemClickHandler clickHandler;

	static {
		SparseIntArray sparseIntArray = new SparseIntArray();
		sViewsWithIds = sparseIntArray;
		sparseIntArray.put(R.id.constraint_start, 4);
		sparseIntArray.put(R.id.constraint_end, 5);
		sparseIntArray.put(R.id.user_select_imageview, 6);
	}

	public UserSelectItemBindingImpl(DataBindingComponent dataBindingComponent, View view) {
		this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, null, sViewsWithIds));
	}

	private UserSelectItemBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] objects) {
		super(dataBindingComponent, view, (AlsavelTextView) objects[3], (AlsavelImageView) objects[1],
		    (AlsavelImageView) objects[6], (AlsavelImageView) objects[2]);
		// The guidelines are only type-checked here; the binding does not keep them.
		Guideline constraintEnd = (Guideline) objects[5];
		Guideline constraintStart = (Guideline) objects[4];
		this.mDirtyFlags = -1L;
		ConstraintLayout root = (ConstraintLayout) objects[0];
		this.rootLayout = root;
		root.setTag((Object) null);
		titleView.setTag((Object) null);
		leftIcon.setTag((Object) null);
		centerIcon.setTag((Object) null);
		view.setTag(R.id.dataBinding, (Object) this);
		// Created before invalidateAll() so the first full rebind has a handler to attach.
		// onItemClick ignores the source id 1 passed here.
		this.clickHandler = new ItemClickHandler(this, 1);
		invalidateAll();
	}

	@Override
	public final void onItemClick(int sourceId, View view) {
		// Both values are read at click time, so a click after setViewState reports the new user
		// even before the rebind runs. A null user is passed on as is.
		ItemActions clickListener = uiModel;
		UserDetail userDetail = viewState;
		if (clickListener != null) {
			clickListener.onUserClick(userDetail);
		}
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags;
		String name;
		String avatarUrl;
		String status;
		synchronized (this) {
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		// Example: after setViewState alone the bits are 0x4, so the three views refresh but the
		// listener is not reattached. With a null user, null goes to all three adapters.
		UserDetail userDetail = viewState;
		// Bits 0x4 (view state) and 0x8 (full rebind) refresh the user's views.
		long viewStateFlags = dirtyFlags & 12;
		if (viewStateFlags != 0 && userDetail != null) {
			avatarUrl = userDetail.getSmallAvatarUrl();
			name = userDetail.getName();
			status = userDetail.getStatus();
		} else {
			avatarUrl = null;
			status = null;
			name = null;
		}
		// The click listener is attached only on a full rebind (0x8), and only invalidateAll() sets
		// that bit.
		if ((dirtyFlags & 8) != 0) {
			rootLayout.setOnClickListener(clickHandler);
		}
		if (viewStateFlags != 0) {
			TextViewBindingAdapter.setText(titleView, name);
			ImageViewUtilsKt.setImageOrDefault(leftIcon, avatarUrl);
			ViewBindingAdapterKt.setUserStatusIcon(centerIcon, status);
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
			// This replaces all bits with 0x8, which lies in mask 12, so the next executeBindings()
			// rebinds both the click listener and the user views.
			this.mDirtyFlags = 8L;
		}
		requestRebind();
	}

	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// This class registers no observables, so it never handles a field change.
		return false;
	}

	@Override
	public final void setUiModel(UserSelectCallback userSelectCallback) {
		uiModel = userSelectCallback;
		synchronized (this) {
			// No mask in executeBindings() checks bit 0x2, because the presenter is read only in
			// onItemClick.
			mDirtyFlags |= 2L;
		}
		// Notifies property 38, the same id that setVariable() dispatches to this method.
		notifyPropertyChanged(38);
		requestRebind();
	}

	@Override
	public final void setViewState(UserDetail userDetail) {
		viewState = userDetail;
		synchronized (this) {
			mDirtyFlags |= 4L;
		}
		notifyPropertyChanged(65);
		requestRebind();
	}

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // An unknown id returns false. A value of the wrong type for a known id fails the cast
        // with ClassCastException.
        if (38 == variableId) {
            setUiModel((UserSelectCallback) variable);
            return true;
        }
        if (65 == variableId) {
            setViewState((UserDetail) variable);
            return true;
        }
        return false;
    }
}
