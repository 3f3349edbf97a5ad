/*
 * Abstract binding for a video streaming screen. It keeps the layout's containers, a media3
 * PlayerView and two nested bindings for overlay layouts, and a subclass sets the
 * VideoStreamingViewModel through setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;

import io.alsavel.admin.videoManagement.viewModel.VideoStreamingViewModel;

public abstract class VideoStreamingBinding extends ViewDataBinding {
    public static final int NONE;
    public VideoStreamingViewModel mViewModel;
    /**
     * portraitView and viewVideo are bindings rather than views, so their own views are reached
     * through them.
     */
    public final VideoPlayerBaseBinding portraitView;
    public final LinearLayout topview;
    public final LinearLayout topview2;
    public final ConstraintLayout videoContainer;
    public final PlayerView videoView;
    public final CameraViewBaseBinding viewVideo;
    public final ConstraintLayout viewldView;

    static {
        NONE = 0;
    }

    public VideoStreamingBinding(Object obj, View view, LinearLayout linearLayout, VideoPlayerBaseBinding videoPlayerBaseBinding, LinearLayout linearLayout2, ConstraintLayout constraintLayout, CameraViewBaseBinding cameraViewBaseBinding, ConstraintLayout constraintLayout2, PlayerView playerView) {
        // Two observable-field slots, which the subclass's onFieldChange uses as ids 0 and 1 for
        // the two nested bindings.
        super(obj, view, 2);
        this.topview = linearLayout;
        this.portraitView = videoPlayerBaseBinding;
        this.topview2 = linearLayout2;
        this.videoContainer = constraintLayout;
        this.viewVideo = cameraViewBaseBinding;
        this.viewldView = constraintLayout2;
        this.videoView = playerView;
    }

    public abstract void setViewModel(VideoStreamingViewModel videoStreamingViewModel);
}
