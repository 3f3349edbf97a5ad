/*
 * A RecyclerView subclass that adds nothing and passes a zero default style attribute.
 */
package io.alsavel.core.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class AlsavelRecyclerViewOld(
        context: Context,
        attrs: AttributeSet?
) : RecyclerView(context, attrs, 0)
