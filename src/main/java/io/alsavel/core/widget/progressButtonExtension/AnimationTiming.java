/*
 * Holds a fixed pair of fade durations, both set to 150 by the constructor.
 */
package io.alsavel.core.widget.progressButtonExtension;

public final class AnimationTiming {

    public final long fadeInDuration;
    public final long fadeOutDuration;

    public AnimationTiming(){
        fadeInDuration = 150;
        fadeOutDuration = 150;
    }
}
