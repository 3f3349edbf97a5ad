/*
 * Static helpers for hashing, survey colors, string building and remote logging; none of them
 * keeps state between calls.
 */
package app.adapters

import androidx.media3.exoplayer.analytics.AnalyticsListener as EventListener
import app.log.BugfenderLogger as RemoteLogger
import io.intercom.android.sdk.survey.SurveyUiColors
import io.intercom.android.sdk.survey.model.SurveyCustomization
import io.intercom.android.sdk.survey.toSurveyUiColors
import kotlin.jvm.internal.DefaultConstructorMarker

class Utilities(sizeMB: Int, i: Long, d: EventListener.EventTime?) : androidx.media3.common.util.ListenerSet.Event<Any?> {

    companion object {
        @JvmStatic
        fun hashCombine(s: String, expirationDays: Int, gracePeriodDays: Int): Int {
            // Example: "a" has hashCode 97, so expirationDays 3 and gracePeriodDays 2 give (3 +
            // 97) * 2 = 200. A large sum or product wraps around in Int.
            return (expirationDays + s.hashCode()) * gracePeriodDays
        }

        @JvmStatic
        fun createSurveyUiColors(primaryColor: String, accentColor: String, backgroundColor: Int, min: DefaultConstructorMarker?): SurveyUiColors {
            // All four arguments go to the SurveyCustomization constructor unchanged, and its
            // converted colors are returned.
            return SurveyCustomization(primaryColor, accentColor, backgroundColor, min).toSurveyUiColors()
        }

        @JvmStatic
        fun appendFloatAndChar(d: StringBuilder, kotlin: Float, accentColor: Char): String {
            // The caller's builder is changed as well as read back, e.g. "x" with 1.5f and 'm'
            // gives "x1.5m" and leaves the builder holding it.
            d.append(kotlin)
            d.append(accentColor)
            return d.toString()
        }

        @JvmStatic
        fun logWithTag(n: String, s: String?, tag: String) {
            // n and s are joined with no separator, and a null s shows up as the text null.
            RemoteLogger.logRemote(tag, n + s)
        }
    }

    override fun invoke(o: Any) {
        o as EventListener
    }
}
