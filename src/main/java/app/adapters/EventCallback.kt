/*
 * Holds two untyped values, first and second, that each callback casts to its own types. apply
 * checks the database for stored events, d delegates to the uploader, and onLogoutComplete opens
 * the pager activity.
 */
package app.adapters

import android.app.Activity
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import app.session.LogoutHelper
import profile.ProfileFragment

class EventCallback(val classId: Int, val first: Any?, val second: Any?) : androidx.media3.common.util.ListenerSet.Event<Any?>, k9.a_2.a_3<Any?>, j9.s_2.a_2<Any?, Any?>, LogoutHelper.LogoutCallback {
    override fun apply(o: Any?): Any? {
        val eventStore = first as j9.s_2
        val s2 = second as c9.s_2
        // A null result means no context id exists for this transport context, so there can be no
        // matching events.
        val l: Long? = j9.s_2.l0(o as SQLiteDatabase, s2)
        if (!(l != null))
            return false

        // LIMIT 1 is enough because the method only needs to know whether any row exists; the
        // cursor is closed in finally even if moveToNext throws.
        val rawQuery: Cursor = eventStore.k0().rawQuery(
            "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
            arrayOf(l.toString())
        )

        val moveToNext: Boolean
        try {
            moveToNext = rawQuery.moveToNext()
        } finally {
            rawQuery.close()
        }
        return moveToNext

    }

    override fun onLogoutComplete() {
        val myProfile = first as ProfileFragment
        val activity = second as Activity
        myProfile.startPagerActivity(activity)
    }

    override fun d(): Any? {
        val uploader = first as i9.g_2
        val transportContext = second as c9.s_2

        return uploader.c.X(transportContext)
    }

    override fun invoke(o: Any?) {
        o as EventListener
    }

}
