/*
 * Reacts to touches on views for three kinds of targets, chosen by an integer code. The main
 * activity is only flagged, and the touch is left unconsumed. The two fragment cases open a picker
 * dialog on ACTION_DOWN and then pass every event on to the view's own onTouchEvent.
 */
package callbacks

import android.util.Log
import android.view.MotionEvent
import android.view.View
import app.adapters.Utilities
import app.hilt.fragment.VisitorFragment
import app.hilt.fragment3.AddLocationFragment
import selectlocation.ui2.LocationFragment
import app.search4.SearchFragment
import io.alsavel.Activity.MainActivity
import io.alsavel.R

/**
 * Touch listener shared by several screens; [targetType] selects how [target] reacts to the touch.
 */
class TouchActionListener(
    val targetType: Int,
    val target: Any
) : View.OnTouchListener {

    /**
     * Any value other than these two falls to the VisitorFragment branch; target must match
     * targetType, or its as cast throws ClassCastException.
     */
    companion object {
        const val MAIN_ACTIVITY = 0
        const val ADD_LOCATION_FRAGMENT = 1
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (targetType) {
            MAIN_ACTIVITY -> {
                val activity = target as MainActivity
                // The flag is set on every action (down, move, up), and returning false leaves the
                // view's normal touch handling in place.
                activity.isPendingStateReset = true
                return false
            }

            ADD_LOCATION_FRAGMENT -> {
                val fragment = target as AddLocationFragment
                // Acting only on ACTION_DOWN opens one dialog per press rather than one per move
                // event.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    try {
                        val selectedLocationUuid = fragment.selectedLocationUuid
                        val addressDetail = fragment.addressDetail
                        fragment.showDialogFragment(
                            LocationFragment(
                                fragment.getString(R.string.add_user_select_location),
                                selectedLocationUuid,
                                fragment.lastPropertyUuid,
                                fragment.userUuid,
                                addressDetail
                            ), "SelectLocationDialog"
                        )
                    } catch (e: Exception) {
                        // Failures while reading the fragment's fields or showing the dialog are
                        // logged under the fragment's logTag, with an empty trace if building it
                        // throws.
                        Utilities.logWithTag(
                            "setUserLocationToSpinner -> ",
                            try {
                                Log.getStackTraceString(e)
                            } catch (exception: Exception) {
                                ""
                            },
                            fragment.logTag
                        )
                    }
                }
                // Returning the view's own result keeps its press and click handling working after
                // the dialog opens.
                return view.onTouchEvent(event)
            }

            else -> {
                val fragment = target as VisitorFragment
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val hintSearch = fragment.getString(R.string.host)
                    val locationUuid = fragment.locationUuid
                    val propertyUuid = fragment.customerUuid
                    // A null selection is passed on as an empty string.
                    val selected = fragment.selectedUuid ?: ""
                    val activity = fragment.requireActivity()
                    // The search dialog is shown on the hosting activity's supportFragmentManager,
                    // not on the fragment's child manager.
                    SearchFragment(
                        hintSearch,
                        propertyUuid,
                        locationUuid,
                        selected,
                        null
                    )
                        .show(activity.supportFragmentManager, "Dialog")
                }
                return view.onTouchEvent(event)
            }
        }
    }
}
