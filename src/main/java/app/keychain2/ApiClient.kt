package app.keychain2

import app.api3.UsersApi

/**
 * Holds the REST services that their callers build on first use and then share. LocationSyncer
 * names this class app.api3.NetworkClient.
 */
class ApiClient {

    companion object {
        @JvmField
        var instance: ApiClient? = null

        @JvmField
        var usersApi: UsersApi? = null
    }
}
