/*
 * Binds a favourite-doors list screen to five LiveData values of a MeldaNiaViewModel: the door
 * list, the search results, a loading flag, an empty-state flag and a has-favorites flag. A
 * LiveData change or a new model sets a bit in dirtyFlags and requests a rebind. executeBindings
 * then copies and clears the flags under the lock and re-reads and re-registers only the dirty
 * LiveData. It then updates the empty view, the list view's refresh and no-data states, and the
 * MeldaNiaAdapter. Bits 1 to 0x10 follow local ids 0 to 4, 0x20 marks the model and 0x40
 * invalidateAll, and every branch mask includes 0x60.
 */
package app.databinding2

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import app.binding.adapters.setVisibleFlag
import app.callbacks.MeldaNiaViewModel
import app.favorites.model.MeldaNiaModel
import app.log.BugfenderLogger
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter
import io.alsavel.core.widget.AlsavelRecyclerView

/**
 * Of the three slots from mapBindings, slot 0 is the root ConstraintLayout, slot 1 the
 * LinearLayout used as the empty view, and slot 2 the AlsavelRecyclerView.
 */
class MeldaNiaBinding private constructor(bindingComponent: DataBindingComponent?, view: View, bindings: Array<Any?>) :
    ActivityListBinding(bindingComponent, view, bindings[1] as LinearLayout, bindings[2] as AlsavelRecyclerView) {

    /**
     * -1 sets every bit until init calls invalidateAll, which leaves only 0x40.
     */
    @JvmField
    var dirtyFlags: Long = -1

    constructor(bindingComponent: DataBindingComponent?, view: View) :
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, null))

    init {
        noItemsAvailableView.setTag(null)
        (bindings[0] as ConstraintLayout).setTag(null)
        recyclerView.setTag(null)
        view.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun executeBindings() {
        val dirtyFlags = synchronized(this) {
            val localDirty = this.dirtyFlags
            this.dirtyFlags = 0
            localDirty // Return localDirty for further operations
        }
        val model = this.mModel

        var meldaNiaModelMeldaNiaArrayList: ArrayList<MeldaNiaModel.FavouriteDoor>? = null // Default value
        var searchResultsArrayList: ArrayList<MeldaNiaModel.FavouriteDoor>? = null // Use a different variable for search results
        var isLoadingTrue = false // Default to false
        var isEmptyStateTrueForViews = false
        var hasFavoritesTrue = false
        if ((0x7fL and dirtyFlags) != 0L) { // Only read the LiveData values whose flags are dirty

            if ((0x61L and dirtyFlags) != 0L) {
                val favoriteDoorsLive = model?.favoriteDoors
                // Local id 0 links this LiveData to onFieldChange, which sets bit 1 when it
                // changes; the later reads use ids 1 to 4 in the same order.
                updateLiveDataRegistration(0, favoriteDoorsLive)
                meldaNiaModelMeldaNiaArrayList = favoriteDoorsLive?.value
            }

            if ((0x62L and dirtyFlags) != 0L) {
                val searchResultsLive = model?.searchResults
                updateLiveDataRegistration(1, searchResultsLive)
                searchResultsArrayList = searchResultsLive?.value
            }

            if ((0x64L and dirtyFlags) != 0L) {
                val isLoadingLive = model?.isLoading
                updateLiveDataRegistration(2, isLoadingLive)
                isLoadingTrue = safeUnbox(isLoadingLive?.value)
            }

            if ((0x68L and dirtyFlags) != 0L) { // isEmptyState
                val isEmptyStateLive = model?.isEmptyState // Safely handle null
                updateLiveDataRegistration(3, isEmptyStateLive)
                isEmptyStateTrueForViews = safeUnbox(isEmptyStateLive?.value)
            }

            if ((0x70L and dirtyFlags) != 0L) { // hasFavorites
                val hasFavoritesLive = model?.hasFavorites // Safely handle null
                updateLiveDataRegistration(4, hasFavoritesLive)
                hasFavoritesTrue = safeUnbox(hasFavoritesLive?.value)
            }
        }

        if ((0x70L and dirtyFlags) != 0L) {
            // noItemsAvailableView follows hasFavorites, while isEmptyState only reaches the list
            // view's noDataFound.
            setVisibleFlag(noItemsAvailableView, hasFavoritesTrue)
        }

        if ((0x64L and dirtyFlags) != 0L) {
            recyclerView.refresh = isLoadingTrue
        }
        if ((0x68L and dirtyFlags) != 0L) {
            recyclerView.noDataFound = isEmptyStateTrueForViews
        }


        // Handle meldaNia data binding
        if ((0x61L and dirtyFlags) != 0L) {
            val adapter = android.support.v4.media.session.a_2.b(
                recyclerView, "recyclerView", meldaNiaModelMeldaNiaArrayList, "meldaNiaList",
                "null cannot be cast to non-null type io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter"
            ) as MeldaNiaAdapter
            // A non-empty list replaces the adapter's favoriteDoors with a copy, rebuilds
            // doorItems from it and redraws everything; an empty list leaves the adapter as it
            // was.
            if (meldaNiaModelMeldaNiaArrayList!!.size > 0) {
                if (!meldaNiaModelMeldaNiaArrayList.isEmpty()) {
                    adapter.favoriteDoors = ArrayList(meldaNiaModelMeldaNiaArrayList)
                    adapter.doorItems = adapter.buildDoorItems(meldaNiaModelMeldaNiaArrayList) as ArrayList
                    adapter.notifyDataSetChanged()
                }
            }

        }
        if ((0x62L and dirtyFlags) != 0L) {
            val adapter = android.support.v4.media.session.a_2.b(
                recyclerView, "recyclerView", searchResultsArrayList, "meldaNiaList",
                "null cannot be cast to non-null type io.alsavel.admin.adminDoor.prilaZo.meldaNia.adapter.MeldaNiaAdapter"
            ) as MeldaNiaAdapter
            if (searchResultsArrayList!!.size > 0) {
                if (!searchResultsArrayList.isEmpty()) {
                    try {
                        // Search results are appended, not swapped in. With 5 rows before and 8
                        // after the rebuild, notifyItemRangeInserted(5, 3) announces rows 5 to 7.
                        // This is correct only if the rebuilt list keeps the earlier rows first
                        // and unchanged.
                        val size = adapter.doorItems.size
                        adapter.favoriteDoors.addAll(searchResultsArrayList)
                        val updatedItems = adapter.buildDoorItems(adapter.favoriteDoors)
                        adapter.doorItems = updatedItems as ArrayList
                        adapter.notifyItemRangeInserted(size, updatedItems.size - size)
                    } catch (e: Exception) {
                        // If even the stack trace can't be formatted, an empty string takes its
                        // place so the remote log line is still sent under the adapter's TAG.
                        val stackTraceString = try {
                            Log.getStackTraceString(e)
                        } catch (e1: Exception) {
                            ""
                        }
                        val message = "updateMeldaNiaLIst : onException -> " + stackTraceString
                        BugfenderLogger.logRemote(adapter.TAG, message)
                    }
                }
            }

        }

    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0L
        }
    }

    /**
     * 0x40 is in every branch mask, so this alone refreshes all views.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40L
        }
        requestRebind()
    }

    /**
     * Local ids follow the registration order in executeBindings: 0 favoriteDoors, 1
     * searchResults, 2 isLoading, 3 isEmptyState, 4 hasFavorites. Unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                return onChangeAdapterModelFavoriteDoors(`object` as LiveData<java.util.ArrayList<MeldaNiaModel.FavouriteDoor>>?, fieldId)
            }

            1 -> {
                return onChangeAdapterModelSearchResults(
                    `object` as LiveData<java.util.ArrayList<MeldaNiaModel.FavouriteDoor>>?,
                    fieldId
                )

            }

            2 -> {
                return onChangeAdapterModelIsLoading(`object` as LiveData<Boolean>?, fieldId)
            }

            3 -> {
                return onChangeAdapterModelIsEmptyState(`object` as LiveData<Boolean>?, fieldId)
            }

            4 -> {
                return onChangeAdapterModelHasFavorites(`object` as LiveData<Boolean>?, fieldId)
            }
        }
        return false
    }

    /**
     * Only fieldId 0, a change to the LiveData as a whole, sets bit 1. The four handlers below set
     * 2, 4, 8 and 16 the same way, and none of them reads its LiveData argument.
     */
    private fun onChangeAdapterModelFavoriteDoors(liveData: LiveData<java.util.ArrayList<MeldaNiaModel.FavouriteDoor>>?, fieldId: Int): Boolean {

        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
            }
            return true
        }
        return false
    }

    private fun onChangeAdapterModelSearchResults(liveData: LiveData<java.util.ArrayList<MeldaNiaModel.FavouriteDoor>>?, fieldId: Int): Boolean {

        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
            }
            return true
        }
        return false
    }

    private fun onChangeAdapterModelIsLoading(liveData: LiveData<Boolean>?, fieldId: Int): Boolean {

        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4
            }
            return true
        }
        return false
    }

    private fun onChangeAdapterModelIsEmptyState(liveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8
            }
            return true
        }
        return false
    }
    private fun onChangeAdapterModelHasFavorites(liveData: LiveData<Boolean>?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 16
            }
            return true
        }
        return false
    }

    /**
     * 0x20 is in all five branch masks, so a new model makes the next bind re-read and re-register
     * every LiveData.
     */
    override fun setAdapterModel(adapterModel: MeldaNiaViewModel?) {
        mModel = adapterModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x20
        }
        // 33 is the id that setVariable accepts for this model.
        notifyPropertyChanged(33)
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (33 == variableId) {
            setAdapterModel(variable as MeldaNiaViewModel?)
            return true
        }
        return false
    }
}
