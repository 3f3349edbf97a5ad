package app.keychain2

import app.api3.NetworkManager
import app.api3.UsersApi
import io.alsavel.admin.users.MembershipService
import io.alsavel.admin.users.service.UserService
import questions.QuestionApi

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

        /** The check-in questionnaire's answer and confirm calls (QuestionsFragment). */
        @JvmField
        var questionService: QuestionApi? = null

        /** KeyChainDataProvider's HID and RENSATRO mobile-access clients. */
        @JvmField
        var hidInstance: HidKeyChainApi? = null

        @JvmField
        var rensatroInstance: DeviceSupportContainer? = null

        @JvmStatic
        fun questionApi(): QuestionApi {
            return questionService ?: run {
                NetworkManager.setBaseUrl("https://api-safe-workplace.accesscloud.example/")
                NetworkManager.serviceClass = QuestionApi::class.java
                NetworkManager.build<QuestionApi>(false).also { questionService = it }
            }
        }
    }
}
