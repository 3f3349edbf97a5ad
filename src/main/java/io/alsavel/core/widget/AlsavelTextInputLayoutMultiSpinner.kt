/*
 * Builds a read-only Material text field for choosing several entries from a list. The constructor
 * creates an inner TextInputEditText from styled attributes, blocks soft-keyboard input, attaches
 * a click listener and draws a tinted end icon on the text's trailing edge. Callers supply
 * parallel name, id and flag lists through the setters and register an OnSelectionChangedListener.
 * SelectionCallback turns a list of SelectionItem into names, ids and flags and passes them to
 * applySelection. That method writes the comma-joined names, stores the flags and notifies the
 * listener. showProgress and refreshEndIcon swap the drawn icon and clear any touch listener on
 * the text.
 */
package io.alsavel.core.widget

import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import androidx.core.text.TextUtilsCompat
import io.intercom.android.sdk.helpcenter.search.b_2
import io.alsavel.R
import app.ui.listeners2.FocusPostListener
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem
import app.startup.Styleables
import androidx.core.content.res.getDrawableOrThrow
import androidx.core.graphics.drawable.DrawableCompat
import java.util.ArrayList
import java.util.Locale

class AlsavelTextInputLayoutMultiSpinner : TextInputLayout {
    /**
     * The constructor creates this edit text and adds it to the layout. It shows the joined
     * selection and carries the compound end icon.
     */
    internal val editText: TextInputEditText
    internal var activityContext: FragmentActivity? = null
    private val colorStateList: ColorStateList
    internal var accessGroupName = ArrayList<String>()
    internal var accessGroupUUID = ArrayList<String>()
    /**
     * Starts with length zero, because accessGroupUUID is still empty when this initializer runs.
     * applySelection and setAccessGroupSelected replace it.
     */
    internal var accessGroupSelected = BooleanArray(accessGroupUUID.size)
    internal var disabledList = false

    internal var items: ArrayList<SelectionItem>? = null

    // Listener
    private var selectionListener: OnSelectionChangedListener? = null
    /**
     * Created in the constructor with the title string read from the styled attributes, which may
     * be null.
     */
    internal val dialog: DialogClickListener?

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun applySelection(
            spinner: AlsavelTextInputLayoutMultiSpinner,
            groupName: ArrayList<String>, selected: BooleanArray,
            groupUUID: ArrayList<String>
        ) {
            // Selected names joined with ", "
            val groupNameList = groupName.joinToString(", ")
            spinner.editText.setText(groupNameList)
            spinner.accessGroupSelected = selected
            spinner.selectionListener?.onSelectionChanged(selected, groupUUID)
        }

        @JvmStatic
        fun applyEndIconDrawable(
            spinner: AlsavelTextInputLayoutMultiSpinner, drawable: Drawable?
        ) {
            // A null drawable skips tinting, and the call below then clears both side drawables of
            // the edit text.
            if (drawable != null) {
                drawable.setBounds(
                    0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight
                )
                // Tint with the control colours
                DrawableCompat.setTintList(drawable, spinner.colorStateList)
                // SRC_IN keeps the drawable's shape but paints it fully in the tint. That is the
                // activated colour while pressed or focused, and the normal colour otherwise.
                DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN)
            }
            // Left and right are absolute here. The icon goes on the left in a right-to-left
            // locale and on the right otherwise, so it stays on the trailing edge.
            val (start: Drawable?, end: Drawable?) = if (TextUtilsCompat.getLayoutDirectionFromLocale(
                    Locale.getDefault()
                ) == View.LAYOUT_DIRECTION_RTL
            ) Pair(drawable, null) else Pair(null, drawable)
            spinner.editText.setCompoundDrawablesWithIntrinsicBounds(start, null, end, null)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        editText = TextInputEditText(
            getContext(), null
        )
        val attrStyle = context.obtainStyledAttributes(
            attrs, Styleables.themeAttrs
        )

