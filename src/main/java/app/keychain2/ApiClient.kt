package app.keychain2

import app.api3.UsersApi
import io.alsavel.admin.users.MembershipService
import io.alsavel.admin.users.service.UserService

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

        /** MainActivity's customer features request. */
        @JvmField
        var membershipService: MembershipService? = null

        /** MainActivity's last location and user role requests. */
        @JvmField
        var userService: UserService? = null
    }
}
