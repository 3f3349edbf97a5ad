package application

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewConfiguration
import android.view.WindowManager.LayoutParams
import android.view.WindowManagerGlobal
import android.webkit.WebView
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: the shown popup menu's row titled [title] (in any window). */
fun popupItem(title: String): View {
    fun rows(view: View): Sequence<View> = sequenceOf(view) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { rows(group.getChildAt(it)) } } ?: emptySequence())
    return WindowManagerGlobal.getInstance().windowViews.asSequence().flatMap { rows(it) }
        .first { it is android.widget.TextView && it.text.toString() == title && it.isShown }
}

/** Test helper: the WebView in [view]'s tree (a dialog's page), or null. */
fun webViewIn(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
    else -> null
}

/** Test helper: the first list in [view]'s tree, looked for level by level. */
fun firstListIn(view: View): RecyclerView =
    generateSequence(listOf(view)) { level -> level.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map(v::getChildAt) else emptyList() }.ifEmpty { null } }
        .flatten().filterIsInstance<RecyclerView>().first()

/** Test helper: taps [toolbar]'s navigation button (its arrow or close icon) as a finger does. */
fun tapNavigation(toolbar: ViewGroup) = tap((0 until toolbar.childCount).map(toolbar::getChildAt).single { it is ImageButton })

/**
 * Test helper: taps [view] as a finger does. The view is scrolled into its window as a user would,
 * then a touch goes down and up at its centre through the window's root, so that a view covered by
 * another, 0 px in size or outside the window misses the tap. A view whose window lies under another
 * window that takes the touch there (a dialog, a popup) is refused: a finger touches that window.
 * A list reply that comes as the finger lifts gives the list its rows again before the click runs,
 * and the click is dropped: a row is tapped once its list's loads are answered.
 */
fun tap(view: View) {
    // a finger waits for the view to be shown and for a window over it to go (replies that show it
    // or end a progress dialog come back on other threads)
    val deadline = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        if (view.isShown && view.width > 0 && view.height > 0 && windowTouchedAt(view) === view.rootView) break
        Thread.sleep(10)
    } while (System.currentTimeMillis() < deadline)
    check(view.isShown && view.width > 0 && view.height > 0) { "$view is not shown or is 0 px" }
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    shadowOf(Looper.getMainLooper()).idle()
    val at = IntArray(2)
    view.getLocationInWindow(at)
    val root = view.rootView
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    check(x < root.width && y < root.height) { "$view lies outside its window at $x,$y" }
    val top = windowTouchedAt(view)
    check(top === root) { "$view lies under another window (${(top?.layoutParams as? LayoutParams)?.let { "type ${it.type}, ${it.title}" }}): a finger touches that one" }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    // the tapped view shows its press before it acts (a list row's click waits for that)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration().toLong()))
}

/**
 * The window that a finger on [view]'s centre touches: the topmost shown window that takes
 * touches there, where a modal one (a dialog) takes them all and another only those within it. As the
 * window manager stacks them: an activity's windows lie where its own window was shown, its dialogs
 * over it and a popup over the window it pops from; system windows over the app's. The windows of
 * an activity that finishes are gone.
 */
private fun windowTouchedAt(view: View): View? {
    fun activity(window: View) = generateSequence(window.findViewById<View>(android.R.id.content)?.context ?: window.context) {
        (it as? ContextWrapper)?.baseContext }.filterIsInstance<Activity>().firstOrNull()
    val windows = WindowManagerGlobal.getInstance().windowViews
        .filter { it.isAttachedToWindow && it.visibility == View.VISIBLE && activity(it)?.isFinishing != true }
    fun params(window: View) = window.layoutParams as LayoutParams
    fun place(window: View): List<Int> {
        val type = params(window).type
        val parent = windows.find { it.windowToken == params(window).token }
        val own = windows.find { params(it).token == params(window).token && params(it).type == LayoutParams.TYPE_BASE_APPLICATION }
        return when {
            type >= LayoutParams.FIRST_SYSTEM_WINDOW -> listOf(windows.size, 0)
            type >= LayoutParams.FIRST_SUB_WINDOW && parent != null -> place(parent)
            else -> listOf(windows.indexOf(own ?: window), if (type == LayoutParams.TYPE_BASE_APPLICATION) 0 else 1)
        } + windows.indexOf(window)
    }
    val lower = Comparator<List<Int>> { a, b -> a.zip(b).map { (p, q) -> p.compareTo(q) }.find { it != 0 } ?: a.size.compareTo(b.size) }
    val at = IntArray(2).also { view.getLocationOnScreen(it) }
    val x = at[0] + view.width / 2f
    val y = at[1] + view.height / 2f
    return windows.sortedWith(compareBy(lower) { place(it) }).lastOrNull { window ->
        val flags = params(window).flags
        val corner = IntArray(2).also { window.getLocationOnScreen(it) }
        flags and LayoutParams.FLAG_NOT_TOUCHABLE == 0 &&
            (flags and (LayoutParams.FLAG_NOT_TOUCH_MODAL or LayoutParams.FLAG_NOT_FOCUSABLE) == 0 ||
                x - corner[0] in 0f..window.width - 1f && y - corner[1] in 0f..window.height - 1f)
    }
}
