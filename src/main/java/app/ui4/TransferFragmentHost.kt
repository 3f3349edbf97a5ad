/*
 * A visitor-type picker that supports single and multiple selection. onCreateView binds
 * SelectVisitorTypeViewModel, routes its message and error events to an error dialog and the
 * empty-state view, and seeds the preselected UUIDs from the arguments. onViewCreated then sets up
 * the toolbar and list and requests page 1. FetchVisitorTypesCoroutine fetches each page on the
 * repository's scope, and the refresh and load-more callbacks both go through loadPage, whose
 * currentPage guard skips a repeat request for the same page. Picks reach the caller through
 * listener, and the picker then dismisses itself.
 */
package app.ui4

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.databinding2.VisitorTypeBinding
import io.alsavel.R
import io.alsavel.admin.visitorManagement.selectVisitorType.service.FetchVisitorTypesCoroutine
import io.alsavel.admin.visitorManagement.selectVisitorType.viewModel.SelectVisitorTypeViewModel
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils as AppUtils
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.hide
import io.alsavel.core.utils.show
import io.alsavel.core.widget.AlsavelEmptyStateView
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.core.widget.searchView.service.AlsavelSearchService
import kotlinx.coroutines.launch
import app.log.BugfenderLogger
import unnamed.ItemDividerDecoration
import app.visitors.ui.VisitorTypeAdapter
import visitor3.VisitorTypeCallback
import visitortypelistener.VisitorTypeListener
import picker.VisitorTypeListener2
import visitor.type.SelectVisitorTypeResponse
import app.admin.base.BaseActivity2 as BaseFragment

/**
 * Acts as the recycler view's refresh/load-more listener and as the adapter's item listener, so
 * both call back into this fragment.
 */
