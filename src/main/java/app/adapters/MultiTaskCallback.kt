/*
 * Holds two untyped values, first and second, that each callback casts to its own types. apply
 * gathers event rows up to a count limit, adds their metadata rows and returns the rebuilt list.
 * onLogoutComplete branches on classId to reach either the settings screen or a fresh landing
 * screen. d passes each name and count in a map to io.alsavel.R, and g hands an Intent to the
 * object in first.
 */
package app.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.fragment.app.Fragment
import app.account.AccountFragment
import app.base.fragment.LandingFragment
import app.session.LogoutHelper
import app.screens.SettingFragment
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.gms.tasks.Task
import io.alsavel.Activity.DetailAppActivity

class MultiTaskCallback(val classId: Int, val first: Any?, val second: Any?) : androidx.media3.common.util.ListenerSet.Event<Any?>, k9.a_2.a_3<Any?>, j9.s_2.a_2<Any?, Any?>, xa.c_2<Any?>, LogoutHelper.LogoutCallback {

    /**
     * Rows for s2 are gathered first. The list is then topped up from the other Priority values,
     * in enum order, until the count from eventStore.d.c() is reached. Metadata is attached to
     * each entry last.
     */
    override fun apply(o: Any?): Any? {
        val eventStore = first as j9.s_2
        val s2 = second as c9.s_2
        val sQLiteDatabase: SQLiteDatabase = o as SQLiteDatabase
        val arrayList = eventStore.n0(sQLiteDatabase, s2, eventStore.d.c())
        val values = Priority.values()
        for (priority: Priority in values) {
            // The priority equal to s2.getValue() is skipped because its rows were already loaded
            // above.
            if (priority != s2.getValue()) {
                // The remaining room is recomputed each time: a limit of 100 with 60 collected
                // leaves 40 for this priority. At 0 or below the loop stops and no later priority
                // is queried.
                val allowedEventCount: Int = eventStore.d.c() - arrayList.size
                if (allowedEventCount > 0) {
                    arrayList.addAll(eventStore.n0(sQLiteDatabase, s2.e(priority), allowedEventCount))
                } else {
                    break
                }
            }
        }
        val hashMap = HashMap<Long, Set<j9.s_2.b_2>>()
        // Builds a comma-separated id list, e.g. ids 4, 7 and 9 give event_id IN (4,7,9); no comma
        // follows the last id.
        var buildString = StringBuilder("event_id IN (")
        for (i in 0 until arrayList.size) {
            val event = arrayList[i] as j9.j_2
            buildString.append(event.b());
            if (i < arrayList.size - 1) {
                buildString.append(',')
            }
        }
        buildString = buildString.append(')')
        val rawQuery: Cursor = sQLiteDatabase.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            buildString.toString(),
            null,
            null,
            null,
            null
        )
        // Collects the metadata rows of each event into hashMap
        j9.s_2.p0(rawQuery, g4.g0_2(4, hashMap))

        val listIterator = arrayList.listIterator()
        while (listIterator.hasNext()) {
            val next = listIterator.next() as j9.j_2
            // Entries with no metadata rows are kept as they are.
            if (!hashMap.containsKey(next.b())) {
                continue
            }
            val i = next.a().i()
            for (bVar in hashMap.get(next.b())!!) {
                i.a(bVar.a, bVar.b)
            }
            // The entry is replaced in place through the iterator, keeping next.b() and next.c()
            // and using i.b() after every metadata pair has been added.
            listIterator.set(j9.b_2(next.b(), next.c(), i.b()))
        }
        return arrayList

    }

    override fun onLogoutComplete() {
        // A classId of 5 hands off to the settings fragment; any other value restarts the detail
        // activity on the landing fragment.
        if (classId == 5) {
            val settingFragment = first as SettingFragment
            val activity = second as Activity
            settingFragment.startPagerActivity2(activity)
        } else {
            // This code will be executed if classId is not equal to 5
            val context = first as Context
            // For any classId other than 5, second must be an AccountFragment, or this cast
            // throws.
            val fragment: Fragment = second as AccountFragment

            val intent = Intent(context, DetailAppActivity::class.java)
            intent.putExtra("fragment_name", LandingFragment::class.java.name)

            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
                        or Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
            context.startActivity(intent)
            // requireActivity throws if the fragment is no longer attached, so finishing depends
            // on the fragment still having its activity.
            fragment.requireActivity().finish()
        }
    }

    override fun d(): Any? {
        val uploader = first as i9.g_2
        val treeMap = second as Map<String, Int>

        // Each entry pairs a name with a count; the Int count is widened to Long before it is
        // passed on with its key and the INVALID_PAYLOD reason.
        for (key in treeMap.entries) {
            val intValue = key.value.toLong()
            io.alsavel.R(intValue, LogEventDropped.Reason.INVALID_PAYLOD, key.key)

        }
        return null

    }

    /**
     * Only the Intent in second is used; the task argument is not read.
     */
    override fun g(task: Task<Any?>) {
        val arrayList = first as ie.h_2
        val intent = second as Intent
        arrayList.a(intent)
    }

    override fun invoke(o: Any?) {
        o as EventListener
    }

}
