package app.keychain2

/**
 * The HID mobile-access client (hid-ma-api) that KeyChainDataProvider builds for the HID provider.
 * None of its calls is made by a file in the tree, so it declares none.
 */
interface HidKeyChainApi
