package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.binding.adapters.ViewBindingAdapterKt;
import ui.help.HelpViewModel;
import io.alsavel.R;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelRecyclerView;

/**
 * Flag bits: 0x1 means isLoading changed, 0x2 means the model was replaced, and 0x4 means a full
 * refresh from m(). h() masks with 0x7, so any one of them rebinds both views.
 */
public final class ReservationListBindingImpl extends ReservationListBinding {

    public long dirtyFlags = 0xffffffffffffffffL;

    public ReservationListBindingImpl(androidx.databinding.d_2 bindingComponent, View root) {
        // Size 3 covers the root, the list and the button. No id map is passed, unlike the other
        // bindings here.
        this(bindingComponent, root, ViewDataBinding.o(bindingComponent, root, 3, null, null));
    }
    private ReservationListBindingImpl(androidx.databinding.d_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (AlsavelRecyclerView) bindings[1]
            , (AlsavelButton) bindings[2]
            );
        this.reservationList.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.actionButton.setTag(null);
        root.setTag(R.id.dataBinding, this);
        m();
    }

    @Override
    public final void h() {
        long dirtyFlags;
        synchronized (this) {
            // Reads and clears under the lock, so a flag set while binding runs survives for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        HelpViewModel viewModel = this.viewModel;
        // For example, setViewModel alone leaves 0x2, and 0x2 & 0x7 is non-zero, so the views are
        // rebound.
        long viewModelDirtyFlags = dirtyFlags & 0x7L;
        boolean viewModelIsLoadingGetValue = false;
        boolean viewModelIsLoadingGetValueInverse;

        if (viewModelDirtyFlags != 0L) {
            // Stays null when there is no model or its isLoading is null.
            Boolean viewModelIsLoadingValue = null;
            androidx.lifecycle.MutableLiveData<Boolean> viewModelIsLoading;
            if (viewModel != null) {
                // read viewModel.isLoading
                viewModelIsLoading = viewModel.isLoading;
            } else {
                viewModelIsLoading = null;
            }
            u(0, viewModelIsLoading);

            if (viewModelIsLoading != null) {
                viewModelIsLoadingValue = viewModelIsLoading.getValue();
            }
            boolean viewModelIsLoadingUnboxed = ViewDataBinding.s(viewModelIsLoadingValue);
            viewModelIsLoadingGetValue = ViewDataBinding.s(viewModelIsLoadingValue);
            // The button's flag is the negation of the loading value.
            viewModelIsLoadingGetValueInverse = ViewDataBinding.s(!viewModelIsLoadingUnboxed);
        } else {
            // This value is only used when a flag is set, so it never reaches the setters.
            viewModelIsLoadingGetValueInverse = false;
        }
        // Both views are set together from a single read of isLoading.
        if (viewModelDirtyFlags != 0L) {
            this.reservationList.setNoDataFound(viewModelIsLoadingGetValue);
            ViewBindingAdapterKt.setVisibleFlag(this.actionButton, viewModelIsLoadingGetValueInverse);
        }
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void m() {
        synchronized (this) {
            // 0x4 is the full-rebind bit, and it is covered by h()'s 0x7 mask.
            this.dirtyFlags = 0x4L;
        }
        r();
    }

    @Override
    public final boolean p(int localFieldId, int fieldId, Object object) {
        boolean handled = false;
        // Only slot 0, the isLoading LiveData, is observed.
        if (localFieldId != 0) {
            return false;
        }
        LiveData liveData = (LiveData) object;
        // Only fieldId 0 marks isLoading dirty. Any other id leaves the flags alone and is
        // reported as unhandled.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public final void setViewModel(HelpViewModel viewModel) {
        this.viewModel = viewModel;
        // Sets the model-replaced bit, so the next h() reads isLoading from the new model.
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        g(1);
        r();
    }
}
