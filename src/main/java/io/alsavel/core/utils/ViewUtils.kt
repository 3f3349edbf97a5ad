package io.alsavel.core.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import com.google.gson.Gson

/** Shows the view (VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}

/** Hides the view and frees its space (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Turns the view off; a given alpha dims it as well. */
fun View.disable(alpha: Float?) {
    isEnabled = false
    alpha?.let { this.alpha = it }
}

/** Turns the view back on at full opacity. */
fun View.enable() {
    isEnabled = true
    alpha = 1f
}

/** The same helpers for callers that pass the view. */
object ViewUtils {
    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    @JvmStatic
    fun invisible(view: View) {
        view.visibility = View.INVISIBLE
    }

    @JvmStatic
    fun setAlpha(view: View, alpha: Float) {
        view.alpha = alpha
    }

    @JvmStatic
    fun resetAlpha(view: View) {
        view.alpha = 1f
    }

    @JvmStatic
    fun disable(view: View, alpha: Float? = null) = view.disable(alpha)

    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun orEmpty(value: String?): String = value ?: ""

    @JvmStatic
    fun toJson(value: Any?): String = Gson().toJson(value)

    /** An empty value is sent as no parameter at all. */
    @JvmStatic
    fun toRequestParam(value: String): String? = value.ifEmpty { null }
}
