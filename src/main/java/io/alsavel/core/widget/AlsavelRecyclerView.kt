/*
 * A list container that puts a swipe-to-refresh list and an empty-state view in one inflated
 * layout and relays their events to one listener. Pull-to-refresh and near-end scrolling both
 * reach the RecyclerViewListener given to setListener. The refresh and noDataFound properties
 * drive the spinner and the list's visibility, while showErrorState fills and reveals the
 * empty-state view. XML attributes can seed both properties at construction.
 */
package io.alsavel.core.widget

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBindings
import app.databinding3.ListViews
import io.alsavel.R
import app.startup.Styleables
import io.alsavel.core.utils.EndlessScrollListener

class AlsavelRecyclerView(
        context: Context,
        attrs: AttributeSet?
) : LinearLayout(context, attrs, 0), SwipeRefreshLayout.OnRefreshListener {

    companion object {

        /**
         * Reveals the empty state, fills its image, title and description, and always clears its
         * button text. When a spannable description is given, the empty state is also raised above
         * its siblings in z-order; with null it stays where it is.
         */
        @JvmStatic
        fun showErrorState(view: AlsavelRecyclerView, errorImageDrawableId: Int, errorTitle: Int
                           , description: String?, errorDescriptionSpannable: SpannableString? = null) {
            view.binding.run {
                emptyState.visibility = View.VISIBLE
                emptyState.errorImage = errorImageDrawableId
                emptyState.errorTitle = errorTitle
                emptyState.errorDescription = description
                emptyState.errorButtonText = null
                emptyState.errorDescriptionSpannable = errorDescriptionSpannable
                errorDescriptionSpannable?.let { emptyState.bringToFront() }
            }
        }
    }

    interface RecyclerViewListener {
        fun onRefresh()
        fun onLoadMore()
        fun onRetry()
        fun onError()
    }

    private lateinit var scrollListener: ScrollListener

    private var listener: RecyclerViewListener? = null

    /**
     * true hides the list but does not show the empty state, which is left to showErrorState.
     * false shows the list and hides the empty state.
     */
    var noDataFound: Boolean = true
        set(value) {
            field = value
            if (value) {
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyState.visibility = View.GONE
            }
        }

    /**
     * Mirrors the spinner. A swipe starts the spinner by itself and only forwards to the listener,
     * so the caller sets this back to false when loading ends.
     */
    var refresh: Boolean = false
        set(value) {
            field = value
            binding.swipeRefresh.isRefreshing = value
        }

    val binding: ListViews

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.recyclerview_container_lays, this, false)
        addView(view)

        val emptyState = ViewBindings.findChildViewById(view, R.id.emptyStateView) as AlsavelEmptyStateView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.emptyStateView))
        val recyclerView = ViewBindings.findChildViewById(view, R.id.recyclerview) as RecyclerView?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerview))
        val swipeRefresh = ViewBindings.findChildViewById(view, R.id.swipeRefreshLayout) as SwipeRefreshLayout?
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.swipeRefreshLayout))
        binding = ListViews(emptyState, recyclerView, swipeRefresh)

        // Index 1 is read as refresh and index 0 as noDataFound. With no attributes the defaults
        // above stand without their setters running, so visibility is whatever the layout
        // declares.
        if (attrs != null && this.context != null) {
            val typedArray = this.context!!.obtainStyledAttributes(attrs, Styleables.switchAttrs)
            refresh = typedArray.getBoolean(1, false)
            noDataFound = typedArray.getBoolean(0, true)
            typedArray.recycle()
        }

        // Created with loadMore true, so its onLoadMore always forwards. It is not attached to the
        // list until setListener is called.
        scrollListener = ScrollListener(this, true)
        binding.swipeRefresh.setColorSchemeResources(R.color.colorAccent)
        binding.swipeRefresh.setOnRefreshListener(this)
    }

    /**
     * Called by the SwipeRefreshLayout on a user pull. With no listener set, the pull only starts
     * the spinner.
     */
    override fun onRefresh() {
        this.listener?.onRefresh()
    }

    /**
     * Each call attaches the scroll listener again, so a second call registers the same listener
     * twice with the RecyclerView.
     */
    fun setListener(recyclerViewListener: RecyclerViewListener) {
        listener = recyclerViewListener
        binding.recyclerView.addOnScrollListener(scrollListener)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        binding.recyclerView.adapter = adapter
    }

    fun getRecyclerView(): RecyclerView = binding.recyclerView

    /** Asks the listener for the next page as the end of the list comes near.*/
    private class ScrollListener(
            private val view: AlsavelRecyclerView,
            private val loadMore: Boolean
    ) : EndlessScrollListener(0) {

        override fun onLoadMore() {
            // Reads the outer view's listener at call time, so a listener later replaced through
            // setListener receives the requests.
            if (loadMore) view.listener?.onLoadMore()
        }

        override fun onScrolledDown() {}

        override fun onScrolledUp() {}
    }

}
