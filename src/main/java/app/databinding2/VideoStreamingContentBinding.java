/*
 * Concrete binding for the video streaming layout, which includes two overlay layouts as nested
 * bindings. The constructor maps nine slots, marks both nested bindings as contained by this one,
 * and invalidates everything. From then on, invalidateAll, hasPendingBindings and executeBindings
 * each cover this binding and both nested ones. onFieldChange turns a whole-object change in
 * either nested binding into dirty bit 1 or 2, invalidateAll uses bit 8, and executeBindings
 * clears all bits without reading them.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import io.alsavel.R;
import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel;

public final class VideoStreamingContentBinding extends VideoStreamingBinding {
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    public static final SparseIntArray VIEWS_WITH_IDS;
    public long dirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(9);
        INCLUDES = includedLayouts;
        // Slot 1 (viewldView) contains the includes: layout_portrait_video_overlay at slot 2,
        // which becomes viewVideo, and layout_landscape_video_overlay at slot 3, which becomes
        // portraitView.
        includedLayouts.setIncludes(1, new String[]{"layout_portrait_video_overlay", "layout_landscape_video_overlay"}, new int[]{2, 3}, new int[]{io.alsavel.R.layout.layout_portrait_video_overlay, io.alsavel.R.layout.layout_landscape_video_overlay});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Slots 6 and 8 (txtLoadingStatus, txtError) are mapped but kept in no field.
        sparseIntArray.put(io.alsavel.R.id.video_view, 4);
        sparseIntArray.put(io.alsavel.R.id.layoutLoader, 5);
        sparseIntArray.put(io.alsavel.R.id.txtLoadingStatus, 6);
        sparseIntArray.put(io.alsavel.R.id.layoutErrorView, 7);
        sparseIntArray.put(io.alsavel.R.id.txtError, 8);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        boolean changed = false;
        // Slot 0 is portraitView. A fieldId other than 0 is ignored; otherwise bit 1 is set and
        // the method returns true to report the change as taken.
        if (localFieldId == 0) {
            VideoPlayerBaseBinding videoPlayerBaseBinding = (VideoPlayerBaseBinding) obj;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1;
                changed = true;
            }
            return changed;
        } else if (localFieldId != 1) {
            return false;
        } else {
            CameraViewBaseBinding cameraViewBaseBinding = (CameraViewBaseBinding) obj;
            if (fieldId != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 2;
                changed = true;
            }
            return changed;
        }
    }

    public VideoStreamingContentBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    // Receives the views and included bindings mapped from the layout by their binding index.
    private VideoStreamingContentBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // bindings[0] is the ConstraintLayout root, used as videoContainer; bindings[7]
        // (layoutErrorView) becomes topview and bindings[5] (layoutLoader) becomes topview2.
        super(dataBindingComponent, view, (LinearLayout) bindings[7], (VideoPlayerBaseBinding) bindings[3], (LinearLayout) bindings[5], (ConstraintLayout) bindings[0], (CameraViewBaseBinding) bindings[2], (ConstraintLayout) bindings[1], (PlayerView) bindings[4]);
        this.dirtyFlags = -1;
        ViewDataBinding viewDataBinding = this.portraitView;
        // Marks the nested binding as contained in this one, so its rebind requests are passed up
        // to this binding.
        setContainedBinding(viewDataBinding);
        this.videoContainer.setTag((Object) null);
        ViewDataBinding viewDataBinding2 = this.viewVideo;
        setContainedBinding(viewDataBinding2);
        this.viewldView.setTag((Object) null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // The nested bindings are handled only after this binding's flags are cleared under the
        // lock.
        // as generated: executeBindingsOn; a nested binding's executePendingBindings goes back to this
        // (its containing) binding, which is executing and requests another rebind, frame after frame
        executeBindingsOn(this.viewVideo);
        executeBindingsOn(this.portraitView);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // The nested bindings are asked only when this binding's own flags are clear, and outside
        // the lock.
        if (this.viewVideo.hasPendingBindings() || this.portraitView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        // The nested bindings are invalidated before the rebind request, so the coming pass finds
        // them dirty too.
        this.viewVideo.invalidateAll();
        this.portraitView.invalidateAll();
        requestRebind();
    }

    @Override
    public final void setViewModel(VideoStreamingViewModel videoStreamingViewModel) {
        // Stores the model only; no dirty bit is set, and setVariable accepts no id.
        this.mViewModel = videoStreamingViewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
