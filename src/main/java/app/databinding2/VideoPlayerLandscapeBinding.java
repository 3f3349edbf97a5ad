/*
 * Landscape layout binding for the video player. It maps twelve id-tagged views plus the root,
 * passes them to the base class in that class's parameter order, and stores itself on the root. It
 * has no variables or observed fields, so executeBindings only clears dirtyFlags and setVariable
 * rejects every id.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import io.alsavel.R;

public final class VideoPlayerLandscapeBinding extends VideoPlayerBaseBinding  {

    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        // These ids fill slots 1 to 12, and the root layout is slot 0, giving the 13 slots that
        // mapBindings is asked for.
        viewIdMap.put(R.id.land_layoutTopBar, 1);
        viewIdMap.put(R.id.land_imgBack, 2);
        viewIdMap.put(R.id.land_txtCameraTitle, 3);
        viewIdMap.put(R.id.land_imgChangeOrientation, 4);
        viewIdMap.put(R.id.land_txtVideoStatus, 5);
        viewIdMap.put(R.id.land_layoutPlayerControls, 6);
        viewIdMap.put(R.id.land_txtTimeClock, 7);
        viewIdMap.put(R.id.land_layoutPlaybackControls, 8);
        viewIdMap.put(R.id.land_img10SecBackward, 9);
        viewIdMap.put(R.id.land_imgPlayPause, 10);
        viewIdMap.put(R.id.land_img10secForward, 11);
        viewIdMap.put(R.id.land_txtLivePlaybackStatus, 12);
    }

    /**
     * Holds -1 until invalidateAll() sets it to 1 at the end of construction; executeBindings()
     * clears it to 0.
     */
    public long dirtyFlags = -1L;

    public VideoPlayerLandscapeBinding(DataBindingComponent _bindingComponent, View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 13, null, viewIdMap));
    }

    private VideoPlayerLandscapeBinding(DataBindingComponent _bindingComponent, View _root,
            Object[] _bindings) {
        // The slot order here is not the map order. For example, slot 9 becomes backButtonTen,
        // slot 11 forwardButtonTen and slot 2 backButton, while slot 0 is passed as rootLayout.
        // Any change to the map must be matched in this list.
        super(_root
                      , (android.widget.ImageView) _bindings[9]
        , (android.widget.ImageView) _bindings[11]
        , (android.widget.ImageView) _bindings[2]
        , (android.widget.ImageView) _bindings[4]
        , (android.widget.ImageView) _bindings[10]
        , (android.widget.LinearLayout) _bindings[8]
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
        , (io.alsavel.core.widget.AlsavelTextView) _bindings[3]
        , (io.alsavel.core.widget.AlsavelTextView) _bindings[12]
        , (io.alsavel.core.widget.AlsavelTextView) _bindings[7]
        , (io.alsavel.core.widget.AlsavelTextView) _bindings[5]
        , _bindingComponent);
        // Clears the layout tag on the slot-0 view and then stores this binding on _root under the
        // dataBinding key.
        rootLayout.setTag(null);
            _root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int localFieldId1) {
         { return false; }
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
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
    public final void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
