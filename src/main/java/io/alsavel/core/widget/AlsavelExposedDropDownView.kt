/*
 * A LinearLayout wrapping a MaterialAutoCompleteTextView inside a TextInputLayout, next to a
 * progress bar. init inflates the layout, builds binding, applies defaults and XML attributes, and
 * then attaches DropDownProgressWatcher and DropDownSearchWatcher, both built with this view.
 * handler, searchRunnable, hasPendingUpdate and searchDelayTime are public, so code outside the
 * class can reach them. A Handler exists only after textChangeListener is assigned.
 * onDetachedFromWindow removes any pending searchRunnable from it and drops it.
 */
package io.alsavel.core.widget

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Filterable
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.r1_2
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.textfield.MaterialAutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout
import io.alsavel.R
import app.ui.listeners2.DropDownProgressWatcher
import app.ui.listeners2.DropDownSearchWatcher
import app.databinding3.ExposedDropDownViews

/**
 * @property autoCompleteText Text Value
 * @property autoCompleteTextView AutoCompleteTextView
 */
class AlsavelExposedDropDownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    LinearLayout(context, attrs) {
    /**
     * The auto-complete field, its progress bar and the TextInputLayout around the field.
     */
    @JvmField
    val binding: ExposedDropDownViews
    /**
     * Null until textChangeListener is assigned, and reset to null on detach.
     */
    @JvmField
    var handler: Handler? = null
    private val DEFAULT_INDEX = 0
    /**
     * Created once in init with this view. It is the callback that onDetachedFromWindow removes.
     */
    @JvmField
    val searchRunnable: r1_2
    @JvmField
    var hasPendingUpdate = false

    /**
     * Any assignment, including null, creates a new Handler on the main looper before the listener
     * is stored.
     */
    var textChangeListener: TextChangeListener? = null
        set(value) {
            handler = Handler(Looper.getMainLooper())
            field = value
        }

    private var hintText: String? = null
    /**
     * Each assignment replaces the field's text. The initial "" comes from the initializer and
     * does not call the setter.
     */
    var updateText: String? = ""
        set(AutoCompleteText) {
            field = AutoCompleteText
            setText(field)
        }
    var searchDelayTime: Int = 0
    /**
     * The value is stored in hintText and also pushed to the TextInputLayout hint.
     */
    var dropDownHintText: String?
        get() {
            return hintText
        }
        set(value) {
            hintText = value
            setHintText(hintText)
        }
    /**
     * Returns the field's current text, or null if it has none.
     */
    val autoCompleteText: String?
        get() {
            val text = (binding.autoCompleteView as MaterialAutoCompleteTextView).text
            return text?.toString()
        }
    val autoCompleteTextView: MaterialAutoCompleteTextView
        get() {
            return binding.autoCompleteView as MaterialAutoCompleteTextView
        }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.exposed_dropdown_view, this, false)
        addView(view)
        val autoCompleteView = ViewBindings.findChildViewById(view, R.id.autoCompleteView) as MaterialAutoCompleteTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.autoCompleteView)
            )
        val progressBar = ViewBindings.findChildViewById(view, R.id.dropdownProgressBar) as ProgressBar?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.dropdownProgressBar)
            )
        val dropdownMenu = ViewBindings.findChildViewById(view, R.id.exposedDropdownMenu) as TextInputLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.exposedDropdownMenu)
            )
        binding = ExposedDropDownViews(view as RelativeLayout, autoCompleteView, progressBar, dropdownMenu)
        // hintText is assigned directly, so this default is not shown as a hint unless the
        // dropDownHintText setter runs.
        hintText = "Department"
        // 600 is used both when no attributes are given and when the attribute is absent.
        searchDelayTime = 600
        val default = ContextCompat.getColor(context, R.color.black)
        searchRunnable = r1_2(15, this)
        // Attribute 1 sets the initial text, 2 the search delay, 4 the threshold (default 3, so
        // suggestions start after three typed characters), 0 the hint (a missing value clears it)
        // and 3 the text color (default black).
        if (attrs != null && context != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.AlsavelExposedDropDownView)
            updateText = a.getString(1)
            searchDelayTime = a.getInt(2, 600)
            setThreshold(a.getInt(4, 3))
            dropDownHintText = a.getString(0)
            setTextColor(a.getColor(3, default))
            a.recycle()
        }
        // The watchers are attached after the XML text is set, so that initial setText does not
        // reach them.
        autoCompleteTextView.addTextChangedListener(DropDownProgressWatcher(this))
        autoCompleteTextView.addTextChangedListener(DropDownSearchWatcher(this))
        autoCompleteTextView.inputType = 145
        autoCompleteTextView.setTypeface(Typeface.DEFAULT)
    }

    private fun setTextColor(textColor: Int) {
        val autoCompleteView = binding.autoCompleteView as MaterialAutoCompleteTextView
        autoCompleteView.setTextColor(textColor)
    }

    private fun setThreshold(value: Int) {
        val autoCompleteView = binding.autoCompleteView as MaterialAutoCompleteTextView
        autoCompleteView.threshold = value
    }

    /**
     * Returns early when no listener ever created a Handler. Otherwise it drops pending searches
     * so none run after detach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (handler == null) {
            return
        }
        handler!!.removeCallbacks(searchRunnable)
        handler = null
    }

    /**
     * The adapter must be both a ListAdapter and Filterable, as AutoCompleteTextView filters its
     * suggestions through it.
     */
    fun <T : ListAdapter?> setAdapter(adapter: T?) where T : Filterable {
        val autoCompleteView = binding.autoCompleteView as MaterialAutoCompleteTextView
        autoCompleteView.setAdapter<T>(adapter)
    }

    /**
     * The enabled state is applied to the TextInputLayout, not directly to the text field.
     */
    fun setAutoCompleteEnabled(isEnabled: Boolean) {
        val dropdownLayout = binding.exposedDropdownMenu as TextInputLayout
        dropdownLayout.isEnabled = isEnabled
    }

    fun setHintText(hintText: String?) {
        val dropdownLayout = binding.exposedDropdownMenu as TextInputLayout
        dropdownLayout.hint = hintText
    }

    fun setText(text: String?) {
        val autoCompleteView = binding.autoCompleteView as MaterialAutoCompleteTextView
        autoCompleteView.setText(text)
    }

    /**
     * Declared as a fun interface, so a lambda can be assigned to textChangeListener.
     */
    fun interface TextChangeListener {
        fun onTextChanged(text: String)
    }
}
