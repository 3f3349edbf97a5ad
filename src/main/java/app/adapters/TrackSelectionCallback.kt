/*
 * For one renderer, builds a list of track entries, one per format in the group, each flagged as
 * selectable or not. First it finds a pixel cap: the smallest format whose sides reach 98% of the
 * largest box with that format's aspect ratio that fits the viewport in first. Formats whose pixel
 * count is at or below the cap stay selectable. onLogoutComplete opens the settings pager
 * activity.
 */
package app.adapters

import android.app.Activity
import android.graphics.Point
import androidx.media3.common.Format
import app.session.LogoutHelper
import app.screens.SettingFragment

class TrackSelectionCallback(private val classId: Int, val first: Any?, val second: Any?) : androidx.media3.common.util.ListenerSet.Event<Any?>, q4.i_2.g_2.a_2<q4.i_2.h_2>, LogoutHelper.LogoutCallback {
    override fun a(i: Int, trackGroups: androidx.media3.common.s_2, trackIds: IntArray): com.google.common.collect.h0_2<q4.i_2.h_2> {
        val parameters = first as q4.i_2.c_2
        val rendererSupports = second as IntArray

        // i indexes rendererSupports, and trackIds must hold one entry for each format index in
        // the group.
        val rendererSupport = rendererSupports[i]
        val viewportWidth = parameters.i
        val viewportHeight = parameters.j

        var maxPixelsToRetain = Int.MAX_VALUE
        // If either viewport side is Int.MAX_VALUE no cap is found, and every format stays
        // selectable.
        if (viewportWidth != Int.MAX_VALUE && viewportHeight != Int.MAX_VALUE) {
            for (idx in 0 until trackGroups.a) {
                val f: Format = trackGroups.d[idx]
                val width = f.t
                if (width > 0) {
                    val height = f.w
                    if (height > 0) {
                        // Swap the viewport dimensions when orientation may change and the orientations differ
                        val fitWidth: Int
                        val fitHeight: Int
                        // Example: a 1920x1080 format with a 720x1280 viewport and k set has the
                        // sides swapped to a 1280x720 box.
                        if (parameters.k && (width > height) != (viewportWidth > viewportHeight)) {
                            fitHeight = viewportWidth
                            fitWidth = viewportHeight
                        } else {
                            fitWidth = viewportWidth
                            fitHeight = viewportHeight
                        }
                        // The cross products compare aspect ratios without division. For 1920x1080
                        // into 1280x720 both are 1382400, so the first branch gives Point(1280,
                        // (1382400+1919)/1920) = Point(1280, 720).
                        val widthProduct = width * fitHeight
                        val heightProduct = height * fitWidth
                        // Largest size with the format's aspect ratio that fits the viewport, rounded up
                        val point = if (widthProduct >= heightProduct) {
                            Point(fitWidth, (heightProduct + width - 1) / width)
                        } else {
                            Point((widthProduct + height - 1) / height, fitHeight)
                        }
                        val pixels = width * height
                        // 1920x1080 qualifies against a 1280x720 box because 1920 >= 1254 and 1080
                        // >= 705; the smallest qualifying pixel count becomes the cap.
                        if (width >= (point.x * 0.98f).toInt() && height >= (point.y * 0.98f).toInt() && pixels < maxPixelsToRetain) {
                            maxPixelsToRetain = pixels
                        }
                    }
                }
            }
        }

        val builder = com.google.common.collect.s_2.a_2<q4.i_2.h_2>()
        for (idx in 0 until trackGroups.a) {
            val f: Format = trackGroups.d[idx]
            val width = f.t
            // -1 marks an unknown size. Such formats are selectable only when no cap was found.
            val pixelCount = if (width != -1 && f.w != -1) width * f.w else -1
            val selectable = maxPixelsToRetain == Int.MAX_VALUE || pixelCount != -1 && pixelCount <= maxPixelsToRetain
            builder.c(q4.i_2.h_2(i, trackGroups, idx, parameters, trackIds[idx], rendererSupport, selectable))
        }

        return builder.f()
    }


    /**
     * Both values are cast before use, so first must be a SettingFragment and second an Activity.
     */
    override fun onLogoutComplete() {
        val settingFragment = first as SettingFragment
        val activity = second as Activity
        settingFragment.startPagerActivity2(activity)
    }

    override fun invoke(o: Any?) {
        o as EventListener
    }
}
