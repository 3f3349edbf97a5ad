package application

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Runs [block] as a coroutine on the main thread, as the screens' scopes do, and runs the main
 * looper until it ends: Retrofit answers on the main looper (as on Android), which a runBlocking
 * on the main thread would never let run.
 */
fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
    val call = CoroutineScope(Dispatchers.Main.immediate).async(block = block)
    val deadline = System.currentTimeMillis() + 10_000
    while (!call.isCompleted && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    shadowOf(Looper.getMainLooper()).idle()
    check(call.isCompleted) { "the coroutine did not end within 10 s" }
    return runBlocking { call.await() }
}
