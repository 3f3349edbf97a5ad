/*
 * Bundles the two door services, the coroutine scopes and the fixed request strings that the door
 * actions read.
 */
package app.doors

import io.alsavel.admin.adminDoor.altaLia.service.AltaLiaService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class DoorRequestHolder(
    val doorListService: AltaLiaService,
    val mercuryDoorListService: AltaLiaService
) {
    val job: CompletableJob = Job()
    val jobScope = CoroutineScope(job)
    /**
     * Dispatchers.Main scope, where both actions launch their listener calls.
     */
    val mainScope = CoroutineScope(Dispatchers.Main)
    val name = "name"
    val reader = "reader"
    val door = "door"
    val setLockdown = "set_lockdown"
    val resetLockdown = "reset_lockdown"


}
