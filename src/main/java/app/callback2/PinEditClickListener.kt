/*
 * Opens the pin detail screen in edit mode with the tapped pin's data and list position.
 */
package app.callback2

import app.pins.model.PinListModel

class PinEditClickListener(val adapter: PinListAdapter, val position: Int) :
    OnResultListener {

    override fun onResult(data: PinListModel.PinData) {
        adapter.pinFragment.openPinDetail("edit_pin", data, position)
    }
}
