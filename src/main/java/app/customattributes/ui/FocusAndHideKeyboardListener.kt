/*
 * On each touch-down, focuses the date input of a custom-attribute row and hides the soft
 * keyboard, leaving the event unconsumed.
 */
package app.customattributes.ui

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import io.alsavel.admin.customAttributes.adapter.CustomAttributesAdapter

class FocusAndHideKeyboardListener(
    private val holder: CustomAttributesAdapter.CustomAttributeViewHolder<*>,
    private val adapter: CustomAttributesAdapter
) : View.OnTouchListener {

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Holder must be a DateInputViewHolder, otherwise this cast throws ClassCastException.
            val dateHolder = holder as CustomAttributesAdapter.DateInputViewHolder
            dateHolder.binding.customAttributeDate.requestFocus()

            val imm = adapter.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                    as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
        // False lets the view's normal touch and click handling still run.
        return false
    }
}
