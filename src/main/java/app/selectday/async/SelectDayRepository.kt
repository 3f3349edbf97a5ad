/*
 * Holds the select-day service and the coroutine scopes that the day-selection tasks use. Each
 * public method creates a task, passes this repository in, and runs it. The tasks read the
 * service, tag and mainScope from here.
 */
package app.selectday.async

import io.alsavel.core.utils.LoadListener
import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import models.ConfirmResponse
import registration.ApiResponse
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SelectDayRepository(
    val selectDayService: SelectDayService
){
    val job: CompletableJob = Job()
    val tag = "SelectDayRepository"

    /**
     * This scope runs on the IO dispatcher and is tied to job, so cancelling job cancels every
     * coroutine launched in it.
     */
    val scope: CoroutineScope  = CoroutineScope(Dispatchers.IO + job)
    /**
     * mainScope is not tied to job, so cancelling job does not stop callbacks already launched on
     * mainScope.
     */
    val mainScope: CoroutineScope  = CoroutineScope(Dispatchers.Main)

    /** The chosen day's registration (by its questionnaire uuid). */
    suspend fun submitDay(questionnaireUuid: String, callback: LoadListener<ApiResponse>) {
        FetchSelectDaysLambda(this, questionnaireUuid, callback).run()
    }

    /** Registers for an open day (the questionnaire's confirm call). */
    suspend fun fetchQuestionnaire(questionnaireUuid: String, callback: LoadListener<ConfirmResponse>) {
        EmployeeRegistrationJob(this, questionnaireUuid, callback).execute()
    }
}
