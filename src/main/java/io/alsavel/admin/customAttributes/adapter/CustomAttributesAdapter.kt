/*
 * Shows a list of custom attribute fields as editable rows, each being a text input, a
 * single-choice drop-down, a multi-choice list or a date picker. Each item's enum ordinal serves
 * as the RecyclerView view type, which picks the layout that onCreateViewHolder inflates;
 * onBindViewHolder then casts the item to its field class, fills the widget from the attribute's
 * stored value and copies that value into userEnteredValue. Each bind attaches a new text watcher
 * built from the item and this adapter, and keeps it on the holder so the next bind of a recycled
 * row can detach it first. Whether a row can be edited depends on the property policy's
 * canEditUser flag.
 */
package io.alsavel.admin.customAttributes.adapter

import android.app.Activity
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.DateTimeFormBinding
import app.databinding2.SpinnerBaseBinding
import app.databinding2.SpinnerItemBinding
import app.databinding2.TextInputBinding
import app.filter2.FilterSpinnerAdapter
import io.alsavel.R
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelButton
import app.customattributes.CustomAttributesModel.AttributeData
import app.customattributes.CustomAttributesModel.AttributeData.Option as AttributeOption
import watcher.DateInputWatcher
import watcher.DropDownWatcher
import app.customattributes.ui.FocusAndHideKeyboardListener
import watcher.MultiChoiceWatcher
import watcher.TextInputWatcher

/**
 * Rows are driven by items; submitButton is taken at construction and kept as a public property
 * for other code to use.
 */
