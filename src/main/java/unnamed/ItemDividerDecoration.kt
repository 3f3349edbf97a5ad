/*
 * Draws a one-dp divider in the given color under each attached child except the last. Each
 * divider starts startInset pixels from the child's left edge, or R.dimen.dp80 when startInset is
 * null. getItemOffsets reserves dividerHeight below every item, and onDraw fills that gap.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.alsavel.R

class ItemDividerDecoration(context: Context, color: Int, private val startInset: Float?) : RecyclerView.ItemDecoration() {
    private val paint: Paint = Paint()
    private val dividerHeight: Int

    init {
        paint.style = Paint.Style.FILL
        paint.color = color
        // One dp is converted to pixels for the screen density and truncated; at density 2.75 this
        // gives 2.
        dividerHeight =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)
                .toInt()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position: Int = parent.getChildAdapterPosition(view)

        val adapter: RecyclerView.Adapter<*> = parent.adapter!!
        val viewType = adapter.getItemViewType(position)
        // Every item gets the bottom space, including the last one, which onDraw leaves unpainted.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Resolved on each draw; getDimension returns pixels.
        val startInset = this.startInset ?: parent.context.resources.getDimension(R.dimen.dp80)
        // Runs over attached child views, not adapter items, and stops before the last one, so
        // nothing is drawn with a single child.
        for (i in 0 until parent.childCount - 1) {
            val child: View = parent.getChildAt(i)
            parent.getChildAdapterPosition(child)
            // The rectangle spans from the child's bottom edge down by dividerHeight, exactly the
            // space reserved in getItemOffsets.
            c.drawRect(
                child.left + startInset,
                child.bottom.toFloat(),
                child.right.toFloat(),
                (child.bottom + dividerHeight).toFloat(),
                paint
            )
        }
    }
}
