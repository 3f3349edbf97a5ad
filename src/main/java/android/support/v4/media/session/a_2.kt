package android.support.v4.media.session

import androidx.recyclerview.widget.RecyclerView
import io.alsavel.core.widget.AlsavelRecyclerView

/**
 * The list bindings' shared step before they hand items to a list's adapter (BadgeListBinding,
 * AccessLogBinding2, AuditLogBinding2, ...): the list view and the items must be there (each named
 * in its message), and the adapter of the list's inner RecyclerView is returned; a list without an
 * adapter fails with [castMessage].
 */
object a_2 {
    @JvmStatic
    fun b(view: AlsavelRecyclerView?, viewName: String, items: Any?, itemsName: String, castMessage: String): RecyclerView.Adapter<*> {
        if (view == null) throw NullPointerException("Parameter specified as non-null is null: $viewName")
        if (items == null) throw NullPointerException("Parameter specified as non-null is null: $itemsName")
        return view.getRecyclerView().adapter ?: throw NullPointerException(castMessage)
    }
}
