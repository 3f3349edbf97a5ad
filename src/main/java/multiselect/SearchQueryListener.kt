/*
 * Filters the selection dialog's list as the user types in its SearchView, and restores the full
 * list when the query is emptied. Each keystroke builds a new list from the dialog's visibleList
 * and hands it to whichever adapter matches the dialog's singleSelect mode.
 */
package multiselect

import android.text.TextUtils
import androidx.appcompat.widget.SearchView

class SearchQueryListener(private val dialogFragment: SelectionDialogFragment) :
    SearchView.OnQueryTextListener {
    override fun onQueryTextChange(newText: String): Boolean {
        if (!TextUtils.isEmpty(newText)) {
            dialogFragment.apply {
                // The match is a case-insensitive substring test: the query "ab" against "Cab",
                // "Abe" and "xyz" keeps "Cab" and "Abe". The new list holds the same item objects,
                // so toggles made while filtering change the originals.
                val selectionList = visibleList.fold(ArrayList<SelectionItem>(), {filtered, item -> if(item.name.contains(newText,true))filtered.apply { add(item) }else filtered})
                if (singleSelect) {
                    singleSelectionAdapter?.updateList(selectionList)
                } else {
                    selectionAdapter?.searchActive = true
                    selectionAdapter?.selectionList = selectionList
                    selectionAdapter?.notifyDataSetChanged()
                }
            }

        } else {
            if (dialogFragment.singleSelect) {
                dialogFragment.singleSelectionAdapter?.updateList(dialogFragment.selectionList)
            } else {
                dialogFragment.selectionAdapter?.searchActive = false
                dialogFragment.selectionAdapter?.selectionList = dialogFragment.selectionList
                dialogFragment.selectionAdapter?.notifyDataSetChanged()
                dialogFragment.selectionAdapter?.filteredList = dialogFragment.selectionList

                dialogFragment.selectionAdapter?.notifyDataSetChanged()
            }
        }
        return false
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }
}
