/*
 * Base for trackers: trackEvent passes its arguments to the subclass's track with isCritical
 * always set to true.
 */
package analytics

import com.selbevia.origo.analytics.error.MelEventTrackException
import java.util.HashMap

abstract class EventTracker {

  @Throws(MelEventTrackException::class)
  fun trackEvent(code: String, data: HashMap<*, *>?) {
    track(code, data, true)
  }

  @Throws(MelEventTrackException::class)
  abstract fun track(eventCode: String, data: HashMap<*, *>?, isCritical: Boolean)
}
