package app.location.adapter

import app.building.BadgeSelector

/**
 * What a location row (LocationDetailsBinding) reports its taps to: the details icon, the
 * expand badge and the avatar, each with the row's selected state. LocationItemListener is the
 * one implementation, bound per position by LocationListAdapter.
 */
interface FormViewModel {
    fun onLocationChosen(chosen: Boolean, locationDetails: BadgeSelector.LocationItem)

    fun onExpandChanged(isExpanded: Boolean)

    fun onItemSelected(isChosen: Boolean)
}
