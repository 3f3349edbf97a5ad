package app.binding.adapters

import android.text.Editable
import android.text.TextWatcher

import androidx.databinding.InverseBindingListener

/**
 * Used for delegating the afterTextChanged to the databinding as callback
 */
class TextChangeAdapter(listener: InverseBindingListener) : TextWatcher {
    @JvmField
    val callback: InverseBindingListener = listener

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
