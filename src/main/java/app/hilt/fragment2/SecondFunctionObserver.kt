/*
 * Wraps a function as an androidx Observer with the same behaviour as FunctionObserver, but with
 * numbered branches 0 to 28. Each branch, the else included, performs the same call, so the
 * selector never changes what happens to a value.
 */
package app.hilt.fragment2

import androidx.lifecycle.Observer

// Forwards every value, null included, to the wrapped function.
class SecondFunctionObserver (val selector: Int, val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // onChanged casts nothing and returns Unit, so type checks are left to the function, and
        // anything it throws escapes to whatever dispatched the change.
        when(selector){
            0 -> {
                function(value)
            }
            1 -> {
                function(value)

            }
            2 -> {
                function(value)

            }
            3 -> {
                function(value)

            }
            4 -> {
                function(value)

            }
            5 -> {
                function(value)

            }
            6 -> {
                function(value)

            }
            7 -> {
                function(value)

            }
            8 -> {
                function(value)

            }
            9 -> {
                function(value)

            }
            10 -> {
                function(value)

            }
            11 -> {
                function(value)

            }
            12 -> {
                function(value)

            }
            13 -> {
                function(value)

            }
            14 -> {
                function(value)

            }
            15 -> {
                function(value)

            }
            16 -> {
                function(value)

            }
            17 -> {
                function(value)

            }
            18 -> {
                function(value)

            }
            19 -> {
                function(value)

            }
            20 -> {
                function(value)

            }
            21 -> {
                function(value)

            }
            22 -> {
                function(value)

            }
            23 -> {
                function(value)

            }
            24 -> {
                function(value)

            }
            25 -> {
                function(value)

            }
            26 -> {
                function(value)

            }
            27 -> {
                function(value)

            }
            28 -> {
                function(value)

            }
            else -> {
                // Any selector outside 0 to 28, negatives included, falls through to this branch
                // with the same single call.
                function(value)

            }
        }
    }

}
