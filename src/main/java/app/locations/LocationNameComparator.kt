/*
 * Orders location items by name ignoring case, with a null name treated as empty so it comes
 * before any non-empty name.
 */
package app.locations

import app.building.BadgeSelector

object LocationNameComparator : (BadgeSelector.LocationItem, BadgeSelector.LocationItem) -> Int {
    override fun invoke(location1: BadgeSelector.LocationItem, location2: BadgeSelector.LocationItem): Int {
        val name1 = location1.name ?: ""
        val name2 = location2.name ?: ""
        return name1.compareTo(name2, ignoreCase = true)
    }
}
