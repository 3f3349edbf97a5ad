package application

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Test helper: runs the main looper until [done] holds, for up to 500 rounds 10 ms apart (the
 * stand-in's replies come back on other threads).
 */
fun idleUntil(done: () -> Boolean) {
    for (i in 0 until 500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
}
