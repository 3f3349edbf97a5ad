package ui.drawable

import android.os.Handler
import android.os.Looper
import kotlin.LazyThreadSafetyMode

// Lazily created handler on the main looper
object MainHandlerHolder {
    @JvmField
    val mainHandler = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
}
