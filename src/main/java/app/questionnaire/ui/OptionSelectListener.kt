package app.questionnaire.ui

import app.questionnaire.model.OptionItem

/**
 * Told by OptionsAdapter when the selection of its rows changes; gets the adapter's whole row list.
 */
interface OptionSelectListener {
    fun onOptionSelected(optionList: ArrayList<OptionItem>?)
}
