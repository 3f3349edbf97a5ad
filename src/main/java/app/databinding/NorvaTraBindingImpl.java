/*
 * Keeps three radio buttons and three option rows in step with six Boolean LiveData fields of a
 * NorvaTraViewModel. LiveData changes and setViewModel only set bits in dirtyFlags and request a
 * rebind. executeBindings then snapshots the bits, re-reads and re-observes only the matching
 * LiveData, and updates only the views that depend on them. dirtyFlags is the shared state and is
 * touched under synchronized(this) in each method.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import app.binding.adapters.ViewBindingAdapterKt;
import io.alsavel.R;
import io.alsavel.norvaTra.viewModel.NorvaTraViewModel;

public final class NorvaTraBindingImpl extends NorvaTraBindingBase {

    static {
        // Ids fill slots 7 to 11; slots 7 and 8 are located but kept in no field.
        final SparseIntArray viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.activity_unlock_setting, 7);
        viewIndexMap.put(R.id.txtDeviceTitle, 8);
        viewIndexMap.put(R.id.llRecommended, 9);
        viewIndexMap.put(R.id.llReqUnlock, 10);
        viewIndexMap.put(R.id.llReqAppToOpen, 11);
        VIEW_INDEX_MAP = viewIndexMap;
    }

    public NorvaTraBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Twelve slots cover indexes 0 to 11, and no included layouts are passed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, VIEW_INDEX_MAP));
    }

    private NorvaTraBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 2, 6 and 4 are the first, second and third radio buttons and slot 0 is the scroll
        // view. Slots 9, 11 and 10 are the recommended, app-to-open and unlock-requirement
        // layouts.
        super(bindingComponent, root, (RadioButton) bindings[2], (RadioButton) bindings[6], (ScrollView) bindings[0], (LinearLayout) bindings[9], (LinearLayout) bindings[11], (LinearLayout) bindings[10], (RadioButton) bindings[4]);
        firstRadioButton.setTag(null);
        secondRadioButton.setTag(null);
        scrollContainer.setTag(null);
        optionLayoutOne = (RelativeLayout) bindings[1];
        optionLayoutOne.setTag(null);
        optionLayoutTwo = (RelativeLayout) bindings[3];
        optionLayoutTwo.setTag(null);
        optionLayoutThree = (RelativeLayout) bindings[5];
        optionLayoutThree.setTag(null);
        thirdRadioButton.setTag(null);
        // Lets DataBindingUtil.getBinding find this instance from the root view.
        root.setTag(R.id.dataBinding, this);
        // Runs after the field initializer has set dirtyFlags to -1, and replaces that value with
        // the full-rebind bit.
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask in executeBindings, so the next pass refreshes all six
            // values and all six views.
            dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids match the updateLiveDataRegistration calls in executeBindings. Returning true
        // has the base class request a rebind; any other id returns false.
        switch (localFieldId) {
            case 0:
                return onApReqAppToOpenChanged((LiveData) object, fieldId);
            case 1:
                return onApReqUnlockChanged((LiveData) object, fieldId);
            case 2:
                return onApReqBluetoothChanged((LiveData) object, fieldId);
            case 3:
                return onApRecommendedChanged((LiveData) object, fieldId);
            case 4:
                return onApReqNoneChanged((LiveData) object, fieldId);
            case 5:
                return onApReqLocationChanged((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onApReqAppToOpenChanged(LiveData apReqAppToOpen, int fieldId) {
        // Only field id 0 marks the bit; any other id changes nothing and returns false, so no
        // pass is queued. The five handlers below follow the same rule with bits 1 to 5.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onApReqUnlockChanged(LiveData apReqUnlock, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onApReqBluetoothChanged(LiveData apReqBluetooth, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onApRecommendedChanged(LiveData apRecommended, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onApReqNoneChanged(LiveData apReqNone, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onApReqLocationChanged(LiveData apReqLocation, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags = dirtyFlags | 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long flag;
        // Reading and clearing the flags under one lock means a change that arrives mid-pass sets
        // fresh bits and gets its own pass instead of being wiped.
        synchronized (this) {
            flag = dirtyFlags;
            dirtyFlags = 0;
        }
        NorvaTraViewModel model = viewModel;
        // A default is used only when its mask is clear, and in that case the view update guarded
        // by the same mask is skipped too.
        boolean appToOpenChecked = false;
        boolean unlockChecked = false;
        boolean showOptionThree = false;
        boolean recommendedChecked = false;
        boolean showOptionOne = false;
        boolean showOptionTwo = false;
        // Bits 0-5 follow the view model's LiveData fields, bit 6 the view model, bit 7 a full rebind
        if ((flag & 0xffL) != 0L) {
            // 0xc1 is bit 0 plus the view-model and full-rebind bits. Re-registering switches the
            // observer to the current model's LiveData, or drops it when the model is null. A null
            // value unboxes to false.
            if ((flag & 0xc1L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apReqAppToOpen = model != null ? model.getApReqAppToOpen() : null;
                updateLiveDataRegistration(0, apReqAppToOpen);
                appToOpenChecked = safeUnbox(apReqAppToOpen != null ? apReqAppToOpen.getValue() : null);
            }
            if ((flag & 0xc2L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apReqUnlock = model != null ? model.getApReqUnlock() : null;
                updateLiveDataRegistration(1, apReqUnlock);
                unlockChecked = safeUnbox(apReqUnlock != null ? apReqUnlock.getValue() : null);
            }
            if ((flag & 0xc4L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apReqBluetooth = model != null ? model.getApReqBluetooth() : null;
                updateLiveDataRegistration(2, apReqBluetooth);
                // Inverted: a Bluetooth value of true gives false, while a null LiveData or null
                // value gives true.
                showOptionThree = safeUnbox(!safeUnbox(apReqBluetooth != null ? apReqBluetooth.getValue() : null));
            }
            if ((flag & 0xc8L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apRecommended = model != null ? model.getApRecommended() : null;
                updateLiveDataRegistration(3, apRecommended);
                recommendedChecked = safeUnbox(apRecommended != null ? apRecommended.getValue() : null);
            }
            // Example: a change of apReqNone alone leaves the flag at 0x10. Only this block and
            // the optionLayoutOne update pass the 0xd0 test, so the other five LiveData are not
            // read.
            if ((flag & 0xd0L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apReqNone = model != null ? model.getApReqNone() : null;
                updateLiveDataRegistration(4, apReqNone);
                showOptionOne = safeUnbox(!safeUnbox(apReqNone != null ? apReqNone.getValue() : null));
            }
            if ((flag & 0xe0L) != 0L) {
                androidx.lifecycle.MutableLiveData<Boolean> apReqLocation = model != null ? model.getApReqLocation() : null;
                updateLiveDataRegistration(5, apReqLocation);
                showOptionTwo = safeUnbox(!safeUnbox(apReqLocation != null ? apReqLocation.getValue() : null));
            }
        }
        if ((flag & 0xc8L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(firstRadioButton, recommendedChecked);
        }
        if ((flag & 0xc1L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(secondRadioButton, appToOpenChecked);
        }
        if ((flag & 0xd0L) != 0L) {
            ViewBindingAdapterKt.setVisibleFlag(optionLayoutOne, showOptionOne);
        }
        if ((flag & 0xe0L) != 0L) {
            ViewBindingAdapterKt.setVisibleFlag(optionLayoutTwo, showOptionTwo);
        }
        if ((flag & 0xc4L) != 0L) {
            ViewBindingAdapterKt.setVisibleFlag(optionLayoutThree, showOptionThree);
        }
        if ((flag & 0xc2L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(thirdRadioButton, unlockChecked);
        }
    }

    @Override
    public final void setViewModel(NorvaTraViewModel model) {
        this.viewModel = model;
        synchronized (this) {
            // Bit 6 is in every mask, so a new model re-reads and re-registers all six LiveData.
            dirtyFlags |= 0x40L;
        }
        // Uses 5, the same variable id that setVariable accepts, before scheduling the rebind.
        notifyPropertyChanged(5);
        requestRebind();
    }

    /**
     * Zero means nothing is pending; -1 lasts only until the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public final RelativeLayout optionLayoutOne;
    public final RelativeLayout optionLayoutTwo;
    public final RelativeLayout optionLayoutThree;

    public static final SparseIntArray VIEW_INDEX_MAP;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 5 is taken, and its object is cast to NorvaTraViewModel; other ids return false.
        if (5 == variableId) {
            setViewModel((NorvaTraViewModel) variable);
            return true;
        }
        return false;
    }
}
