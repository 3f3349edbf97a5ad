/*
 * Loads a remote image into the view through Picasso, always cropped to a circle and sized to the
 * view. A null or empty URL shows the placeholder resource directly. A flag switches the request
 * to bypass the cache. Exceptions raised while building the request are reported as non-fatal
 * crashes instead of propagating.
 */
package io.alsavel.core.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import d3.Logger2
import gd.AppContainer
import kd.CrashReport
import app.ui.listeners2.CircleTransformation

class AlsavelImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_STYLE_RES) :
        AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * placeholder is shown while loading and error when loading fails; isPlaceHolderImage selects
     * the no-cache request.
     */
    fun loadImage(placeholder: Int, error: Int, iconUrl: String?, isPlaceHolderImage: Boolean) {
        try {
            // TextUtils.isEmpty is true for both null and "", so Picasso is only given a non-empty
            // URL.
            if (TextUtils.isEmpty(iconUrl)) {
                setImageResource(placeholder)
            } else if (isPlaceHolderImage) {
                // NO_CACHE makes Picasso skip its cache lookup and fetch the image again.
                Picasso.get().load(iconUrl)
                        .transform(CircleTransformation())
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .fit()
                        .centerCrop(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        .placeholder(placeholder)
                        .error(error)
                        .into(this)
            } else {
                Picasso.get().load(iconUrl)
                        .transform(CircleTransformation())
                        .fit()
                        .centerCrop(Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL)
                        .placeholder(placeholder)
                        .error(error)
                        .into(this)
            }
        } catch (exception: Exception) {
            // Records the failure as a non-fatal crash report
            val crashLogger = AppContainer.getInstance().core.crashLogger
            val thread = Thread.currentThread()
            val timestamp = System.currentTimeMillis()
            // The report carries the current thread and the time of failure, and it is logged on
            // the crash logger's executor.
            val report = CrashReport(crashLogger, timestamp, exception, thread)
            Logger2.log(crashLogger.executor, report, exception, "AlsavelLogger")
        }
    }

    companion object {
        /**
         * Zero means no default style attribute is applied by the superclass.
         */
        private const val DEFAULT_STYLE_RES = 0
    }
}
