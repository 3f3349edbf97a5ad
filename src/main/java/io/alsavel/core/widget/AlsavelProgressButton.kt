/*
 * Wraps three inflated child controls (a filled button, an outlined button and an image button
 * with its own progress bar) behind one view; only the control matching buttonStyle is visible at
 * a time. Property setters push each value to every child at once. The state setter drives
 * applyState, which enables, dims or shows progress. Text buttons show progress through the
 * progressbutton library's showProgress and hideProgress extensions, while the image style swaps
 * its image for a progress bar. setLifecycleListener binds the two text buttons to a lifecycle
 * owner through that library.
 */
package io.alsavel.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import io.alsavel.R
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.isDrawableActive
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import app.databinding3.ProgressButtonBinding
import app.ui.listeners2.ShowProgressAction

class AlsavelProgressButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * A single listener is shared; each child forwards a click only while its own style is the
     * active one.
     */
    private var clickListener: View.OnClickListener? = null

    private val binding: ProgressButtonBinding

    /**
     * Private, so the style is set only from layout attributes; assigning it immediately updates
     * which child is visible.
     */
    private var buttonStyle: Style = Style.FILLED
        set(style) {
            field = style
            showStyle(style)
        }
    /**
     * Every assignment reapplies the state, even when the value is unchanged.
     */
    var state: State = State.NORMAL
        set(state) {
            field = state
            applyState(state)
        }
    /**
     * -1 means no radius was given, so the children keep the radius from their layout.
     */
    var cornerRadius = -1
        set(radius) {
            field = radius
            if (radius != -1)
                setButtonRadius(radius)
        }
    /**
     * An empty text hides the image button's label but leaves the text buttons visible with empty
     * text.
     */
    var buttonText: String = context.getString(R.string.app_name)
        set(btnText) {
            field = btnText
            binding.outlineButton.text = btnText
            binding.normalButton.text = btnText
            if (TextUtils.isEmpty(btnText)) {
                binding.imageButtonText.visibility = GONE
            } else {
                binding.imageButtonText.visibility = VISIBLE
                binding.imageButtonText.text = btnText
            }
        }
    /**
     * Holds a color resource id, resolved only when the image progress bar is shown; the
     * buttonTextColor setter overwrites it.
     */
    var progressBarColor = R.color.colorAccent
    var imageButtonRes: Int = R.drawable.ic_retry
        set(res) {
            field = res
            binding.imageButtonView.setImageResource(res)
        }
    /**
     * Holds a resource id, which is applied to the text, the outline stroke, the image tint and
     * the progress color; failures while tinting the image are ignored.
     */
    var buttonTextColor: Int = R.color.white
        set(color) {
            field = color
            binding.normalButton.setTextColor(ContextCompat.getColor(context, color))
            binding.outlineButton.setTextColor(ContextCompat.getColor(context, color))
            binding.outlineButton.setStrokeColorResource(color)
            binding.imageButtonText.setTextColor(ContextCompat.getColor(context, color))
            progressBarColor = color
            try {
                binding.imageButtonView.setColorFilter(ContextCompat.getColor(context, color))
            } catch (exception: Exception) {
            }
        }

    /**
     * Pixels; values of zero or below are ignored, so the default 0 leaves the sizes from the
     * child layout.
     */
    var buttonTextSize: Int = 0
        set(textSize) {
            if (textSize > 0) {
                field = textSize
                binding.normalButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                binding.outlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                binding.imageButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            }
        }

    enum class Style {
        FILLED,
        OUTLINED,
        IMAGE
    }

    enum class State {
        NORMAL,
        INPROGRESS,
        DISABLED
    }

    init {
        // The binding is inflated unattached and its root is then added by hand, so it exists
        // before any click handler or property setter touches it.
        this.binding = ProgressButtonBinding.inflate(LayoutInflater.from(context), this, false)
        val binding = this.binding

        binding.apply {
            this.root.also {
                addView(it)
            }
            normalButton.setOnClickListener {
                if (buttonStyle == Style.FILLED) clickListener?.onClick(normalButton)
            }
            outlineButton.setOnClickListener {
                if (buttonStyle == Style.OUTLINED) clickListener?.onClick(outlineButton)
            }
            imageButton.setOnClickListener {
                if (buttonStyle == Style.IMAGE) clickListener?.onClick(imageButton)
            }
        }

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.AlsavelProgressButton).apply {
                // Attributes are read by index into the styleable array, and enum attributes are
                // stored as ordinals, so 0 maps to FILLED and NORMAL.
                buttonStyle = Style.values()[getInt(6, 0)]
                state = State.values()[getInt(2, 0)]
                buttonText = getString(1) ?: context.getString(R.string.app_name)
                // Passing -1 as the default keeps the cornerRadius sentinel when the attribute is
                // absent.
                cornerRadius = getDimensionPixelSize(3, -1)
                progressBarColor = getResourceId(5, R.color.colorAccent)
                imageButtonRes = getResourceId(4, R.drawable.ic_retry)
                // Runs after progressBarColor was read, so the text color attribute, or white,
                // becomes the progress color.
                buttonTextColor = getResourceId(8, R.color.white)
                buttonTextSize = getDimensionPixelSize(0, 0)
                setTextAllCaps(getBoolean(7, true))
                recycle()
            }
        }

        // The first display uses the state the layout declares (normal when none)
        applyState(state)
    }

    /**
     * Used while in progress to block clicks without dimming the controls.
     */
    private fun setButtonClickable(clickable: Boolean) {
        binding.outlineButton.isClickable = clickable
        binding.normalButton.isClickable = clickable
        binding.imageButton.isClickable = clickable
    }

    /**
     * Only the two text buttons are faded to half opacity; the image button is disabled but keeps
     * full opacity.
     */
    private fun setButtonEnabled(enabled: Boolean) {
        binding.outlineButton.alpha = if (enabled) 1f else 0.5f
        binding.normalButton.alpha = if (enabled) 1f else 0.5f
        binding.outlineButton.isEnabled = enabled
        binding.normalButton.isEnabled = enabled
        binding.imageButton.isEnabled = enabled
    }

    private fun setButtonRadius(radius: Int) {
        binding.outlineButton.cornerRadius = radius
        binding.normalButton.cornerRadius = radius
    }

    private fun setTextAllCaps(allCaps: Boolean) {
        binding.normalButton.isAllCaps = allCaps
        binding.outlineButton.isAllCaps = allCaps
        binding.imageButtonText.isAllCaps = allCaps
    }

    @JvmName("setClickListener")
    fun setClickListener(listener: View.OnClickListener) {
        clickListener = listener
    }

    /**
     * For text buttons, the icon is restored only while the progress library still tracks a
     * drawable for that button. For image buttons, the progress bar is swapped back to the image.
     */
    fun updateButtonIcon() {
        //this api update button icon only in case of button is in inprogress mode
        if (buttonStyle == Style.OUTLINED && binding.outlineButton.isDrawableActive()) {
            binding.outlineButton.hideProgress(buttonText)
        } else if (buttonStyle == Style.FILLED && binding.normalButton.isDrawableActive()) {
            binding.normalButton.hideProgress(buttonText)
        } else if (buttonStyle == Style.IMAGE && binding.imageProgressBar.visibility == View.VISIBLE) {
            binding.imageButton.visibility = View.VISIBLE
            binding.imageProgressBar.visibility = View.GONE
        }
    }

    /**
     * Public, so callers can apply a state without changing the state field; the setter calls it
     * with the new value.
     */
    fun applyState(state: State) {
        when (state) {
            State.NORMAL -> {
                showStyle(buttonStyle)
                setButtonEnabled(true)
                setButtonClickable(true)
                updateButtonIcon()
            }

            State.INPROGRESS -> {
                // Clicks are blocked but the enabled look is kept; the guards below stop a second
                // INPROGRESS from starting progress again on a control already showing it.
                setButtonClickable(false)
                when {
                    buttonStyle == Style.OUTLINED && !binding.outlineButton.isDrawableActive() -> binding.outlineButton.showProgress(ShowProgressAction(this))
                    buttonStyle == Style.FILLED && !binding.normalButton.isDrawableActive() -> binding.normalButton.showProgress(ShowProgressAction(this))
                    buttonStyle == Style.IMAGE && binding.imageProgressBar.visibility == GONE -> {
                        // INVISIBLE keeps the image button's space in the layout while the
                        // progress bar takes its place.
                        binding.imageButton.visibility = View.INVISIBLE
                        binding.imageProgressBar.visibility = View.VISIBLE
                        binding.imageProgressBar.indeterminateTintList = ColorStateList.valueOf(ContextCompat.getColor(context!!, progressBarColor))
                    }
                }
            }

            State.DISABLED -> {
                // showStyle hides the image progress bar, so for the image style the icon is
                // already restored before updateButtonIcon runs.
                showStyle(buttonStyle)
                updateButtonIcon()
                setButtonEnabled(false)
            }
        }
    }

    /**
     * All four children are hidden first, so the image progress bar ends whenever this is called,
     * including from the style setter.
     */
    fun showStyle(style: Style) {
        binding.outlineButton.visibility = View.GONE
        binding.normalButton.visibility = View.GONE
        binding.imageButton.visibility = View.GONE
        binding.imageProgressBar.visibility = View.GONE
        when (style) {
            Style.FILLED -> binding.normalButton.visibility = View.VISIBLE
            Style.OUTLINED -> binding.outlineButton.visibility = View.VISIBLE
            Style.IMAGE -> binding.imageButton.visibility = View.VISIBLE
        }
    }

    /**
     * Only the two text buttons are bound; the image style's progress bar does not use the
     * progress library.
     */
    fun setLifecycleListener(lifecycleOwner: LifecycleOwner) {
        lifecycleOwner.bindProgressButton(binding.normalButton)
        lifecycleOwner.bindProgressButton(binding.outlineButton)
    }

    companion object {
        private const val DEFAULT_STYLE_INDEX = 0
    }

}
