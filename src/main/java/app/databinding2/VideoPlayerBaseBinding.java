/*
 * Abstract base that holds the views of a video player screen: several image buttons, a top bar, a
 * controls area, a playback controls row and four text views. It has no bound variables and
 * reserves no observable slots. Each subclass maps its own layout and passes the views in.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;

public abstract class VideoPlayerBaseBinding extends ViewDataBinding {
  public final ImageView backButtonTen;

  public final ImageView forwardButtonTen;

  public final ImageView backButton;

  public final ImageView rotateButton;

  public final ImageView playPauseButton;

  public final LinearLayout playbackControls;

  public final ConstraintLayout playerControls;

  public final ConstraintLayout topBar;

  public final ConstraintLayout rootLayout;

  public final AlsavelTextView cameraTitle;

  public final AlsavelTextView liveStatus;

  public final AlsavelTextView clockText;

  public final AlsavelTextView videoStatus;

  /**
   * The root view comes first and the binding component last. The thirteen views in between are
   * assigned in parameter order, so a subclass that passes them in another order puts views into
   * the wrong fields.
   */
  public VideoPlayerBaseBinding(View _root, ImageView backButtonTen, ImageView forwardButtonTen,
      ImageView backButton, ImageView rotateButton, ImageView playPauseButton,
      LinearLayout playbackControls, ConstraintLayout playerControls, ConstraintLayout topBar,
      ConstraintLayout rootLayout, AlsavelTextView cameraTitle, AlsavelTextView liveStatus,
      AlsavelTextView clockText, AlsavelTextView videoStatus, Object _bindingComponent) {
    super(_bindingComponent, _root, 0);
    this.backButtonTen = backButtonTen;
    this.forwardButtonTen = forwardButtonTen;
    this.backButton = backButton;
    this.rotateButton = rotateButton;
    this.playPauseButton = playPauseButton;
    this.playbackControls = playbackControls;
    this.playerControls = playerControls;
    this.topBar = topBar;
    this.rootLayout = rootLayout;
    this.cameraTitle = cameraTitle;
    this.liveStatus = liveStatus;
    this.clockText = clockText;
    this.videoStatus = videoStatus;
  }
}
