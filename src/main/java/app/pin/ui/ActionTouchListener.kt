/*
 * Turns a touch on a view into a picker dialog built from the hosting admin fragment, with the
 * integer kind fixed at construction choosing the case. Kind 0 reads a PinFragment, kind 1 an
 * AddVisitorFragment, and any other value a VisitorFragment. Each case casts the stored fragment,
 * builds its dialog only on ACTION_DOWN, and returns the view's own onTouchEvent result, so the
 * view still handles the touch as usual.
 */
package app.pin.ui

import app.addvisitor.watchers.AddVisitorFragment
import app.admin.base.BaseAdminFragment
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import badgelist.BadgeDialog
import io.alsavel.R
import app.search4.SearchFragment
import app.hilt.fragment.VisitorFragment
import app.visitor.suggestion.VisitorSuggestionFragment

/**
 * Touch listener that opens a picker dialog for the fragment selected by [kind].
 */
class ActionTouchListener(private val target : BaseAdminFragment,
                          private val kind : Int) :
    View.OnTouchListener {
    /**
     * Other actions such as ACTION_MOVE or ACTION_UP build no dialog and only pass through to the
     * view.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when(kind) {

            0 -> {

                // The cast throws ClassCastException when kind 0 is paired with a fragment that is
                // not a PinFragment, so kind and target must be chosen together.
                val ac = target as PinFragment
                // On touch down
                if (event.action == MotionEvent.ACTION_DOWN) {

                    // Only while attached to an activity
                    if (ac.activity != null) {

                        // Launch dialog
                        val dialog = BadgeDialog(
                            ac.getString(R.string.badge_type),
                            "",
                            ac.badgeUserUuid
                        )

                        dialog.M(
                            ac.requireActivity().supportFragmentManager, "Dialog"
                        )
                    }
                }

                return v.onTouchEvent(event)
            }

            1 -> {

                // A null creatorUuid is passed on as an empty string, while the other four
                // arguments come straight from the fragment.
                val ac = target as AddVisitorFragment
                // On touch down
                if (event.action == MotionEvent.ACTION_DOWN) {

                    // Launch dialog
                    val dialog = SearchFragment(
                        ac.getString(R.string.host),
                        ac.getCustomerUuid(),
                        ac.getLocationUuid(),
                        ac.creatorUuid ?: "",
                        ac.tenantUuid
                    )

                    dialog.M(
                        ac.requireActivity().supportFragmentManager, "Dialog"
                    )
                }

                return v.onTouchEvent(event)
            }
            else -> {

                val ac = target as VisitorFragment
                // On touch down
                if (event.action == MotionEvent.ACTION_DOWN) {

                    // Look for the edit text within layout file
                    val inputView = ac.binding.searchInput

                    // The visitor name is whatever the search input holds at touch-down, possibly
                    // empty, and reaches the suggestion dialog through its arguments bundle under
                    // visitor_name.
                    val visitorName = inputView.text.toString()

                    val bundle = Bundle().apply {

                        putString("visitor_name", visitorName)
                        putString("customer_uuid", ac.getCustomerUuid())
                        putString("location_uuid", ac.getLocationUuid())
                        putBoolean("transparent_screen_type", false)
                    }

                    // Launch dialog
                    val dialog = VisitorSuggestionFragment()
                    dialog.arguments = bundle

                    dialog.M(
                        ac.requireActivity().supportFragmentManager, "Dialog"
                    )
                }

                return v.onTouchEvent(event)
            }
        }
    }
}
