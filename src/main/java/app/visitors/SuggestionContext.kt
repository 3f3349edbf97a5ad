package app.visitors

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.visitorManagement.visitorSuggestion.service.VisitorSuggestionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SuggestionContext(
    val suggestionService: VisitorSuggestionService
) {
    val job = Job()
    val scope = v_2.e(job)
    /**
     * Built with its own Job, so cancelling job does not cancel callbacks launched here.
     */
    val uiScope = CoroutineScope(Dispatchers.Main)
    val nameKey = "name"
}