        // Gravity from the attributes, else from the locale's layout direction
        var gravity = attrStyle.getInt(3, -1)
        if (gravity > -1) {
            this.gravity = gravity
            editText.gravity = gravity
        } else {
            gravity =
                if (TextUtilsCompat.getLayoutDirectionFromLocale(
                        Locale.getDefault()
                    ) == View.LAYOUT_DIRECTION_RTL
                ) Gravity.RIGHT else Gravity.LEFT
            this.gravity = gravity
            editText.gravity = gravity
        }
        editText.isEnabled = attrStyle.getBoolean(
            0, editText.isEnabled
        )
        editText.isFocusable = attrStyle.getBoolean(
            6, editText.isFocusable
        )
        editText.isFocusableInTouchMode = attrStyle.getBoolean(
            7, editText.isFocusableInTouchMode
        )

        // Padding
        val paddingValue = 35
        editText.setPadding(
            paddingValue, paddingValue, paddingValue, paddingValue
        )
        disabledList =
            attrStyle.getBoolean(13, false)

        // Inherit hint colour
        var color = attrStyle.getColorStateList(2)
        if (color != null) {
            editText.setHintTextColor(color)
        }

        // Inherit text colour
        color = attrStyle.getColorStateList(2)
        if (color != null) {
            editText.setTextColor(color)
        }

