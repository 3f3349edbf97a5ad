/*
 * Updates PinFragment's PIN input layouts from one-shot Boolean signals, with mode picking the
 * field. Mode 0 shows or clears an out-of-range error on layoutFourth. Any other mode gives
 * pinLayout a custom retry end icon when the flag is true and changes nothing otherwise. Both
 * branches act only after consume() returns a non-null value.
 */
package app.pin.ui

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import io.alsavel.R
import io.alsavel.core.utils.ConsumableValue

// ====================== Field Observers ======================

@Suppress("unused")
internal class PinFieldObserver(
    private val fragment: PinFragment, private val mode: Int
) : Observer<Any?> {
    override fun onChanged(data: Any?) {

        when(mode){
            0->{
                @Suppress("UNCHECKED_CAST")
                val consumableValue = data as ConsumableValue<Boolean?>
                consumableValue.consume()?.let {
                    // The flag goes through toString().toBoolean(): true shows the error, while
                    // false and null (read as "null") both clear it.
                    if (consumableValue.value.toString().toBoolean()){
                        fragment.binding.layoutFourth.isErrorEnabled=true
                        fragment.binding.layoutFourth.error=fragment.getString(R.string.pin_number_out_range)

                    }else {
                        // Both the flag and the text are reset so an earlier out-of-range message
                        // does not stay visible.
                        fragment.binding.layoutFourth.isErrorEnabled=false
                        fragment.binding.layoutFourth.error=null
                    }
                }
            }
            else->{
                @Suppress("UNCHECKED_CAST")
                val consumableValue = data as ConsumableValue<Boolean?>
                consumableValue.consume()?.let {
                    // Uses the same toString().toBoolean() reading, so a false or null flag leaves
                    // pinLayout's current end icon untouched.
                    if (consumableValue.value.toString().toBoolean()){
                           // requireContext throws unless the fragment is attached, so this
                           // emission must arrive while the fragment has a context.
                           fragment.binding.pinLayout.endIconDrawable =
                            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_retry)

                            fragment.binding.pinLayout
                            .setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
                        fragment.binding.pinLayout.setEndIconOnClickListener {

                        }
                    }
                }

            }
        }


    }
}
