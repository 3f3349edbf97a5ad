package app.binding.adapters

import android.text.Editable
import android.text.TextWatcher

import androidx.databinding.InverseBindingListener as f_2

/**
 * Used for delegating the afterTextChanged to the databinding as callback
 */
class TextChangeAdapter(listener: f_2) : TextWatcher {
    @JvmField
    val callback: f_2 = listener

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        // no op
    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        // no op
    }

    override fun afterTextChanged(editable: Editable) {
        // Only this callback is forwarded, once per edit; the listener receives none of the edited
        // text.
        callback.onChange()
    }
}
