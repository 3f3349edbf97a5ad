package locationadapter

import location.select.SelectLocationModel

/** Told the location list whenever SelectLocationAdapter binds a selected location. */
interface LocationSelectListener {
    fun showLocations(locationList: ArrayList<SelectLocationModel>)
}