class TransferFragmentHost : BaseFragment(),
    AlsavelRecyclerView.RecyclerViewListener, VisitorTypeListener {

    private lateinit var binding: VisitorTypeBinding
    private lateinit var adapter: VisitorTypeAdapter

    /**
     * Last page requested; DEFAULT_OFFSET (0) means none, so the first request for page 1 passes
     * loadPage's guard.
     */
    private var currentPage = DEFAULT_OFFSET
    /**
     * Sent as the fetch count, and used by onLoadMore to turn the adapter's item count into a page
     * number.
     */
    private val pageSize = 20
    /**
     * When null, picks are dropped, but the picker still dismisses.
     */
    var listener: VisitorTypeListener2? = null


    fun initialize() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = VisitorTypeBinding.inflate(
            inflater,
            container,
            false
        )

        // Scoped to this fragment, so the view model outlives view recreation while the fragment
        // lives.
        val viewModel = ViewModelProvider(this).get(SelectVisitorTypeViewModel::class.java)
        viewModel.messageEvent.observe(viewLifecycleOwner) {
            // The dialog appears only when consume() returns non-null, the fragment still has a
            // context, and the message is not empty.
            if (it.consume() != null) {
                val message = it.value
                context?.let {
                    if (!TextUtils.isEmpty(message)) {
                        PolicyManager.showErrorDialog(requireContext(), message!!)
                    }
                }
            }
        }
        viewModel.errorEvent.observe(viewLifecycleOwner) {
            if (it.consume() != null) {
                val message = it.value
                context?.let {
                    // NoResponse and the fallback branch render the same icon and title with the
                    // raw message as detail; only NoInternet uses a localized detail string.
                    if (message == AlsavelSearchService.Error.NoResponse.name) {
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            message
                        )
                    } else if (message == AlsavelSearchService.Error.NoInternet.name) {
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_no_internet,
                            R.string.no_internet_connection_title,
                            requireContext().getString(R.string.no_internet_connection_detail)
                        )
                    } else {
                        AlsavelEmptyStateView.setError(
                            binding.emptyState,
                            R.drawable.ic_something_wrong,
                            R.string.something_went_wrong_title,
                            message
                        )
                    }
                }
            }
        }

        binding.viewModel = viewModel

        // Multi-selection takes a list of preselected UUIDs and sets hasMore, which onViewCreated
        // reads to show the confirm card; single selection takes at most one UUID and clears it.
        if (arguments?.getBoolean("IS_MULTI_SELECTION_VISITOR_TYPE") == true) {
            val selectedVisitorType = arguments?.getStringArrayList("MULTI_SELECTED_VISITOR_TYPE_UUD")
            binding.viewModel?.apply {
                // A missing argument leaves an empty list rather than null.
                selectedVisitorTypes = ArrayList<String>().apply {
                    selectedVisitorType?.let {
                        addAll(it)
                    }
                }
                hasMore = true
            }
        } else {
            val selectedVisitorType = arguments?.getString("SELECTED_VISITOR_TYPE_UUID")
            binding.viewModel?.apply {
                selectedVisitorTypes = ArrayList<String>().apply {
                    selectedVisitorType?.let {
                        add(it)
                    }
                }
                hasMore = false
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lets data-bound LiveData in the layout update with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        binding.toolbar.run {
            setNavigationIcon(R.drawable.ic_back_arrow)
            setNavigationOnClickListener {
                dismiss()
            }
            title = requireContext().getString(R.string.title_select_visitor_type)
        }

        adapter =
            VisitorTypeAdapter(this@TransferFragmentHost)
        binding.recyclerView.run {
            setAdapter(adapter)
            getRecyclerView().addItemDecoration(
                ItemDividerDecoration(
                    requireContext(),
                    ContextCompat.getColor(requireContext(), R.color.dividerColor),
                    requireContext().resources.getDimension(R.dimen.dp20)
                )
            )
            setListener(this@TransferFragmentHost)
        }

        // currentPage is still 0 here, so page 1 is always fetched.
        loadPage(page = DEFAULT_OFFSET + 1)

        // Single selection gets no confirm step; a tap closes the picker through
        // onVisitorTypeSelected.
        if (binding.viewModel?.hasMore == true) {
            binding.cardView.show()
            binding.button.setOnClickListener { confirmSelection() }
        } else {
            binding.cardView.hide()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    private fun loadPage(page: Int) {
        if (currentPage == page) return  // If the page didn't change don't process it again
        currentPage = page

        binding.viewModel?.let { viewModel ->
            val context = requireContext()
            val locationUuid = getLocationUuid()
            val count = pageSize
            // The spinner is set before the network check; the offline branch clears it itself.
            viewModel.loadingState.setValue(true)
            if (AppUtils.SystemUtils.isNetworkAvailable(context)) {
                val callback = VisitorTypeCallback(
                    viewModel,
                    page
                )
                val repository = viewModel.visitorTypeRepository
                repository.scope.launch {
                    FetchVisitorTypesCoroutine(repository, locationUuid, page, count, callback).run()
                }
            } else {
                // Resetting to 0 lets the next request for this page pass the guard instead of
                // being skipped; the NoInternet event is drawn by the errorEvent observer.
                currentPage = DEFAULT_OFFSET
                viewModel.loadingState.setValue(false)
                viewModel.loading.setValue(true)
                viewModel.errorEvent.setValue(
                    ConsumableValue(
                        AlsavelSearchService.Error.NoInternet.name
                    )
                )
            }
        }
    }

    override fun onRefresh() {
        // Reset first, or loadPage(1) would return early whenever page 1 was the last page
        // requested.
        currentPage = DEFAULT_OFFSET
        loadPage(DEFAULT_OFFSET + 1)
    }

    override fun onLoadMore() {
        binding.viewModel?.let {
            val totalItem = adapter.getItemCount()
            val totalCount = it.pageSize
            // Further pages are requested only while the adapter holds fewer items than the view
            // model's pageSize.
            if (totalItem < totalCount) {
                // With 20 items this gives 20/20+1 = page 2; 35 items also give page 2, which the
                // guard skips if page 2 was the last request.
                loadPage((adapter.getItemCount() / pageSize) + 1)
            }
        } ?: run {
            // Reached only when the binding has no view model; nothing is loaded.
            BugfenderLogger.log(
                "SelectVisitorTypeDialog",
                "ViewModel not initialised while attempting to add adapter"
            )
        }
    }

    override fun onError() {
    }

    override fun onRetry() {}

    /**
     * Single-selection path: forwards the tapped type and closes at once.
     */
    override fun onVisitorTypeSelected(selectedVisitorType: SelectVisitorTypeResponse.VisitorType) {
        listener?.onVisitorTypeSelected(selectedVisitorType)
        dismiss()
    }

    /**
     * Multi-selection's confirm button: the checked types go to the listener, then the picker
     * closes.
     */
    private fun confirmSelection() {
        listener?.let { listener ->
            val list = ArrayList<SelectVisitorTypeResponse.VisitorType>()
            // Keeps only items flagged isSelected, in adapter order; an empty list is still
            // delivered.
            adapter.visitorTypes.forEach { if (it.isSelected) list.add(it) }
            listener.onVisitorTypesSelected(list)
        }
        // Runs even with no listener, so the picker always closes.
        dismiss()
    }

    companion object {
        private const val DEFAULT_OFFSET = 0
    }
}