class CustomAttributesAdapter(
    context: FragmentActivity,
    val submitButton: AlsavelButton,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used to read the localized "none" label appended to drop-down options.
     */
    val activity: Activity = context

    /**
     * Position in this list is the adapter position; each entry must be one of the four inner
     * field classes, whose type must match its class, or the casts in onBindViewHolder fail.
     */
    var items: ArrayList<CustomAttributeField> = arrayListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The ordinal is mapped back to a layout in onCreateViewHolder, so every value returned here
     * must be one of the enum's four ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder made by onCreateViewHolder extends CustomAttributeViewHolder, so this cast
        // holds for views this adapter created.
        val customViewHolder = holder as CustomAttributeViewHolder<*>
        val item: CustomAttributeField = items[position]
        when (customViewHolder) {
            is TextInputViewHolder -> {
                // Smart-casts the item; this relies on the holder type and the item class both
                // coming from the same type value.
                item as TextInputField
                val holderTI = customViewHolder as TextInputViewHolder

                holderTI.binding.inputLayout.hint = item.value.name
                // The old watcher is removed before setText, and the new one is added only
                // afterwards, so filling the field here fires no watcher.
                holderTI.watcher?.let { holderTI.binding.inputField.removeTextChangedListener(it) }
                // A null or blank stored value clears the field so a recycled row does not show
                // the previous item's text; userEnteredValue is left as it is in that case.
                if (!TextUtils.isEmpty(item.value.value?.toString())) {
                    holderTI.binding.inputField.setText(item.value.value?.toString())
                    item.value.userEnteredValue = item.value.value?.toString() ?: ""
                } else {
                    holderTI.binding.inputField.setText("")
                }

                val textWatcher = TextInputWatcher(item, this)
                holderTI.watcher = textWatcher
                holderTI.binding.inputField.addTextChangedListener(textWatcher)

                // With canEditUser false, the whole input layout is disabled, but it still shows
                // the stored text.
                holderTI.binding.inputLayout.isEnabled = PolicyManager.getPropertyPolicy().canEditUser
            }

            is DropDownViewHolder -> {
                item as DropDownField
                val holderDI = customViewHolder as DropDownViewHolder
                holderDI.binding.spinner.hint = item.value.name
                // Same detach-before-fill order as the text row, using the spinner's inner
                // EditText.
                holderDI.watcher?.let { holderDI.binding.spinner.editText?.removeTextChangedListener(it) }
                val binding = holderDI.binding
                val option = item.value
                binding.spinner.prompt = option.name
                // With null or no options, the row gets only its hint and prompt: no adapter, no
                // watcher and no policy styling.
                if (!option.attributeOption.isNullOrEmpty()) {
                    val options = arrayListOf<String>()
                    // sorts the stored options in place before listing them
                    option.attributeOption!!.apply { sortWith(compareBy<AttributeOption> { it.name }) }
                        .forEach {
                            options.add(it.name)
                        }
                    // The "none" entry is added after sorting, so it always comes last; options
                    // named "b" and "a" are listed as a, b, none.
                    options.add(activity.getString(R.string.none))
                    binding.spinner.setAdapter(FilterSpinnerAdapter(binding.spinner, options))

                    // Unlike the text row, a blank value leaves whatever text the spinner already
                    // holds.
                    if (!TextUtils.isEmpty(option.value?.toString())) {
                        binding.spinner.editText?.setText(option.value?.toString())
                        option.userEnteredValue = option.value?.toString() ?: ""
                    }

                    val dropDownWatcher = DropDownWatcher(item, this)
                    holderDI.watcher = dropDownWatcher
                    binding.spinner.editText?.addTextChangedListener(dropDownWatcher)

                    // Read-only users get a dimmed spinner with its list disabled; editing users
                    // get no styling change here.
                    if (!PolicyManager.getPropertyPolicy().canEditUser) {
                        ViewUtils.setAlpha(binding.spinner, 0.65f)
                        binding.spinner.isDisabledList = !PolicyManager.getPropertyPolicy().canEditUser
                    }
                }
            }

            is MultiChoiceViewHolder -> {
                item as MultiChoiceField
                val holderMCI = customViewHolder as MultiChoiceViewHolder
                holderMCI.binding.spinnerLayout.hint = item.value.name
                holderMCI.watcher?.let { holderMCI.binding.spinnerLayout.editText?.removeTextChangedListener(it) }

                val attributeData = item.value
                val attributeOptions = attributeData.attributeOption
                if (!attributeOptions.isNullOrEmpty()) {
                    // Sorting in place keeps the order of the names passed below the same as the
                    // order of the flags from selectionFlags, since both index the same list.
                    attributeOptions.sortWith(compareBy<AttributeOption> { it.name })
                    // The name list and the UUID list passed to the layout are both built from
                    // option names.
                    holderMCI.binding.spinnerLayout.setAccessGroupName(
                        collectNames(
                            attributeOptions
                        )
                    )
                    holderMCI.binding.spinnerLayout.setAccessGroupUUID(
                        collectNames(
                            attributeOptions
                        )
                    )
                    // The stored value is taken to be a list of selected option names; this cast
                    // is unchecked.
                    if (attributeData.value != null) {
                        val userSelectedPermissions = attributeData.value as ArrayList<String>
                        // A non-null but empty list sets neither flags nor text, so the widget
                        // keeps what it had.
                        if (userSelectedPermissions.isNotEmpty()) {
                            holderMCI.binding.spinnerLayout.setAccessGroupSelected(
                                selectionFlags(
                                    userSelectedPermissions.toTypedArray(),
                                    attributeOptions
                                )
                            )
                            // The selected names are shown comma-joined, for example ["Red",
                            // "Blue"] becomes "Red, Blue", and the same string seeds
                            // userEnteredValue.
                            holderMCI.binding.spinnerLayout.editText?.setText(
                                userSelectedPermissions.joinToString(
                                    ", "
                                )
                            )
                            attributeData.userEnteredValue = userSelectedPermissions.joinToString(
                                ", "
                            )
                            // Maximum validation is turned off only when at least one saved
                            // selection exists.
                            holderMCI.binding.spinnerLayout.setMaximumValidation(false)
                        }
                    } else {
                        // With no stored value, every option starts unselected (an all-false array
                        // the size of the option list).
                        holderMCI.binding.spinnerLayout.setAccessGroupSelected(
                            selectionFlags(
                                arrayOf(), attributeOptions
                            )
                        )
                    }
                    val multiChoiceWatcher = MultiChoiceWatcher(item, this)
                    holderMCI.watcher = multiChoiceWatcher
                    holderMCI.binding.spinnerLayout.editText?.addTextChangedListener(
                        multiChoiceWatcher
                    )

                    // Read-only users get a disabled list and dimmed alpha; nothing here
                    // re-enables them for editing users.
                    if (!PolicyManager.getPropertyPolicy().canEditUser) {
                        holderMCI.binding.spinnerLayout.setDisabledList(!PolicyManager.getPropertyPolicy().canEditUser)
                        ViewUtils.setAlpha(holderMCI.binding.spinnerLayout, 0.65f)
                    }

                }
            }

            is DateInputViewHolder -> {
                item as DateInputField
                val holderDI = customViewHolder as DateInputViewHolder
                holderDI.binding.customAttributeDateInputLays.hint = item.value.name
                holderDI.watcher?.let { holderDI.binding.customAttributeDate.getEditText().removeTextChangedListener(it) }
                holderDI.binding.customAttributeDate.apply {
                    // Reset before a new date is applied, so the picker treats the following
                    // assignment as a fresh load.
                    initialized = false
                    dateDisplayFormat = "MM/dd/yyyy"
                    // The stored value is parsed using the timestamp pattern below and shown in
                    // month/day/year form.
                    val rawValue = item.value.value?.toString()
                    if (!TextUtils.isEmpty(rawValue)) {
                        applyParsedDate(
                            rawValue,
                            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                            "MM/dd/yyyy"
                        )
                        // userEnteredValue is rebuilt from the parsed selectedDate, not copied
                        // from the raw string, so it takes the display format; a null result is
                        // stored as an empty string.
                        val formatted =
                            formatCalendar(
                                selectedDate,
                                "MM/dd/yyyy",
                            )
                        item.value.userEnteredValue = formatted.orEmpty()
                    }
                }

                val dateWatcher = DateInputWatcher(item, this)
                holderDI.watcher = dateWatcher
                holderDI.binding.customAttributeDate.getEditText().addTextChangedListener(dateWatcher)
                // Touches on the date widget go to a listener that is given the holder and this
                // adapter.
                holderDI.binding.customAttributeDate.setOnTouchListener(
                    FocusAndHideKeyboardListener(customViewHolder, this)
                )

                // Read-only users get a disabled date layout; the date text is still filled.
                holderDI.binding.customAttributeDateInputLays.isEnabled = PolicyManager.getPropertyPolicy().canEditUser
            }
        }
    }

    /**
     * Maps the view type back to a layout; any value other than the first three ordinals,
     * including dateInputField, inflates the date layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CustomAttributeElementType.inputField.ordinal -> {
                // Inflated with attachToParent false so RecyclerView attaches the view itself; the
                // null argument means no binding component.
                val inputFieldItem = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_input_field,
                    parent,
                    false,
                    null
                ) as TextInputBinding
                TextInputViewHolder(inputFieldItem)
            }

            CustomAttributeElementType.singleSelectField.ordinal -> {
                val dropDownItem = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_single_select_field,
                    parent,
                    false,
                    null
                ) as SpinnerBaseBinding
                DropDownViewHolder(dropDownItem)
            }

            CustomAttributeElementType.multiSelectField.ordinal -> {
                val multiChoiceInputItem = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_multiple_select_field,
                    parent,
                    false,
                    null
                ) as SpinnerItemBinding
                MultiChoiceViewHolder(multiChoiceInputItem)
            }

            else -> {
                val multiChoiceInputItem = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.item_date_selection_field,
                    parent,
                    false,
                    null
                ) as DateTimeFormBinding
                DateInputViewHolder(multiChoiceInputItem)
            }
        }
    }

    /*TextInput ViewHolder*/
    class TextInputViewHolder(val binding: TextInputBinding) :
        CustomAttributeViewHolder<TextInputField>(binding.root) {
        /**
         * Holds the watcher from the last bind so the next bind of this recycled row can remove it
         * before adding a new one.
         */
        var watcher: TextWatcher? = null
    }

    /*DropDown ViewHolder*/
    class DropDownViewHolder(val binding: SpinnerBaseBinding) :
        CustomAttributeViewHolder<DropDownField>(binding.root) {
        var watcher: TextWatcher? = null
    }

    /*MultiChoice ViewHolder*/
    class MultiChoiceViewHolder(val binding: SpinnerItemBinding) :
        CustomAttributeViewHolder<MultiChoiceField>(binding.root) {
        var watcher: TextWatcher? = null
    }

    /*DateInput ViewHolder*/
    class DateInputViewHolder(val binding: DateTimeFormBinding) :
        CustomAttributeViewHolder<DateInputField>(binding.root) {
        var watcher: TextWatcher? = null
    }

    /**
     * Common base that onBindViewHolder casts to; the type parameter only marks which field class
     * the holder shows.
     */
    abstract class CustomAttributeViewHolder<T>(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    /*Custom Enums to display the fields*/
    enum class CustomAttributeElementType { inputField, singleSelectField, multiSelectField, dateInputField }

    /**
     * The type decides both the layout and the cast target, so an implementation's type must match
     * its class.
     */
    interface CustomAttributeField {
        val type: CustomAttributeElementType
    }

    /**
     * Inner class, so instances can only be created through an adapter instance; the same holds
     * for the other three field classes.
     */
    inner class TextInputField(
        attributesValue: AttributeData
    ) : CustomAttributeField {
        val value: AttributeData = attributesValue

        override val type: CustomAttributeElementType
            get() = CustomAttributeElementType.inputField
    }

    inner class MultiChoiceField(
        attributesValue: AttributeData
    ) : CustomAttributeField {
        val value: AttributeData = attributesValue

        override val type: CustomAttributeElementType
            get() = CustomAttributeElementType.multiSelectField
    }

    inner class DropDownField(
        attributesValue: AttributeData
    ) : CustomAttributeField {
        val value: AttributeData = attributesValue

        override val type: CustomAttributeElementType
            get() = CustomAttributeElementType.singleSelectField
    }

    inner class DateInputField(
        attributesValue: AttributeData
    ) : CustomAttributeField {
        val value: AttributeData = attributesValue

        override val type: CustomAttributeElementType
            get() = CustomAttributeElementType.dateInputField
    }

    companion object {
        /**
         * Returns option names in list order, so index i here matches index i in selectionFlags
         * for the same list.
         */
        fun collectNames(options: ArrayList<AttributeOption>): ArrayList<String> {
            val names = arrayListOf<String>()
            for (i: Int in options.indices) {
                names.add(options[i].name)
            }
            return names
        }

        /**
         *  [selectionFlags] method is to select the Previously saved option
         *  **/
        fun selectionFlags(
            selectedValues: Array<String>,
            allOptions: ArrayList<AttributeOption>,
        ): BooleanArray {
            // One flag per option, all false by default, so an empty selection yields an all-false
            // array of the same size.
            val flags = BooleanArray(allOptions.size) // Array for all options
            for (i in allOptions.indices) {
                // Matching is by exact name; for selected ["b"] and options a, b, c the result is
                // false, true, false, and options sharing a selected name are all flagged.
                flags[i] = selectedValues.contains(allOptions[i].name) // Match selected options
            }
            return flags
        }
    }
}
