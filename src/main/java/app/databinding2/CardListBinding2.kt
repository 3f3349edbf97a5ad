/*
 * Binds a card list screen to a CardListViewModel through four observed LiveData values: the card
 * items, loading, refreshing and the error message. These feed the RecyclerView's adapter, the
 * list's visibility, the error views, the refresh layout and its spinner. Setting the view model,
 * or a change in any registered LiveData, ORs a bit into dirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the lock and touches only the views
 * whose bits are set. A click on the add button comes back through onItemClick, which writes to
 * the view model.
 */
package app.databinding2

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.adapters.setErrorImage
import app.binding.adapters.setErrorText
import app.binding.adapters.setErrorView
import app.binding.adapters.setVisibleFlag
import app.click.ItemClickHandler as OnClickListener
import app.cardmenu.CardListAdapter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import io.alsavel.R
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import io.alsavel.core.widget.AlsavelImageView
import io.alsavel.core.widget.AlsavelRecyclerViewOld
import io.alsavel.core.widget.AlsavelTextView

/**
 * The private constructor receives the slot array from mapBindings and passes fixed slots to
 * CardListBinding, so each cast depends on that slot order; slot 0 is the root ConstraintLayout.
 */
class CardListBinding2 private constructor(component: DataBindingComponent?, view: View, os: Array<Any?>) : CardListBinding(component, view, os[2] as AlsavelRecyclerViewOld, os[6] as ExtendedFloatingActionButton, os[3] as AlsavelImageView, os[5] as AlsavelTextView, os[4] as AlsavelTextView, os[1] as SwipeRefreshLayout), OnClickListener.ItemClickCallback {

