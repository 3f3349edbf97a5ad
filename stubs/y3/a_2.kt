// Stand-in: LocalBroadcastManager's factory under the lost name y3.a_2 (a = LocalBroadcastManager.getInstance).
package y3

import android.content.Context
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object a_2 {
    @JvmStatic
    fun a(context: Context): LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
}
