/*
 * Groups a lock, its schedules and an optional primary access mode.
 */
package app.galdalin

import app.doorlist2.DoorListModel
import app.doorlist2.ScheduleModel

data class DoorIntentScheduleData(
    val altaLiaModel: DoorListModel.Lock,
    val scheduleList: ArrayList<ScheduleModel.Schedule>,
    val primaryAccessMode: String?,
)
