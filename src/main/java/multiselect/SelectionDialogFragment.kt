/*
 * Shows a full-screen dialog that lists SelectionItem objects for single or multiple choice, with
 * optional search and an apply button that reports the result to a SelectionListener. Callers set
 * singleSelect, noSearch, tipText and listener on the instance and then call showSelection, which
 * stores the title, list and viewOnly before showing. onViewCreated reads all of these values, so
 * they must be set before the view is created. The mode decides which of the two adapters is
 * built, and SearchQueryListener later swaps that adapter's list while filtering.
 */
package multiselect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import io.alsavel.R
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelButton
import io.alsavel.core.widget.AlsavelTextView
import unnamed.ItemDividerDecoration as ListDividerDecoration

class SelectionDialogFragment : DialogFragment() {
    var selectionAdapter: SelectionAdapter? = null
    var singleSelectionAdapter: SingleSelectionAdapter? = null

    /**
     * showSelection sets selectionList and visibleList to the caller's own list reference, not a
     * copy, so isSelected changes made here show up in the caller's list. Search filters
     * visibleList and restores selectionList.
     */
    var selectionList: ArrayList<SelectionItem> = ArrayList()
    var visibleList: ArrayList<SelectionItem> = ArrayList()
    private var viewOnly: Boolean = false
    var listener: SelectionListener? = null
    var singleSelect: Boolean = false
    var noSearch: Boolean = false
    var tipText: String? = null
    /**
     * Set only by showSelection; if it is left uninitialized, onViewCreated dismisses the dialog.
     */
    private lateinit var mTitle: String
    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null

    lateinit var toolbar: Toolbar
    lateinit var rvMultiSelection: RecyclerView
    lateinit var bottomCardView: MaterialCardView
    lateinit var btnApply: AlsavelButton
    lateinit var txtTipInfo: AlsavelTextView

    interface SelectionListener {
        fun onSelectionListChanged(selectionList: ArrayList<SelectionItem>?)
        fun onSelectionItemChanged(selectionItem: SelectionItem?)
    }

    companion object {
        fun showSelection(
            dialogFragment: SelectionDialogFragment,
            title: String,
            selectionItemList: ArrayList<SelectionItem>,
            viewOnly: Boolean,
            fragmentManager: FragmentManager
        ) {
            dialogFragment.apply {
                this.mTitle = title
                this.selectionList = selectionItemList
                this.viewOnly = viewOnly
                visibleList = selectionItemList
                show(fragmentManager, SelectionDialogFragment::class.simpleName)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_multiselection, container, false)
        rvMultiSelection = root.findViewById<RecyclerView>(R.id.rvMultiselection)!!
        bottomCardView = root.findViewById<MaterialCardView>(R.id.bottomCardView)!!
        toolbar = root.findViewById<Toolbar>(R.id.toolbar)!!
        btnApply = root.findViewById<AlsavelButton>(R.id.btnApply)!!
        txtTipInfo = root.findViewById<AlsavelTextView>(R.id.txtTipInfo)!!
        return root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar.setNavigationOnClickListener { dismiss() }
        // An instance shown without going through showSelection has no title, so it closes at once
        // rather than throwing on the uninitialized property.
        if (!::mTitle.isInitialized) {
            dismiss()
            return
        }
        val action = getString(if (viewOnly) R.string.txt_view else R.string.txt_select)
        toolbar.title = "$action $mTitle"

        if (singleSelect) {
            singleSelectionAdapter = SingleSelectionAdapter()
            // updateList also scans for the last item already marked selected, so the single
            // adapter starts with that row checked.
            singleSelectionAdapter?.updateList(selectionList)
            singleSelectionAdapter?.readOnly = viewOnly
            rvMultiSelection.adapter = singleSelectionAdapter
        } else {
            selectionAdapter = SelectionAdapter()
            selectionAdapter?.selectionList = selectionList
            selectionAdapter?.notifyDataSetChanged()
            // filteredList starts as the full list, and the apply button reports it in
            // multi-select mode.
            selectionAdapter?.filteredList = selectionList
            selectionAdapter?.notifyDataSetChanged()
            selectionAdapter?.readOnly = viewOnly
            rvMultiSelection.adapter = selectionAdapter
        }
        rvMultiSelection.addItemDecoration(
            ListDividerDecoration(
                requireContext(), ContextCompat.getColor(
                    requireContext(), R.color.dividerColor
                ), resources.getDimension(R.dimen.dp20)
            )
        )

        if (viewOnly) {
            // In view-only mode the bottom card with the apply button is hidden, so no result can
            // be reported.
            ViewUtils.hide(bottomCardView)
        } else {
            ViewUtils.show(bottomCardView)
        }
        btnApply.setOnClickListener {
            if (singleSelect) {
                listener?.onSelectionItemChanged(
                    singleSelectionAdapter?.let { it.selectionList.getOrNull(it.selectedPosition) }
                )
            } else {
                // Passes the whole list; the choices are carried by each item's isSelected flag,
                // not by which items are included.
                listener?.onSelectionListChanged(selectionAdapter?.filteredList)
            }
            dismiss()
        }
        if (!noSearch) {
            toolbar.inflateMenu(R.menu.search_menu)
            val searchMenuInjector = toolbar.menu
            searchMenuItem = searchMenuInjector.findItem(R.id.action_search)

            searchView = searchMenuItem!!.actionView as SearchView
            searchView?.queryHint = getString(R.string.search_hint)
            searchView?.setOnQueryTextListener(SearchQueryListener(this))
            searchView?.let {
                // Starts with the search field collapsed, and also collapses the menu item if the
                // view still reports itself as expanded.
                it.onActionViewCollapsed()
                if (!searchView!!.isIconified) {
                    searchMenuItem?.collapseActionView()
                }
            }
        }

        // The tip line is shown only when tipText was set before the view was created.
        if (tipText != null) {
            ViewUtils.show(txtTipInfo)
            txtTipInfo.text = tipText
        }
    }



    /**
     * Opens a new dialog in view-only mode with the defaults of multi-select, search enabled and
     * no listener, so it only displays the given items.
     */
    object Launcher {
        fun show(
            activity: FragmentActivity,
            showOnlyListItems: ArrayList<SelectionItem>,
            titleOfList: String
        ) {
            val selectionDialogFragment = SelectionDialogFragment()
            val fragmentManager = activity.supportFragmentManager
            showSelection(
                selectionDialogFragment, titleOfList,
                showOnlyListItems, true,
                fragmentManager
            )
        }
    }
}
