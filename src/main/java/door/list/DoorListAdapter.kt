/*
 * Binds each Lock in doors to a SwitchRowBinding row and shows it in one of three states:
 * lockdown, locked or unlocked. Lockdown and locked rows get a swipe switch. A completed swipe
 * shows a temporary quick grant label and launches a QuickAccessCall on the repository's scope,
 * using the service that lockdownMode selects. The label is restored later through mainHandler,
 * which onCreateViewHolder creates. Schedule details come from the lock's own unlock schedule or
 * from the schedules list. Row taps reach the listener through LockClickListener.
 */
package door.list

import android.content.Context
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.SwitchRowBinding
import app.dispatch2.QuickAccessCall
import app.doorlist2.DoorListModel.Lock
import app.doorlist2.ScheduleModel
import d3.e_2
import doorlist.QuickAccessCallback
import gd.f_2
import io.alsavel.R
import io.alsavel.admin.adminDoor.doorList.viewModel.DoorListViewModel
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelSlideSwitch2
import kd.t_2
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat
import java.util.ArrayList
import java.util.Locale

/**
 * The caller sets the door list, the schedule list and the lockdown flag, and every bind reads
 * them; listener receives row taps.
 */
class DoorListAdapter(
    val context: Context,
    val viewModel: DoorListViewModel?,
    val listener: LockActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * findScheduleValue searches this list; when it is null or empty, the fallback schedule label
     * in onBindViewHolder is never shown.
     */
    var schedules: List<ScheduleModel.Schedule>? = null
    /**
     * getItemCount returns this list's size, and the delayed callbacks compare their lock by
     * identity with the current entry here to skip rows that have been rebound.
     */
    var doors = ArrayList<Lock>()
    /**
     * Selects the service used for quick access, lets a locked door get the swipe switch, blocks
     * the fallback schedule label and gates the schedule status group.
     */
    var lockdownMode = false

    /**
     * 4000 ms is both the switch's progress length and the delay before the status label is
     * restored after a swipe, so the two end together.
     */
    val progressDuration: Long = 4 * 1000L
    /**
     * Until onCreateViewHolder sets it, the ?. calls skip restoring the label after a swipe.
     */
    var mainHandler: Handler? = null

    class LockViewHolder(val binding: SwitchRowBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The owner implements this; LockClickListener calls it with the position and lock captured at
     * bind time.
     */
    interface LockActionListener {
        fun onLockAction(position: Int, lock: Lock?)
    }

    /**
     * Linear search for an id matched ignoring case, so "abc" matches the id "ABC". It returns the
     * first match's name, or null when the list is null, empty or has no match.
     */
    fun findScheduleValue(matchValue: String): String? {
        if (schedules == null || schedules!!.isEmpty())
            return null

        for (i in schedules!!.indices) {
            if (matchValue.equals(schedules!![i].id, true)) {
                return schedules!![i].name
            }
        }
        return null
    }

    /**
     * Puts the switch into the swipeable accent state used by lockdown and locked rows: unchecked,
     * swipe on, hold off, and progress lasting progressDuration.
     */
    fun styleSwipeSwitch(sss: AlsavelSlideSwitch2) {

        sss.startColor = ContextCompat.getColor(context, R.color.colorAccent)
        sss.endColor = ContextCompat.getColor(context, R.color.colorAccent)
        sss.swipeEnabled = true
        AlsavelSlideSwitch2.dispatchCheckedAnimated(sss, false)
        sss.enableSwipeandHold = false
        sss.startAnimation = R.raw.ic_arrows_right
        sss.progressDuration = progressDuration
    }

    /**
     * Picks the row state from the lock and lockdownMode. It then adds the schedule label, the
     * disabled-look check, the permission icon, the tap handler and the lockdown schedule status.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns a LockViewHolder for every view type.
        holder as LockViewHolder
        holder.binding.doorName.text = doors[position].siteLocation
        val lock: Lock  = doors[position]

        // isLockdown is checked first, so the red lockdown label and the swipeable switch appear
        // whatever lockdownMode is.
        if (lock.isLockdown) {
            holder.binding.lockStatus.text = context.getString(R.string.lockdown)
            holder.binding.lockStatus.setTextColor(ContextCompat.getColor(context, R.color.red))
            val sss = holder.binding.slideSwitch
            styleSwipeSwitch(sss)
            // The label shows quick grant until the progress ends. The delayed runnable then
            // restores it only if the holder still shows this same lock object.
            holder.binding.slideSwitch.onSwipedOnListener = {
                holder.binding.lockStatus.text = context.getString(R.string.quick_grant)
                mainHandler?.postDelayed({
                    // When the progress ends the label goes back to the door's state: lockdown
                    // when isLockdown is true, locked for every other state.
                    if (doors.getOrNull(holder.adapterPosition) === lock) holder.binding.lockStatus.text =
                        context.getString(if (lock.isLockdown) R.string.lockdown else R.string.locked)
                }, progressDuration)
                viewModel?.let { vm ->
                    val lockdown = lockdownMode
                    // The mode is read when the swipe happens, not at bind time, and is passed to
                    // the call together with the door uuid.
                    val uuid = lock.uuid
                    val callback = QuickAccessCallback(vm)
                    val repository = vm.doorListRepository
                    // In lockdown mode the call goes through mercuryDoorListService; otherwise it
                    // uses doorListService.
                    val service = if (lockdown) repository.mercuryDoorListService else repository.doorListService
                    // The call runs in the repository's coroutine scope, not the row's, and
                    // reports to a QuickAccessCallback built on the view model.
                    repository.scope.launch {
                        QuickAccessCall(service, uuid, repository, lockdown, callback).run()
                    }
                }
            }
        } else if (lockdownMode && lock.isLocked || (lock.doorStatus != null && !lockdownMode && "CLOSE".equals(lock.doorStatus, true))) {
            // Because && binds tighter than ||, this covers a locked door in lockdown mode, or a
            // door outside lockdown mode whose doorStatus is CLOSE ignoring case. For example,
            // lockdownMode false with doorStatus "close" qualifies whatever isLocked is.
            val sss = holder.binding.slideSwitch
            styleSwipeSwitch(sss)
            if (!lock.isLockdown) {
                holder.binding.lockStatus.text = context.getString(R.string.locked)
                holder.binding.lockStatus.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
            }
            // Same swipe flow as the lockdown branch: temporary quick grant label, delayed
            // restore, then the quick-access call.
            holder.binding.slideSwitch.onSwipedOnListener = {
                holder.binding.lockStatus.text = context.getString(R.string.quick_grant)
                mainHandler?.postDelayed({
                    // When the progress ends the label goes back to the door's state: lockdown
                    // when isLockdown is true, locked for every other state.
                    if (doors.getOrNull(holder.adapterPosition) === lock) holder.binding.lockStatus.text =
                        context.getString(if (lock.isLockdown) R.string.lockdown else R.string.locked)
                }, progressDuration)
                viewModel?.let { vm ->
                    val lockdown = lockdownMode
                    val uuid = lock.uuid
                    val callback = QuickAccessCallback(vm)
                    val repository = vm.doorListRepository
                    val service = if (lockdown) repository.mercuryDoorListService else repository.doorListService
                    repository.scope.launch {
                        QuickAccessCall(service, uuid, repository, lockdown, callback).run()
                    }
                }
            }
        }
        else {
            // Every other door is shown as unlocked: green, checked, not swipeable, with zero
            // progress. Clearing the swipe listener stops a recycled row from firing a
            // quick-access call.
            val sss = holder.binding.slideSwitch
            sss.startColor = ContextCompat.getColor(context, R.color.green)
            sss.endColor = ContextCompat.getColor(context, R.color.green)
            sss.startAnimation = R.raw.ic_arrows_right
            AlsavelSlideSwitch2.dispatchCheckedAnimated(sss, true)
            sss.swipeEnabled = false
            sss.enableSwipeandHold = false
            sss.progressDuration = 0
            holder.binding.lockStatus.text = context.getString(R.string.unlocked)
            holder.binding.lockStatus.setTextColor(ContextCompat.getColor(context, R.color.green))
            holder.binding.slideSwitch.onSwipedOnListener = null
        }

        //Binding Schedule
        val ds = lock.doorUnlockSchedule
        // The lock's own enabled unlock schedule with a non-empty name takes priority; the dot is
        // green when that schedule is on and light gray otherwise.
        if ( ds != null && lock.doorUnlockScheduleEnabled == true && !TextUtils.isEmpty(ds.scheduleName)) {
            holder.binding.scheduleInfoLayout.visibility = View.VISIBLE
            val scheduleName = lock.doorUnlockSchedule?.scheduleName
            holder.binding.scheduleName.text = scheduleName
            val isScheduleOn = lock.doorUnlockSchedule!!.scheduleOn
            tintScheduleDot(isScheduleOn, holder.binding.scheduleInfoDot)
        } else if (!lockdownMode && schedules != null && schedules!!.size > 0 && lock.scheduledOpenScheduleId != null && lock.scheduledOpenFlag) {
            val scheduledValue = lock.scheduledOpenScheduleId!!.let { findScheduleValue(it) }
            if (scheduledValue != null) {
                holder.binding.scheduleInfoLayout.visibility = View.VISIBLE
                holder.binding.scheduleName.text = lock.scheduledOpenScheduleId!!.let { findScheduleValue(it) }
                val on = lock.attachedScheduleStatus
                // The dot is green only when attachedScheduleStatus equals the add_card_on string
                // ignoring case; a null status gives gray.
                val isAddCardOn = on != null && on.lowercase(Locale.ROOT).equals(context.getString(R.string.add_card_on).lowercase(Locale.ROOT), true)
                tintScheduleDot(isAddCardOn, holder.binding.scheduleInfoDot)
            } else holder.binding.scheduleInfoLayout.visibility = View.GONE
        } else {
            holder.binding.scheduleInfoLayout.visibility = View.GONE
        }

        // Reset on every bind so a recycled row that showed the disabled look starts from the
        // normal one.
        holder.binding.slideSwitch.updateDisableView = false
        // Based on the label text set above, so only rows showing locked qualify, not lockdown,
        // quick grant or unlocked rows. Such a row gets the disabled look when quick grant is not
        // allowed.
        val checkOnScreenLock = !lock.isQuickGrantAllowed && holder.binding.lockStatus.text.toString().equals(context.getString(R.string.locked), true)
        if (checkOnScreenLock) {
            try {
                // Runs after 500 ms and only if the row still shows this lock. swipeEnabled stays
                // false until a later bind calls styleSwipeSwitch again.
                holder.binding.slideSwitch.postDelayed({
                    // A locked door without quick grant cannot be swiped: the switch shows its
                    // disabled look.
                    if (doors.getOrNull(holder.adapterPosition) === lock) {
                        holder.binding.slideSwitch.updateDisableView = true
                        holder.binding.slideSwitch.swipeEnabled = false
                    }
                }, 500)
            } catch (e: Exception) {
                // Hands the exception to the crash reporter
                val controller = f_2.a().a.g
                val thread = Thread.currentThread()
                val timestamp = System.currentTimeMillis()
                e_2.e(controller.e, t_2(controller, timestamp, e, thread), e, "AlsavelLogger")
            }

        }

        // The icon shows when exactly one of quick grant and lock/unlock is allowed, e.g. quick
        // grant true with lock/unlock false; both or neither hides it.
        if ((!lock.isQuickGrantAllowed && lock.isLockUnlockAllowed) || (lock.isQuickGrantAllowed && !lock.isLockUnlockAllowed)) {
            holder.binding.infoIcon.visibility = View.VISIBLE
        } else
            holder.binding.infoIcon.visibility = View.GONE

        // Tapping the icon only shows the no-permission toast; the listener is set on every bind,
        // whether or not the icon is visible.
        holder.binding.infoIcon.setOnClickListener {
            Toast.makeText(context, context.getString(R.string.you_do_not_have_permission), Toast.LENGTH_SHORT).show()
        }
        // A new listener on each bind carries the position and lock from that bind, not the
        // holder's later position.
        val lockClick = LockClickListener(this, position, lock)
        holder.binding.rootLayout.setOnClickListener(lockClick)

        // The schedule status group appears only in lockdown mode. Override is checked first, then
        // on, then off, and a lock without an unlock schedule hides the group.
        if (!lockdownMode)
            ViewUtils.hide(holder.binding.grpWidgetScheduleStatusView);
        else if (lock.isScheduleOverriden == true && lock.doorUnlockSchedule != null && lock.doorUnlockSchedule!!.scheduleOn) {
            //Override Schedule
            holder.binding.scheduleStatusText.text = holder.binding.scheduleStatusText.context.getString(R.string.txt_schedule_override)
            holder.binding.scheduleStatusText.setTextColor(ContextCompat.getColor(holder.binding.scheduleStatusText.context,R.color.warning_color))
            ViewUtils.show(holder.binding.grpWidgetScheduleStatusView)
        } else if (lock.doorUnlockSchedule != null && lock.doorUnlockSchedule!!.scheduleOn) {
            //Schedule On
            holder.binding.scheduleStatusText.text = holder.binding.scheduleStatusText.context.getString(R.string.txt_schedule_on)
            holder.binding.scheduleStatusText.setTextColor(ContextCompat.getColor(holder.binding.scheduleStatusText.context,R.color.green))
            ViewUtils.show(holder.binding.grpWidgetScheduleStatusView)
        } else if (lock.doorUnlockSchedule != null  && !lock.doorUnlockSchedule!!.scheduleOn) {
            //Schedule Off
            holder.binding.scheduleStatusText.text = holder.binding.scheduleStatusText.context.getString(R.string.txt_schedule_off)
            holder.binding.scheduleStatusText.setTextColor(ContextCompat.getColor(holder.binding.scheduleStatusText.context,R.color.normal_text_color))
            ViewUtils.show(holder.binding.grpWidgetScheduleStatusView)
        } else
            ViewUtils.hide(holder.binding.grpWidgetScheduleStatusView);

    }

    /**
     * SRC_IN tints only the icon's drawn pixels, green for an active schedule and light gray
     * otherwise.
     */
    fun tintScheduleDot(
        isScheduleOn: Boolean,
        imgView: AlsavelImageView
    ) {
        val color = if (isScheduleOn)
            ContextCompat.getColor(context, R.color.green)
        else
            ContextCompat.getColor(context, R.color.light_gray)
        imgView.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    override fun getItemCount(): Int {
        return doors.size
    }

    /**
     * Inflates the row without attaching it, since RecyclerView attaches it. Each call also
     * replaces mainHandler with a new main-looper handler, which the swipe callbacks use.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val binding = SwitchRowBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )

        val handlerThread = Looper.getMainLooper()
        mainHandler = Handler(handlerThread)
        return LockViewHolder(binding)
    }

}
