package io.alsavel.core.widget

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton

/** A button.*/
class AlsavelButton @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : MaterialButton(context, attrs, 0)
