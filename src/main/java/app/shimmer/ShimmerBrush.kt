/*
 * Describes a shimmer whose alpha rises and then falls as progress advances. Its brush uses a
 * colour list that runs from transparent to full highlight and back, and the brush radius grows
 * with progress.
 */
package app.shimmer

import a1.i_2
import app.graphics.i0_2
import app.graphics.w_2
import com.google.android.gms.measurement.internal.d0_2
import ru.x_2
import y.h0_2
import kotlin.math.max

class ShimmerBrush(
    @JvmField val highlightColor: Long,
    override val animationSpec: h0_2<Float>,
    @JvmField val progressForMaxAlpha: Float,
) : ShimmerSpec {

    override fun progressAlpha(progress: Float): Float {
        return if (progress <= progressForMaxAlpha) {
            // Example: with progressForMaxAlpha 0.6, progress 0.3 gives fraction 0.5 on the rising
            // side, and progress 0.8 gives (0.2 / 0.4) = 0.5 on the falling side.
            d0_2.l(0f, 1f, progress / progressForMaxAlpha)
        } else {
            d0_2.l(1f, 0f, (progress - progressForMaxAlpha) / (1f - progressForMaxAlpha))
        }
    }

    override fun createBrush(progress: Float, size: Long): i0_2 {
        // Transparent highlight, full highlight, transparent highlight
        val colors = x_2.f(
            w_2(w_2.b(highlightColor, 0f)),
            w_2(highlightColor),
            w_2(w_2.b(highlightColor, 0f)),
        )
        val center = d0_2.b(0f, 0f)
        // Twice progress times the larger size component; for components 100 and 40 at progress
        // 0.25 this gives 50.
        val radius = max(i_2.e(size), i_2.c(size)) * progress * 2
        // Zero progress gives radius 0, which is raised to 0.01 so the brush always gets a
        // positive radius.
        return i0_2(
            colors,
            center,
            if (radius < 0.01f) 0.01f else radius,
            0,
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShimmerBrush) return false
        if (!w_2.c(highlightColor, other.highlightColor)) return false
        if (animationSpec != other.animationSpec) return false
        // Float.compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches
        // Float.hashCode below.
        return progressForMaxAlpha.compareTo(other.progressForMaxAlpha) == 0
    }

    override fun hashCode(): Int {
        var result = highlightColor.hashCode()
        result = 31 * result + animationSpec.hashCode()
        result = 31 * result + progressForMaxAlpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "Shimmer(highlightColor=${w_2.i(highlightColor)}, animationSpec=$animationSpec, progressForMaxAlpha=$progressForMaxAlpha)"
    }
}
