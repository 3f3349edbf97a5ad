/*
 * Adapts a plain function to the androidx Observer interface so it can be registered wherever an
 * Observer is required. Every branch of the when, else included, makes the same single call, so
 * the selector has no effect on behaviour and any Int, inside or outside 0 to 22, gives identical
 * results.
 */
package app.hilt.fragment2

import androidx.lifecycle.Observer

// Forwards every value, null included, to the wrapped function.
class FunctionObserver ( val selector: Int, val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // The value is passed through uncast, so the function itself must check its type, and
        // anything it throws propagates out of onChanged.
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
            else -> {
                // Selectors above 22 or below 0 arrive here with the same outcome as the numbered
                // branches.
                function(value)

            }
        }
    }

}
