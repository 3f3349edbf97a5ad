package picker

import visitor.type.SelectVisitorTypeResponse

/**
 * Result listener of the visitor-type picker (app.ui4.TransferFragmentHost): one type in single
 * selection, the checked types in multi-selection.
 */
interface VisitorTypeListener2 {
    fun onVisitorTypeSelected(selectedVisitorType: SelectVisitorTypeResponse.VisitorType)

    fun onVisitorTypesSelected(selectedVisitorTypes: ArrayList<SelectVisitorTypeResponse.VisitorType>)
}
