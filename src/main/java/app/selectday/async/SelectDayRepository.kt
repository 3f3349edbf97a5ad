package app.selectday.async

import io.alsavel.safeWorkPlace.selectDay.service.SelectDayService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SelectDayRepository(
    val selectDayService: SelectDayService
){
    val job: CompletableJob = Job()
    val tag = "SelectDayRepository"

    val scope: CoroutineScope  = CoroutineScope(Dispatchers.IO + job)
    /**
     * Not bound to job, so cancelling job does not cancel coroutines launched here.
     */
    val mainScope: CoroutineScope  = CoroutineScope(Dispatchers.Main)
}
