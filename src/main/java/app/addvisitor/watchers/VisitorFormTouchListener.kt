/*
 * On each touch-down on the watched view, opens a VisitorSuggestionFragment dialog seeded with the
 * current name and email inputs, the last property uuid, the fragment's propertyName and a
 * transparent screen flag. Every touch is then passed to the view's own onTouchEvent, and its
 * result is returned, so the view still handles the touch normally.
 */
package app.addvisitor.watchers

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import app.visitor.suggestion.VisitorSuggestionFragment

class VisitorFormTouchListener : View.OnTouchListener{
    val fragment: AddVisitorFragment

    constructor(fragment: AddVisitorFragment) {
        this.fragment = fragment
    }

    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        val fragment = this.fragment
        // Action 0 is MotionEvent.ACTION_DOWN, so one dialog opens per gesture rather than one per
        // move or release event.
        if (motionEvent.action == 0) {
            val visitorName = fragment.binding.plateInput.text.toString()
            val visitorEmail = fragment.binding.noteInput.text.toString()

            val bundle = Bundle()
            bundle.putString("visitor_name", visitorName)
            bundle.putString("visitor_email", visitorEmail)
            bundle.putString("customer_uuid", fragment.getLastPropertyUuid())
            bundle.putString("location_uuid", fragment.propertyName)
            bundle.putBoolean("transparent_screen_type", true)

            val fragmentManager = fragment.requireActivity().supportFragmentManager
            val visitorSuggestionFragment = VisitorSuggestionFragment()
            visitorSuggestionFragment.setArguments(bundle)
            visitorSuggestionFragment.showDialog(fragmentManager, "Dialog")
        }
        return view.onTouchEvent(motionEvent)
    }
}
