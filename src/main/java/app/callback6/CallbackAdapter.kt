/*
 * Lets one object serve several callback interfaces, with the integer kind and the untyped target
 * deciding what each method does. Method a runs a remote call. Kind 0 writes the target as an
 * optional parcelable into a one-way binder transaction and then completes the task source with
 * null. Any other kind passes the target as a request, plus a wrapper around the task source, to
 * the client's service. The other methods each cast the target to the type they need, so the
 * caller must give a target of the matching type.
 */
package app.callback6

import android.content.Context
import android.os.Parcel
import android.os.RemoteException
import com.google.android.gms.measurement.internal.b4_2
import com.google.android.gms.measurement.internal.c7_2
import com.google.android.gms.measurement.internal.q4_2
import com.google.android.gms.measurement.internal.x2_2
import com.google.android.gms.measurement.internal.z2_2
import com.google.android.gms.measurement.internal.z3_2
import com.google.gson.Gson
import com.selbevia.origo.network.provider.OrigoDataProvider
import ia.i_2
import ia.k
import ia.x_2
import okhttp3.Response
import sso.tasks.j_2
import com.google.android.gms.common.internal.Preconditions
import v9.o_2
import app.callback6.a_2
import app.callback6.e_2
import xa.g_2

open class CallbackAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : j_2, q4_2, z2_2, of.a_2.c_2 {

    /**
     * Fixes kind at 2 and rejects a null measurement object before it becomes the target.
     */
    constructor(measurement: b4_2) : this(2, measurement.also { Preconditions.checkNotNull(it) })

    @Throws(RemoteException::class)
    override fun a(client: com.google.android.gms.common.api.a_2.e_2, taskSource: g_2) {
        when (kind) {
            0 -> {
                val data = target as o_2?
                val service = (client as e_2).x() as a_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.b)
                // The receiver reads this flag first: 0 means no payload follows, 1 means the
                // parcelable comes next.
                if (data == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    data.writeToParcel(parcel, 0)
                }
                try {
                    // One-way call with transaction code 1
                    service.a.transact(1, parcel, null, 1)
                } finally {
                    // Runs even when transact throws RemoteException, so the parcel is always
                    // recycled.
                    parcel.recycle()
                }
                // Reached only if transact returns normally; a thrown exception leaves the task
                // uncompleted here.
                taskSource.b(null)
            }
            else -> {
                val request = target as ma.e_2?
                val locationClient = client as k
                // The cast above allows null, so this check is what keeps a null request from
                // reaching w.
                Preconditions.checkArgument(request != null, "locationSettingsRequest can't be null")
                (locationClient.x() as x_2).w(request, i_2(taskSource))
            }
        }
    }

    override fun b(): z3_2 {
        throw NullPointerException()
    }

    override fun c(): x2_2 {
        throw NullPointerException()
    }

    override fun d(): z9.c_2 {
        throw NullPointerException()
    }

    override fun e(): a.c_2 {
        throw NullPointerException()
    }

    override fun g(name: String?, code: Int, error: Throwable?, bytes: ByteArray?, map: Map<*, *>?) {
        (target as c7_2).l(name, code, error, bytes, map)
    }

    override fun h(): Context {
        throw NullPointerException()
    }

    override fun i(code: Int, response: Response?, message: String?) {
        val callback = target as OrigoDataProvider.b_2
        // Counter bookkeeping on the provider's shared static state
        val firstCounter = OrigoDataProvider.c + 7
        // Example: with c at 4, firstCounter is 11, so flag becomes 1; secondCounter is then 17,
        // which is odd, so only code 200 proceeds.
        OrigoDataProvider.d = firstCounter % 128
        val flag = if (firstCounter % 2 == 0) 0 else 1
        val secondCounter = OrigoDataProvider.c + 13
        OrigoDataProvider.d = secondCounter % 128
        // The accepted status code depends on the counter's parity
        val proceed = if (secondCounter % 2 == 0) {
            code == 28918
        } else {
            code == 200
        }
        if (proceed) {
            val thirdCounter = OrigoDataProvider.c + 21
            OrigoDataProvider.d = thirdCounter % 128
            // A null response skips delivery silently, even when the code matched.
            if (response != null) {
                val builder = com.google.gson.c_2()
                builder.g = true
                val gson: Gson = builder.a()
                val body = response.h
                // Once a response exists its body is required; a null body throws here.
                callback.a(gson.c(pf.i_2::class.java, body!!.V()))
            }
        }
        // An even first counter ends the call with a NullPointerException, after any delivery
        // above has already run.
        if (flag != 1) {
            throw NullPointerException()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun anyRejects(value: ir.c_2): Boolean {
        // Returns true at the first check whose a returns false, without running later checks; an
        // empty list gives false.
        for (check in target as List<jr.d_2>) {
            if (!check.a(value)) {
                return true
            }
        }
        return false
    }

    open fun checkScheduler() {
        val scheduler = (target as b4_2).j
        b4_2.k(scheduler)
        scheduler.k()
    }
}
