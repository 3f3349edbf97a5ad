package io.alsavel.core.widget.countrycode

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import com.hbb20.CountryCodePicker

/** The country code picker with the phone number field it is registered to.*/
class AlsavelCountryCodePicker @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : CountryCodePicker(context, attrs) {

  private var carrierNumberEditText: EditText? = null

  /** The phone number field; setting it registers the field with the picker.*/
  var editText_registeredCarrierNumber: EditText
    get() = carrierNumberEditText!!
    set(value) {
      carrierNumberEditText = value
      registerCarrierNumberEditText(value)
    }

  /** Registered straight through the library's method too (the profile screen does), the field is kept.*/
  override fun registerCarrierNumberEditText(editTextCarrierNumber: EditText) {
    carrierNumberEditText = editTextCarrierNumber
    super.registerCarrierNumberEditText(editTextCarrierNumber)
  }
}
