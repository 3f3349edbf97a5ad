package app.building.model

/** The locally saved Google Wallet pass list (pref gw_token_details) that PassListCallback clears. */
class PassListModel {
    var passes: ArrayList<Item>? = null

    class Item
}
