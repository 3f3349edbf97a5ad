/*
 * Wraps a single callback as a LiveData Observer, passing each emitted value straight to onChange.
 * The integer param is kept as a public property, but it does not change how a value is delivered.
 */
package app.accesslog.ui

import androidx.lifecycle.Observer

/**
 * Observer that forwards every value to [onChange]; [param] identifies the call site.
 */
class FunctionObserver<T>(val param: Int, val onChange: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        // Every branch, including else, makes the same call, so whatever param holds (listed case,
        // zero, negative or above twenty), the value reaches onChange unchanged and exactly once
        // per emission.
        when (param) {
            1 -> {
                onChange(value)
            }
            2 -> {
                onChange(value)
            }
            3 -> {
                onChange(value)
            }
            4 -> {
                onChange(value)
            }

            5 -> {
                onChange(value)
            }

            6 -> {
                onChange(value)
            }

            7 -> {
                onChange(value)
            }

            8 -> {
                onChange(value)
            }
            9 -> {
                onChange(value)
            }

            10 -> {
                onChange(value)
            }

            11 -> {
                onChange(value)
            }
            12 -> {
                onChange(value)
            }
            13 -> {
                onChange(value)
            }
            14 -> {
                onChange(value)
            }
            15 -> {
                onChange(value)
            }

            16 -> {
                onChange(value)
            }
            17 -> {
                onChange(value)
            }
            18 -> {
                onChange(value)
            }
            19 -> {
                onChange(value)
            }
            20 -> {
                onChange(value)
            }
            else -> {
                onChange(value)
            }
        }

    }
}
