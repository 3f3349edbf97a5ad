/*
 * A compound view that stacks a floating action button under a Lottie animation and restyles both
 * from one state value. Construction inflates the layout, looks up both children into a holder,
 * then may read an initial state from XML attributes. After that, each assignment to state stops
 * or starts the animation, shows or hides it, and sets the button's icon tint, background tint and
 * whether it takes clicks and focus.
 */
package io.alsavel.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import androidx.viewbinding.ViewBindings
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.databinding3.FabLottieViews
import io.alsavel.R
import app.ui.listeners2.ParentInterceptTouchListener
import app.startup.Styleables

class AlsavelPulseButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {

    interface ClickListener

    /**
     * Order matters: the XML attribute read in init picks an entry by position, so 0 is NORMAL and
     * 4 is DISABLED, and reordering the entries changes what existing layouts mean.
     */
    enum class State {
        NORMAL, INPROGRESS, UNLOCK, ERROR, DISABLED
    }

    private var listener: ClickListener? = null

    /**
     * The initial NORMAL goes straight to the backing field without running this setter, so until
     * state is assigned the views keep whatever the inflated layout gives them. Assigning the same
     * state again runs the whole branch again.
     */
    var state = State.NORMAL
        set(state) {
            field = state

            // NORMAL and DISABLED leave the button clickable and focusable, while ERROR,
            // INPROGRESS and UNLOCK turn both off.
            when (state) {
                State.NORMAL -> {
                    binding.lottieView.visibility = View.INVISIBLE
                    // Cancelling only a running animation makes a repeated switch away from
                    // INPROGRESS leave the animation untouched.
                    binding.lottieView.takeIf { it.isAnimating }?.cancelAnimation()
                    val colorFilter = ContextCompat.getColor(context, R.color.normal_key_color)
                    binding.fab.setColorFilter(colorFilter)
                    binding.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.normal_fab_color))
                    binding.fab.isClickable = true
                    binding.fab.isFocusable = true
                }

                State.DISABLED -> {
                    binding.lottieView.takeIf { it.isAnimating }?.cancelAnimation()
                    binding.lottieView.visibility = View.INVISIBLE
                    val colorFilter = ContextCompat.getColor(context, R.color.deactivated_key_color)
                    binding.fab.setColorFilter(colorFilter)
                    binding.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.deactivated_fab_color))
                    binding.fab.isClickable = true
                    binding.fab.isFocusable = true

                }

                State.ERROR -> {
                    binding.lottieView.takeIf { it.isAnimating }?.cancelAnimation()
                    binding.lottieView.visibility = View.INVISIBLE
                    val colorFilter = ContextCompat.getColor(context, R.color.error_key_color)
                    binding.fab.setColorFilter(colorFilter)
                    binding.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.error_fab_color))
                    binding.fab.isClickable = false
                    binding.fab.isFocusable = false
                }

                State.INPROGRESS -> {
                    val colorFilter = ContextCompat.getColor(context, R.color.normal_key_color)
                    binding.fab.setColorFilter(colorFilter)
                    binding.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.normal_fab_color))
                    binding.fab.isClickable = false
                    binding.fab.isFocusable = false
                    binding.lottieView.visibility = View.VISIBLE
                    // Starting only when idle keeps a second INPROGRESS assignment from calling
                    // playAnimation again while the pulse runs.
                    binding.lottieView.takeUnless { it.isAnimating }?.playAnimation()
                }

                State.UNLOCK -> {
                    binding.lottieView.takeIf { it.isAnimating }?.cancelAnimation()
                    binding.lottieView.visibility = View.INVISIBLE
                    val colorFilter = ContextCompat.getColor(context, R.color.unlock_key_color)
                    binding.fab.setColorFilter(colorFilter)
                    binding.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.unlock_fab_color))
                    binding.fab.isClickable = false
                    binding.fab.isFocusable = false
                }
            }
        }

    companion object {
        const val DEFAULT_STYLE_RES = 0
    }

    private val binding: FabLottieViews

    init {
        // The layout is inflated without attaching and then added, so its root becomes this view's
        // only child, with layout params built against this RelativeLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_pulse_button, this, false)
        addView(view)

        // Each lookup fails at construction with the resource name when the layout lacks the id,
        // rather than leaving a null to surface later.
        val fab = ViewBindings.findChildViewById(view, R.id.buttonView) as FloatingActionButton?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.buttonView))
        val lottieView = ViewBindings.findChildViewById(view, R.id.pulseAnimView) as LottieAnimationView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.pulseAnimView))
        binding = FabLottieViews(fab, lottieView)

        // binding must already be set here, because assigning state runs the setter, which touches
        // both views.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, Styleables.pulseButtonAttrs)
            // The stored int is used as an index into the enum: a value of 3 selects ERROR, and
            // any value outside 0 to 4 throws.
            state = State.values()[typedArray.getInt(0, 0)]
            typedArray.recycle()
        }
        binding.lottieView.setOnTouchListener(ParentInterceptTouchListener())
        binding.fab.setOnClickListener {
        }
    }

    fun setListener(OnClickListener: ClickListener) {
        listener = OnClickListener
    }
}
