package io.alsavel.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

/** A field that shows a chosen day range; the range picker sets both days.*/
class AlsavelDateDate @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : TextInputEditText(context, attrs) {

  @JvmField
  var startDate: Calendar? = null

  @JvmField
  var endDate: Calendar? = null

  /** Shows the given day and time as the field's text.*/
  fun setRange(date: String?, time: String?) {
    setText(listOfNotNull(date, time).joinToString(" "))
  }
}
