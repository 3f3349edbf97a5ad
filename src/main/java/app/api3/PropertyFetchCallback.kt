package app.api3

import app.locations2.LocationSyncer

/**
 * What PropertiesCallback reports to: the LocationSyncer that asked for the first page of
 * locations and the caller's callback.
 */
class PropertyFetchCallback(val syncer: LocationSyncer, val locationCallback: LocationSyncer.LocationCallback)
