/*
 * Overrides the star-filling step of BaseRatingBar. Stars above the rounded-up rating are reset at
 * once, and each remaining star gets a StarFillRunnable posted on the main thread 15 ms later.
 * Every post carries runnableToken, so a new call cancels fills still pending from the previous
 * one.
 */
package io.alsavel.core.widget.ratingbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.util.ArrayList;

import starfill.StarFillRunnable;
import starrating.BaseRatingBar;
import starrating.StarView;

public class AlsavelRatingBar extends BaseRatingBar {
    public static final int initialRating = 0;
    public AlsavelRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void fillStars(float rating) {
        StarFillRunnable it;
        BaseRatingBar ratingBar = this;
        StarFillRunnable updateBackgroundColorRunnable = ratingBar.fillRunnable;
        String token = ratingBar.runnableToken;
        // fillRunnable keeps only the last runnable posted, but removing by token drops every
        // pending one.
        if (updateBackgroundColorRunnable != null) {
            handler.removeCallbacksAndMessages(token);
        }

        for(StarView star:(ArrayList<StarView>) stars){
            int position = (int)star.getTag();
            double nextValue = Math.ceil(rating);
            // A rating of 2.3 rounds up to 3: stars tagged above 3 are reset here, and those
            // tagged 3 or below go to a runnable together with the exact rating.
            if (position>nextValue) {
                star.filledView.setImageLevel(0);
                star.emptyView.setImageLevel(10000);
            }else {
                it = new StarFillRunnable(this,position, nextValue, star, rating);
                updateBackgroundColorRunnable =this.fillRunnable = it;
                // Created lazily on the main looper, so the posted fills run on the UI thread.
                if (this.handler == null) {
                    this.handler = new Handler(Looper.getMainLooper());
                }

                // postAtTime expects an uptime value, so the delay is the current uptime plus 15
                // ms.
                long delay = SystemClock.uptimeMillis() + (long)15;
                handler.postAtTime(updateBackgroundColorRunnable, token, delay);
            }
        }
    }
}
