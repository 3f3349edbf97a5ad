package visitortypelistener

import visitor.type.SelectVisitorTypeResponse

/**
 * A visitor type picked from the list of the visitor-type picker (app.visitors.ui.VisitorTypeAdapter).
 */
interface VisitorTypeListener {
    fun onVisitorTypeSelected(selectedVisitorType: SelectVisitorTypeResponse.VisitorType)
}
