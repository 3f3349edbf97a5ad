/*
 * Exposes only TextInputEditText's context-and-attributes constructor, so it is built from layout
 * XML.
 */
package io.alsavel.core.widget

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.textfield.TextInputEditText

class AlsavelTextInputEditText : TextInputEditText {
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
