package app.cards

import com.google.android.gms.internal.measurement.v_2
import io.alsavel.admin.cardList.service.CardListService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/**
 * Groups the three card-list service instances the tasks pick from.
 */
class CardListServices(

    val cardListService: CardListService,
    val mercuryCardListService: CardListService,
    val resendCardService: CardListService

) {
    val job: CompletableJob = Job()
    val scope: CoroutineScope = v_2.e(job)

    /**
     * Tasks launch listener callbacks here so they run on the main thread.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
}
