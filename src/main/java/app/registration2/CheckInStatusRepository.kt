/*
 * Holds the questionnaire API and a Main-dispatcher scope that CheckInSender uses to deliver
 * results to listeners.
 */
package app.registration2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class CheckInStatusRepository(private val checkInService: RegistrationQuestionnaireApi) {
    val job = Job()
    val tag = "CheckInStatusRepository"
    /**
     * Cancelling job cancels any work in this scope.
     */
    private val ioScope: CoroutineScope = CoroutineScope(job)
    val mainScope = CoroutineScope(Dispatchers.Main)
    fun getCheckInService(): RegistrationQuestionnaireApi {
        return checkInService
    }

}
