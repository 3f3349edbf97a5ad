/*
 * A RelativeLayout that shows an empty-state panel: an image, a title, a plain detail text, a
 * link-capable detail text and a button. init inflates the layout, looks up the five child views
 * and keeps them in binding. Each property's setter pushes its value into the matching view, and
 * the optional views are hidden when their value is empty. XML attributes are applied through
 * those same setters. setError fills the image, title and description and hides the button.
 */
package io.alsavel.core.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.viewbinding.ViewBindings
import databinding.ClickThrottle
import io.alsavel.R

/** Empty State View for the application. */
class AlsavelEmptyStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Built in init before any attribute is applied, because every property setter writes through
     * it.
     */
    private val binding: ClickThrottle

    /**
     * A null or empty value hides the detail view with GONE, so it takes no space.
     */
    var errorDescription: String? = null
        set(errorDescription) {
            field = errorDescription
            if (errorDescription != null && !TextUtils.isEmpty(errorDescription)) {
                binding.emptyStateDetail.visibility = View.VISIBLE
                binding.emptyStateDetail.text = errorDescription
            } else {
                binding.emptyStateDetail.visibility = GONE
            }
        }

    /**
     * LinkMovementMethod makes clickable spans respond to taps. The transparent highlight stops a
     * colored box from being drawn behind a pressed link.
     */
    var errorDescriptionSpannable: Spannable? = null
        set(errorDescriptionSpannable) {
            field = errorDescriptionSpannable
            if (errorDescriptionSpannable != null && !TextUtils.isEmpty(errorDescriptionSpannable)) {
                binding.emptyStateDetailSpan.visibility = View.VISIBLE
                binding.emptyStateDetailSpan.text = errorDescriptionSpannable
                binding.emptyStateDetailSpan.movementMethod = LinkMovementMethod.getInstance()
                binding.emptyStateDetailSpan.highlightColor = Color.TRANSPARENT
            } else {
                binding.emptyStateDetailSpan.visibility = GONE
            }
        }

    /**
     * Holds a string resource id. Null or 0, which is never a valid resource id, hides the button.
     */
    var errorButtonText: Int? = null
        set(errorButtonText) {
            field = errorButtonText
            if (errorButtonText != null && errorButtonText != 0) {
                binding.emptyStateButton.visibility = View.VISIBLE
                binding.emptyStateButton.setText(errorButtonText)
            } else {
                binding.emptyStateButton.visibility = GONE
            }
        }

    /**
     * The initializer sets the field without calling the setter, so the image view shows the
     * layout's own drawable until errorImage is assigned. The same applies to errorTitle.
     */
    var errorImage: Int = R.drawable.ic_something_wrong
        set(errorImage) {
            field = errorImage
            binding.emptyStateImage.setImageResource(field)
        }

    var errorTitle: Int = R.string.something_went_wrong_title
        set(errorTitle) {
            field = errorTitle
            binding.emptyStateTitle.setText(errorTitle)
        }

    init {
        // Inflated without attaching to this view, then added explicitly as its single child.
        val view = LayoutInflater.from(context).inflate(R.layout.no_data_view_lays, this, false)
        addView(view)
        // Each lookup throws with the missing id's resource name, so a layout mismatch fails at
        // construction time instead of on first use.
        val button = ViewBindings.findChildViewById(view, R.id.emptyStateButton) as AlsavelButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateButton)
            )
        val detail = ViewBindings.findChildViewById(view, R.id.emptyStateDetail) as AlsavelTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateDetail)
            )
        val detailSpan = ViewBindings.findChildViewById(view, R.id.emptyStateDetailSpan) as AlsavelTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateDetailSpan)
            )
        val image = ViewBindings.findChildViewById(view, R.id.emptyStateImage) as AlsavelImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateImage)
            )
        val title = ViewBindings.findChildViewById(view, R.id.emptyStateTitle) as AlsavelTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateTitle)
            )
        binding = ClickThrottle(button, detail, detailSpan, image, title)

        // Attribute 2 sets the image, 3 the title, 1 the description and 0 the button text. A
        // button value missing from the attributes reads as 0, which hides the button.
        if (attrs != null && context != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.AlsavelEmptyStateView)
            errorImage = a.getInteger(2, R.drawable.ic_something_wrong)
            errorTitle = a.getInteger(3, R.string.something_went_wrong_title)
            errorDescription = a.getString(1)
            errorButtonText = a.getInteger(0, 0)
            a.recycle()
        }
    }

    companion object {

        @JvmStatic
        fun setError(
            emptyStateView: AlsavelEmptyStateView,
            errorImage: Int,
            errorTitle: Int,
            errorDescription: String?
        ) {
            emptyStateView.errorImage = errorImage
            emptyStateView.errorTitle = errorTitle
            emptyStateView.errorDescription = errorDescription
            emptyStateView.errorButtonText = null
        }
    }
}
