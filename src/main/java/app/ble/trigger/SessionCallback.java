/*
 * Declares the three notifications a listener receives: an opening result with its type and
 * status, an opening-type change, and trigger readiness.
 */
package app.ble.trigger;

import com.selbevia.origo.api.ble.OrigoOpeningStatus;
import com.selbevia.origo.api.ble.OrigoOpeningType;

public interface SessionCallback {
    void onOpeningResult(OrigoOpeningType origoOpeningType, OrigoOpeningStatus origoOpeningStatus);

    void onOpeningTypeChanged(OrigoOpeningType origoOpeningType);

    void onTriggerReady(OpeningResultWrapper openingResultWrapper);
}