    /**
     * The array mapBindings fills has seven slots, indices 0 to 6, matching the casts in the
     * primary constructor.
     */
    constructor(component: DataBindingComponent?, view: View) : this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, null))

    // Bits 1..8: observed live data, 0x10: view model, 0x20: full rebind,
    // 0x40/0x80: whether the loading state still has to be checked for the list.
    @JvmField
    var dirtyFlags = -0x1L
    /**
     * Source id 1 is passed back to onItemClick, which ignores it; only the add button gets this
     * listener, and only on a full rebind.
     */
    @JvmField
    val refreshCallback = OnClickListener(this, 1)

    /**
     * Clears the tags the layout left on each bound view, stores this binding on the root under
     * R.id.dataBinding so it can be found from the view, and schedules the first pass;
     * invalidateAll replaces the all-ones start value of dirtyFlags with 0x20.
     */
    init {
        cardList.setTag(null)
        addButton.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        emptyImage.setTag(null)
        titleText.setTag(null)
        subtitleText.setTag(null)
        refreshLayout.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, because 0x20 alone matches every mask in
            // executeBindings (0x31, 0x32, 0x34, 0x36, 0x38 and the listener check).
            dirtyFlags = 0x20.toLong()
        }
        requestRebind()
    }

    /**
     * Local ids 0 to 3 are the LiveData slots registered in executeBindings: items, loading,
     * refreshing and error message. Only field id 0, a whole-value change, sets the bit and
     * returns true so a rebind follows; any other id or slot is ignored.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        val flag = when (localFieldId) {
            0 -> 0x1L
            1 -> 0x2L
            2 -> 0x4L
            3 -> 0x8L
            else -> return false
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or flag
            }
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: CardListViewModel?) {
        this.mViewModel = viewModel
        synchronized(this) {
            // Bit 0x10 is part of every data mask, so a new view model re-reads and re-registers
            // all four LiveData; 17 is the same id setVariable routes here.
            dirtyFlags = dirtyFlags or 0x10.toLong()
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    override fun executeBindings() {
        // Takes and clears the pending bits in one locked step, so a change arriving during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        var flags = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        val cardListViewModel = this.mViewModel
        val cardItems = if ((flags and 0x31L) != 0L) {
            val cardItemsData = cardListViewModel?.cardListItems
            // Registering slot 0 makes later changes to cardListItems set bit 0x1 through
            // onFieldChange; with no view model a null source is registered and cardItems stays
            // null.
            updateLiveDataRegistration(0, cardItemsData)
            cardItemsData?.value
        } else {
            null
        }
        var loadingData = if ((flags and 0x32L) != 0L) cardListViewModel?.isLoading else null
        var loading: Boolean? = null
        var isLoading = false
        if ((flags and 0x32L) != 0L) {
            updateLiveDataRegistration(1, loadingData)
            loading = loadingData?.value
            // safeUnbox turns a null loading value into false.
            isLoading = ViewDataBinding.safeUnbox(loading)
        }
        var showError = false
        var showContent = false
        // This also runs when only loading changed, because the list's visibility needs the
        // refreshing value; showError is taken only when the refreshing, view-model or full bit is
        // set. Example: refreshing false gives showError false, showContent true, and adds 0x80.
        if ((flags and 0x36L) != 0L) {
            val refreshingData = cardListViewModel?.isRefreshing
            updateLiveDataRegistration(2, refreshingData)
            val refreshing = refreshingData?.value
            showError = if ((flags and 0x34L) != 0L) ViewDataBinding.safeUnbox(refreshing) else false
            showContent = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(refreshing))
            flags = if (showContent) flags or 0x80L else flags or 0x40L
        }
        var errorMessage: String? = null
        if ((flags and 0x38L) != 0L) {
            val errorData = cardListViewModel?.errorMessage
            updateLiveDataRegistration(3, errorData)
            errorMessage = errorData?.value
        }
        var notLoading = false
        // Loading only matters for the list while the refresh layout is shown. Slot 1 is
        // registered again, and a null LiveData falls back to the loading value read earlier.
        // Example: refreshing false and loading true give notLoading false, so the list stays
        // hidden while the spinner runs.
        if ((flags and 0x80L) != 0L) {
            if (cardListViewModel != null) {
                loadingData = cardListViewModel.isLoading
            }
            updateLiveDataRegistration(1, loadingData)
            notLoading = ViewDataBinding.safeUnbox(!ViewDataBinding.safeUnbox(if (loadingData != null) loadingData.value else loading))
        }
        val listVisibilityChanged = flags and 0x36L
        val showList = if (listVisibilityChanged != 0L && showContent) notLoading else false
        if ((flags and 0x31L) != 0L) {
            // The cast requires the RecyclerView to already carry a CardListAdapter. A null or
            // empty item list gives the adapter a new empty ArrayList, so earlier cards are
            // cleared rather than kept.
            val adapter = cardList.adapter as CardListAdapter
            if (cardItems != null && cardItems.size > 0) {
                adapter.cardList = cardItems
                adapter.notifyDataSetChanged()
            } else {
                adapter.cardList = ArrayList()
                adapter.notifyDataSetChanged()
            }
        }
        if (listVisibilityChanged != 0L) {
            setVisibleFlag(cardList, showList)
        }
        if ((flags and 0x20L) != 0L) {
            addButton.setOnClickListener(refreshCallback)
        }
        // A null message leaves the previous error image and texts as they were; their visibility
        // is set separately below.
        if ((flags and 0x38L) != 0L && errorMessage != null) {
            emptyImage.setErrorImage(errorMessage!!)
            setErrorText(titleText, errorMessage!!)
            setErrorView(subtitleText, errorMessage!!)
        }
        // The three error views follow the isRefreshing value, and the refresh layout follows its
        // inverse.
        if ((flags and 0x34L) != 0L) {
            setVisibleFlag(emptyImage, showError)
            setVisibleFlag(titleText, showError)
            setVisibleFlag(subtitleText, showError)
            setVisibleFlag(refreshLayout, showContent)
        }
        if ((flags and 0x32L) != 0L) {
            refreshLayout.isRefreshing = isLoading
        }
    }

    /**
     * Any click that reaches here sets isCardListEmpty to true, whatever sourceId it carries;
     * without a view model it does nothing.
     */
    override fun onItemClick(sourceId: Int, view: View) {
        val cardListViewModel = this.mViewModel
        if (cardListViewModel != null) {
            cardListViewModel.isCardListEmpty.setValue(true)
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Id 17 sets the view model; any other id returns false, so the caller knows it was not
        // handled.
        if (17 == variableId) {
            setViewModel(variable as CardListViewModel?)
            return true
        }
        return false
    }
}
