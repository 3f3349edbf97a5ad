/*
 * Holds eleven final references to a video player's buttons, containers and status texts, filled
 * once by a subclass constructor and never reassigned. The constructor forwards the binding
 * component and root view to ViewDataBinding, then copies each view into its field. The fields are
 * therefore only as correct as the subclass's argument order.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class CameraViewBaseBinding extends ViewDataBinding {

    
    public final ImageView rewindButton;
    
    public final ImageView forwardButton;
    
    public final ImageView backButton;
    public final ImageView orientationButton;
    public final ImageView playPauseButton;

    /**
     * playbackControls is a LinearLayout and playerControls a ConstraintLayout, so unlike the
     * button and text parameters these two containers cannot be swapped silently.
     */
    public final LinearLayout playbackControls;
    public final ConstraintLayout playerControls;

    public final AlsavelTextView cameraTitle;

    public final AlsavelTextView livePlaybackStatus;
    
    public final AlsavelTextView clockText;
    
    public final AlsavelTextView videoStatusText;

    /**
     * Unlike the other bases, this one takes the binding component last, and CameraViewBinding
     * relies on that order. Its five ImageView and four AlsavelTextView parameters can be swapped
     * without a compile error.
     */
    public CameraViewBaseBinding(View declaredView
            , ImageView rewindButton
            , ImageView forwardButton
            , ImageView backButton
            , ImageView orientationButton
            , ImageView playPauseButton
            , LinearLayout playbackControls
            , ConstraintLayout playerControls
            , AlsavelTextView cameraTitle
            , AlsavelTextView livePlaybackStatus
            , AlsavelTextView clockText
            , AlsavelTextView videoStatusText, Object singletonFactoryMethod)
    {
        // Zero local observable fields, so this base registers no observed objects. That matches
        // the subclass, whose onFieldChange always returns false.
        super(singletonFactoryMethod, declaredView, 0);

        this.rewindButton = rewindButton;
    
        this.forwardButton = forwardButton;
    
        this.backButton = backButton;
        this.orientationButton = orientationButton;
        this.playPauseButton = playPauseButton;
        this.playbackControls = playbackControls;
        this.playerControls = playerControls;

        this.cameraTitle = cameraTitle;
    
        this.livePlaybackStatus = livePlaybackStatus;
    
        this.clockText = clockText;
    
        this.videoStatusText = videoStatusText;
    }
}