        // Inherit text size
        var dimensionPixelSize =
            attrStyle.getDimensionPixelSize(1, -1)
        if (dimensionPixelSize > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimensionPixelSize.toFloat())
        }

        // Inherit text from android:text
        val text = attrStyle.getText(
            9
        )
        // Text from the attributes is shown only in the layout editor preview. At runtime it
        // throws, since the text is set from selections through applySelection.
        if (text != null) {
            if (isInEditMode) {
                editText.setText(text)
            } else {
                throw RuntimeException(
                    "Don't set text directly." + "You probably want setSelection instead."
                )
            }
        }
        dialog = DialogClickListener(
            context, attrStyle.getString(10)
        )

        // Set up colour properties
        val attributeColorKeys = intArrayOf(
            R.attr.colorControlActivated, R.attr.colorControlNormal
        )
        // These colours are read from attrs in a separate pass, and each one falls back to
        // transparent when absent.
        val colorAttrs = context.obtainStyledAttributes(attrs, attributeColorKeys)
        val colorActivated = colorAttrs.getColor(0, Color.TRANSPARENT)
        val colorNormal =
            colorAttrs.getColor(1, Color.TRANSPARENT)
        colorAttrs.recycle()
        // A state list uses the first entry that matches, so pressed is checked first, then
        // focused, and the empty set matches any state. A focused field therefore gets
        // colorActivated and an idle one gets colorNormal.
        colorStateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_pressed), intArrayOf(android.R.attr.state_focused),
                IntArray(0)
            ), intArrayOf(
                colorActivated, colorActivated, colorNormal
            )
        )

        // End icon, falling back to the spinner arrow
        val endIconRes = attrStyle.getResourceId(
            8,
            attrStyle.getResourceId(
                15, R.drawable.ic_spinner_down
            )
        )
        endIconDrawable = ResourcesCompat.getDrawable(
            context.resources, endIconRes, context.theme
        )
        // This has to run after colorStateList is assigned, because the tint reads it. The
        // drawable set as the layout's end icon is also drawn inside the edit text.
        applyEndIconDrawable(this, endIconDrawable!!)
        // Recycled only after the last attribute read, including the dialog title above.
        attrStyle.recycle()
        // Set EditText defaults
        addView(
            editText, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
            )
        )
        // TYPE_NULL gives no soft-keyboard input, so the text changes only through setText calls
        // such as the one in applySelection.
        editText.inputType = InputType.TYPE_NULL
        editText.setOnClickListener(
            b_2(
                2, this, context
            )
        )
        // The edit text's current focus listener, possibly null, is read first and handed to the
        // wrapper that replaces it.
        val focusChangeListener = editText.onFocusChangeListener
        editText.onFocusChangeListener = FocusPostListener(
            focusChangeListener
        )
    }

    /**
     * Builds the same spinner as AlsavelTextInputLayout: the small progress-bar style's
     * indeterminate drawable, recoloured to the accent colour and started. A new drawable is made
     * on each call.
     */
    private fun getProgressBarDrawable(): Drawable {
        val value = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.progressBarStyleSmall, value, false
        )
        val attributes = intArrayOf(android.R.attr.indeterminateDrawable)
        val typedArray: TypedArray = context.obtainStyledAttributes(value.data, attributes)
        val drawable: Drawable = typedArray.getDrawableOrThrow(0)
        // Tint the spinner with the accent colour
        drawable.colorFilter = LightingColorFilter(
            Color.BLACK, ContextCompat.getColor(
                context, R.color.colorAccent
            )
        )
        typedArray.recycle()
        (drawable as? Animatable)?.start()
        return drawable
    }

    fun showProgress() {
        // The spinner replaces only the compound icon in the edit text. The layout's
        // endIconDrawable is left unchanged.
        applyEndIconDrawable(this, getProgressBarDrawable())
        editText.setOnTouchListener(null)
    }


    /**
     * Holds the context and optional title for a picker dialog. The spinner getter returns the
     * enclosing instance instead of a stored reference.
     */
    inner class DialogClickListener(
        internal val context: Context, title: String?
    ) : DialogInterface.OnClickListener {
        internal var dialog: AlertDialog? = null
        internal val title: CharSequence?
        /** The spinner this picker belongs to. */
        internal val spinner: AlsavelTextInputLayoutMultiSpinner
            get() = this@AlsavelTextInputLayoutMultiSpinner

        override fun onClick(dialog: DialogInterface?, which: Int) {
        }

        init {
            this.title = title
        }
    }

    fun setMaximumValidation(validation: Boolean) {

    }

    fun refreshEndIcon() {
        // Redraws and re-tints the layout's current end icon in the edit text, and does nothing
        // when it is null. After showProgress, for example, this brings the original arrow back.
        endIconDrawable?.let { applyEndIconDrawable(this, it) }
        editText.setOnTouchListener(null)
    }

    fun getOnEndIconClickListener(): OnEndIconClickListener? {
        return null
    }

    fun setOnEndIconClickListener(listener: OnEndIconClickListener?) {
    }

    interface OnEndIconClickListener

    /**
     * Each setter stores the caller's object itself, so later changes the caller makes to it are
     * seen here.
     */
    fun setAccessGroupName(accessGroupName: ArrayList<String>) {
        this.accessGroupName = accessGroupName
    }

    fun setAccessGroupSelected(accessGroupSelected: BooleanArray) {
        this.accessGroupSelected = accessGroupSelected
    }

    fun setAccessGroupUUID(accessGroupUUID: ArrayList<String>) {
        this.accessGroupUUID = accessGroupUUID
    }

    fun setDisabledList(disabledList: Boolean) {
        this.disabledList = disabledList
    }

    fun setFullScreenMode(mActivityContext: FragmentActivity) {
        activityContext = mActivityContext
    }

    interface OnSelectionChangedListener {
        fun onSelectionChanged(selected: BooleanArray, selectedIds: ArrayList<String>)
    }

    /**
     * Replaces any earlier listener. applySelection notifies only the one set here.
     */
    fun setListener(listener: OnSelectionChangedListener) {
        selectionListener = listener
    }

    class SelectionCallback(private val spinner: AlsavelTextInputLayoutMultiSpinner) :
        SelectionDialogFragment.SelectionListener {
        override fun onSelectionItemChanged(item: SelectionItem?) {

        }

        /**
         * For example, items A (selected), B and C (selected) give the names [A, C], their two ids
         * and the flags [true, false, true], so the text becomes "A, C". Flags are written by item
         * position into an array the length of the current accessGroupSelected. Null items give
         * empty lists and an all-false array.
         */
        override fun onSelectionListChanged(items: ArrayList<SelectionItem>?) {
            val selectedItems = ArrayList<String>()
            val selectedIds = ArrayList<String>()
            val selected = BooleanArray(spinner.accessGroupSelected.size)
            if (items != null) {
                for (i in items.indices) {
                    if (items[i].isSelected) {
                        selectedItems.add(items[i].name)
                        selectedIds.add(items[i].id)
                    }
                    selected[i] = items[i].isSelected
                }
            }
            applySelection(spinner, selectedItems, selected, selectedIds)
        }
    }
}
