/*
 * Bundles the visitor suggestion service with a job-bound coroutine scope, a main-dispatcher scope
 * and the field key that searches send.
 */
package app.visitors

import io.alsavel.admin.visitorManagement.visitorSuggestion.service.VisitorSuggestionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SuggestionContext(
    val suggestionService: VisitorSuggestionService
) {
    val job = Job()
    val scope = CoroutineScope(job)
    val uiScope = CoroutineScope(Dispatchers.Main)
    val nameKey = "name"
}
