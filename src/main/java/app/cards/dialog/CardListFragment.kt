/*
 * Shows the access cards of one user, backed by a CardListViewModel taken from the host activity,
 * and lets an admin edit, deactivate, reactivate, clear, delete or re-add them. onAttach copies
 * the user and location scope from the activity intent. onCreateView inflates the binding and
 * registers the LiveData observers. onViewCreated then creates a default filter, starts the first
 * load (or sets an offline error) and builds the adapter, so the menu and result handlers depend
 * on that order. Row actions go to repository calls with callbacks, to confirm dialogs or to view
 * model status updates. Results from the detail and filter screens come back through two
 * activity-result launchers, which patch the adapter's list in place or reload it, while card
 * statuses and types from the view model are saved as JSON in preferences.
 */
package app.cards.dialog

import android.app.Activity
import io.alsavel.core.base.BaseFragment.Companion.obtainViewModel
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import dagger.hilt.android.internal.managers.ViewComponentManager
import io.alsavel.R
import io.alsavel.admin.cardList.viewModel.CardListViewModel
import app.admin.base.BaseAdminFragment
import io.alsavel.core.firebase.EventManager
import io.alsavel.core.policy.PolicyManager
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import app.cardlist.callback.DeactivatePassCallback
import app.cardlist.callback.MobileInviteResendCallback
import app.cardlist.callback.FoundPassCallback
import app.cardmenu.CardListAdapter
import app.cardmenu.SelectionListener
import app.cardlist.CardListModel.CardData
import app.cardlist.CardStatusModel
import app.model2.UserRoleModel
import androidx.activity.result.ActivityResult
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.user.model.UserInfo
import app.adapters.InflateGsonHelper
import app.databinding2.CardListBinding
import app.admin.base.ConfirmDialog
import app.hilt.fragment2.SecondFunctionObserver
import app.filter4.CardStatusFilter
import app.adapters.Utilities
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import application.MobileApplication
import java.util.Locale

/**
 * Acts as the refresh listener of its own SwipeRefreshLayout, the selection listener for invite
 * rows and the popup-menu callback of its adapter, so every row interaction comes back to this
 * class.
 */
class CardListFragment : BaseAdminFragment(), SwipeRefreshLayout.OnRefreshListener, SelectionListener,
    CardListAdapter.CardMenuCallback {

    /**
     * Used as the tag for Utilities.logWithTag and the remote logger calls.
     */
    override val TAG = "CardListFragment"

    /**
     * Assigned in onViewCreated only when binding.viewModel is non-null; removeCardAt,
     * updateSelectedCard and onCardDetailResult read it without a check, so they need that
     * assignment to have happened.
     */
    lateinit var adapter: CardListAdapter
    /**
     * Set in onCreateOptionsMenu; updateFilterIcon needs it, so a filter result can only update
     * the icon once the menu exists.
     */
    private lateinit var optionMenu: Menu
    lateinit var binding: CardListBinding
    /**
     * Sentinel edit index: sent as edit_card_index when adding a card, and compared on return to
     * tell an added card from an edited one.
     */
    val noCardIndex = -1
    /**
     * Replaced with a default instance on each onViewCreated and with the deserialized copy on
     * each filter result; the view model is given the same reference each time.
     */
    private lateinit var filterCardDetail: CardStatusFilter
    /**
     * These four fields come from the host intent in onAttach (missing extras give "" or true) and
     * are passed unchanged to the detail screen.
     */
    var LOCATION_UUID_OF_USER: String = ""
    var card_user_name: String = ""
    var userUuid: String = ""
    var isDeleteUserCard: Boolean = true

    companion object {
        const val DEFAULT_POSITION: Int = 0
    }
    /**
     * Registered as property initializers so both launchers exist before the fragment reaches the
     * started state, which registerForActivityResult requires.
     */
    private val cardDetailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onCardDetailResult(it) }

    private val filterLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onFilterResult(it) }

    val getFilterCardDetail: CardStatusFilter get() = filterCardDetail

    /**
     * Starts the detail activity by class name; the card goes as Gson JSON (a null card, as used
     * for add_card, serializes to the text null), and the result returns to onCardDetailResult.
     */
    fun openCardDetail(screenType: String, mCard: CardData?, pos: Int?) {
        val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity").apply {
            putExtra("fragment_type", 1001008L)
            putExtra("card_screen_type", screenType)
            putExtra("edit_card_index", pos)
            putExtra("card_add_data", Gson().toJson(mCard))
            putExtra("user_uuid", userUuid)
            putExtra("LOCATION_UUID_OF_USER", LOCATION_UUID_OF_USER)
            putExtra("card_user_name", card_user_name)
            putExtra("is_delete_user_card", isDeleteUserCard)
        }
        cardDetailLauncher.launch(intent)
    }

    /**
     * Shows the filled icon whenever the current filter differs from the default one, so the user
     * can see that results are narrowed.
     */
    fun updateFilterIcon() {
        if (getFilterCardDetail.isDefaultFilter())
            optionMenu.findItem(R.id.action_filter_card).setIcon(R.drawable.ic_filter)
        else
            optionMenu.findItem(R.id.action_filter_card).setIcon(R.drawable.ic_filter_filled)
    }

    override fun onMenuAction(cardData: CardData, position: Int, item: MenuItem) {
        when (item.itemId) {
            R.id.action_edit -> {
                openCardDetail("edit_card", cardData, position)
            }
            R.id.action_deactivate -> {
                // The first element is true only when a card_uuid was found for the last opened
                // location; the second call then returns that same uuid.
                if (getCardDataIfAvailable(cardData).first) {
                    binding.viewModel?.let {
                        val customerUUID = cardData.customer_uuid
                        val cardID = getCardDataIfAvailable(cardData).second ?: ""
                        // Setting isDeleting to true shows progress through the isDeleting
                        // observer before the repository call starts.
                        it.isDeleting.value = true
                        it.cardListRepository.deactivatePass(customerUUID, cardID, DeactivatePassCallback(it, position))
                    }
                } else {
                    // No card exists at the last opened location, so the user gets a message and a
                    // stack trace is logged from a new exception that carries the card as JSON.
                    context?.let { ViewUtils.showMessage(it, it.getString(R.string.required_card_data_unavailable)) }
                    val exception = Exception("CARD_DATA_NOT_AVAILABLE_EXCEPTION :ACTION_DEACTIVATE: "+Gson().toJson(cardData))
                    Utilities.logWithTag("onMenuAdapterItemClick: action_deactivate -> ", getStackTraceString(exception),TAG)
                }
            }
            R.id.action_activate -> {
                if (getCardDataIfAvailable(cardData).first) {
                    binding.viewModel?.let {
                        val customerUUID = cardData.customer_uuid
                        val cardID = getCardDataIfAvailable(cardData).second ?: ""
                        it.isDeleting.value = true
                        it.cardListRepository.reactivatePass(customerUUID, cardID, FoundPassCallback(it, position))
                    }
                } else {
                    context?.let { ViewUtils.showMessage(it, it.getString(R.string.required_card_data_unavailable)) }
                    val exception = Exception("CARD_DATA_NOT_AVAILABLE_EXCEPTION :ACTION_ACTIVATE: "+Gson().toJson(cardData))
                    Utilities.logWithTag("onMenuAdapterItemClick: action_activate -> ", getStackTraceString(exception),TAG)
                }

            }
            // Picks the scope for clearing: admin and customer-scoped uses the selected customer
            // uuid, admin alone uses the first card location's uuid (or "" when there is none),
            // and non-admin sends the card id with an empty scope.
            R.id.action_clear_anti -> {
                if (isAdminMode()) {
                    if (isCustomerScoped()) {
                        binding.viewModel?.updateCardStatus(
                            cardData.uuid, getSelectedCustomerUuid() ?: "",
                            isAdminMode()
                        )
                    } else {
                        binding.viewModel?.updateCardStatus(
                            cardData.uuid, cardData.card_locations?.firstOrNull()?.location_uuid ?: "",
                            isAdminMode()
                        )
                    }
                } else {
                    binding.viewModel?.updateCardStatus(cardData.id, "", isAdminMode())
                }
            }
            // Admin mode identifies the card by uuid and other modes by id; deletion only happens
            // after the dialog is confirmed.
            R.id.action_delete -> {
                if (isAdminMode()) {
                    confirmDeleteCard(position, cardData.uuid)
                } else {
                    confirmDeleteCard(position, cardData.id)
                }
            }
        }
    }

    override fun onItemPositionChanged(cardData: CardData, position: Int) {
        // getString needs an attached fragment, so nothing happens while the context is null.
        if (context != null) {
            val currentCardStatus = cardData.status.lowercase()
            val cardDeletedStatus = getString(R.string.user_deleted).lowercase()
            // Case-insensitive substring test against the localized deleted label; only deleted
            // cards open the re-add screen at their position.
            if (currentCardStatus.contains(cardDeletedStatus)) {
                openCardDetail("re_add_card", cardData, position)
            }
        }
    }

    override fun getToolbarAction(): String {
        return "action_back"
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.cards_title)
    }

    /**
     * Re-fetches with the current search text and the status and type lists computed from the
     * filter, scoped to the last property, the user and the user's location.
     */
    override fun onRefresh() {
        binding.viewModel?.let {
            it.fetchCardsForUsers(
                getLastLocationCustomerUuid(),
                userUuid,
                LOCATION_UUID_OF_USER,
                getFilterCardDetail.searchText,
                getSelectedCardStatuses(),
                getCardTypes(),
                isAdminMode()
            )
        }
    }

    /**
     * The intent extras are read only when an activity is present; otherwise the fields keep their
     * defaults.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity == null) {
            return
        }

        LOCATION_UUID_OF_USER = requireActivity().intent.getStringExtra("LOCATION_UUID_OF_USER").orEmpty()
        card_user_name = requireActivity().intent.getStringExtra("card_user_name").orEmpty()
        userUuid = requireActivity().intent.getStringExtra("user_uuid").orEmpty()
        isDeleteUserCard = requireActivity().intent.getBooleanExtra("is_delete_user_card",true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps repeated calls from adding the menu items twice.
        menu.clear()
        inflater.inflate(R.menu.card_list_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
        // Stored before updateFilterIcon, which reads optionMenu and the filter set up in
        // onViewCreated.
        optionMenu = menu
        updateFilterIcon()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_card_list, container, false)
        // Taken from the activity, so the view model outlives this view; the observers use
        // viewLifecycleOwner and are removed when the view is destroyed.
        val viewModel = (activity as AppCompatActivity).obtainViewModel(CardListViewModel::class.java)
        // Each of these handlers acts only when consume() returns non-null.
        viewModel.cardsResult.observe(viewLifecycleOwner, Observer { storeCardStatuses(it) })
        viewModel.cardTypesResult.observe(viewLifecycleOwner, Observer { storeCardTypes(it) })
        viewModel.cardCountResult.observe(viewLifecycleOwner, Observer { removeCardAt(it) })

        // An empty list opens the add screen straight away with noCardIndex as the position.
        viewModel.isCardListEmpty.observe(viewLifecycleOwner, Observer {
            if (it) openCardDetail("add_card", null, noCardIndex)
        })
        viewModel.toastMessage.observe(viewLifecycleOwner, Observer { message -> message?.let { ViewUtils.showMessage(requireContext(), it) } })
        viewModel.isDeleting.observe(viewLifecycleOwner, Observer { deleting -> deleting?.let { showProgress(it) } })
        viewModel.selectedCard.observe(viewLifecycleOwner, Observer { updateSelectedCard(it, viewModel) })

        // The error dialog appears only for a consumed, non-empty message while the fragment is
        // attached.
        viewModel.cardUpdateResult.observe(viewLifecycleOwner, SecondFunctionObserver(14) { value ->
            val cardCleared = value as ConsumableValue<*>
            if (cardCleared.consume() != null) {
                val message = cardCleared.value as String?
                if (context != null && !TextUtils.isEmpty(message)) {
                    PolicyManager.showErrorDialog(requireContext(), message!!)
                }
            }
        })

        viewModel.selectedCard.observe(viewLifecycleOwner, Observer { updateSelectedCard(it, viewModel) })

        // onViewCreated reads binding.viewModel, so it must be set here before the view is
        // returned.
        binding.viewModel = viewModel
        // Makes the host call onCreateOptionsMenu.
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation closes the whole host activity, not just this fragment.
                requireActivity().finish(); true
            }
            R.id.action_filter_card -> {
                // The current filter goes out as JSON; the edited one comes back in
                // onFilterResult.
                val intent = Intent().setClassName(requireActivity(), "io.alsavel.admin.adminCore.DetailActivity").apply {
                    putExtra("fragment_type", 1001007L)
                    putExtra("filter_data", Gson().toJson(getFilterCardDetail))

                }
                filterLauncher.launch(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a screen view is recorded each time the screen returns to the
        // foreground.
        EventManager.getInstance2(requireContext())
        EventManager.screenView("Card List")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh default filter on each view creation means filter choices do not survive
        // recreation of the view.
        filterCardDetail = CardStatusFilter()
        binding.run {
            binding.lifecycleOwner = viewLifecycleOwner
            viewModel?.let {
                val adminMode = isAdminMode()
                val filter = getFilterCardDetail
                // getSelectedCardStatuses also writes selected, statusFilter and cardStatusValue
                // into the filter, so the filter must be created first.
                val selectedCardStatuses = getSelectedCardStatuses()
                val cardStatuses = getCardStatuses()
                val mCardTypes = getCardTypes()
                val selectedCustomerUuid = getLastLocationCustomerUuid()
                it.filterCardDetail = filter
                // Offline, no load is attempted; the view model gets its loading and refreshing
                // flags set and an error message instead.
                if (AlsavelUtils.SystemUtils.isNetworkAvailable(MobileApplication.application)) {
                    it.loadCardList(
                        adminMode,
                        selectedCardStatuses,
                        cardStatuses,
                        mCardTypes,
                        selectedCustomerUuid,
                        userUuid,
                        LOCATION_UUID_OF_USER,
                        null
                    )
                } else {
                    it.isLoading.value = false
                    it.isRefreshing.value = true
                    it.errorMessage.value = "NoInternet"
                }
            }
            refreshLayout.setOnRefreshListener(this@CardListFragment)
            refreshLayout.setColorSchemeResources(R.color.colorAccent)
            // Without a view model no adapter is built and the list stays empty; only a log line
            // is written.
            if (viewModel != null) {
                adapter = CardListAdapter(
                    context = context as? ViewComponentManager.FragmentContextWrapper,
                    showActions = isAdminMode(),
                    timeZone = getCardListScope(),
                    popupCallback = this@CardListFragment,
                    cardCallback = this@CardListFragment
                )
                cardList.adapter = adapter
            } else BugfenderLogger.log("AlsavelLogger", getString(R.string.view_model_not_initialize))

        }
    }

    /**
     * The dialog gets a CardRemoveClickListener holding this fragment, the card id and its
     * position.
     */
    fun confirmDeleteCard(mPosition: Int, cardId: String) {
        ConfirmDialog(
            requireContext(),
            CardRemoveClickListener(this@CardListFragment, cardId, mPosition),
            getString(R.string.alert_message_delete_card),
            requireActivity().getString(R.string.yes), requireActivity().getString(R.string.no)
        ).show()
    }

    /**
     * Resends the mobile invite by invitation id, with progress shown until the callback runs.
     */
    override fun onItemSelected(cardData: CardData) {
        binding.viewModel?.let {
            val inviteId = cardData.invitation.id
            it.isDeleting.value = true
            it.cardListRepository.resendMobileInvite(inviteId, MobileInviteResendCallback(it))
        }
    }

    /**
     * Reads the last opened location uuid from preferences (default "") and returns the card_uuid
     * of the first card location with that location_uuid. For example, locations [A→c1, B→c2] with
     * B stored give (true, c2). An empty list, no match, a null card_uuid or any exception give
     * (false, null).
     */
    fun getCardDataIfAvailable(cardData: CardData): Pair<Boolean, String?> {
        try {
            if (!cardData.card_locations.isNullOrEmpty()) {
                val lastLocationOpenedCardUuid = CryptoPreferenceManager.sharedPreferences.getString(
                    "last_property_location_opened_by_user", ""
                )
                var requiredCardForActivation: String? =null
                // Holds the count of card locations, not a list.
                val list = cardData.card_locations.size
                for (i in 0 until list) {
                    if (cardData.card_locations[i].location_uuid == lastLocationOpenedCardUuid){
                        requiredCardForActivation = cardData.card_locations[i].card_uuid
                        break
                    }
                }
                if (requiredCardForActivation==null) {
                    return Pair(false, null)
                }else {
                    return Pair(true, requiredCardForActivation)
                }
            }else {
                return Pair(false, null)
            }
        } catch (e:Exception) {
            BugfenderLogger.logRemote(TAG,"getCardDataIfAvailable : onException -> "+getStackTraceString(e))
        }
        return Pair(false, null)
    }

    /**
     * When the filter already has a selected array, the cached cardStatusValue is returned.
     * Otherwise an array is built and cached, and because it is non-empty even when all false,
     * later calls use the cache.
     */
    fun getSelectedCardStatuses(): ArrayList<String> {
        var resultCardStatus = ArrayList<String>()
        if (getFilterCardDetail.selected.isEmpty()) {
            // return if no cards statuses
            if (getCardStatuses().isEmpty()) return ArrayList()

            val finalArr = BooleanArray(getCardStatuses().size)
            val listNames = ArrayList<String>()
            val arrNames = ArrayList<String>()
            if (!getFilterCardDetail.isDefaultFilter()) {
                for (i in getCardStatuses().indices) {
                    // Outside admin mode, a non-default filter selects every status whose value
                    // lacks delet. For example, values Active, User Deleted and Lost Card give
                    // [Active, Lost_Card] and selected [true, false, true].
                    if (!isAdminMode() && !getCardStatuses()[i].value.lowercase(Locale.ROOT).contains("delet")) {
                        finalArr[i] = true
                        arrNames.add(getCardStatuses()[i].value.replace(" ","_"))
                        listNames.add(getCardStatuses()[i].label)
                    } else {
                        finalArr[i] = false
                    }
                }

                if (isAdminMode()) {
                    // Admin mode selects nothing and returns an empty list, with only the label
                    // set.
                    getFilterCardDetail.statusFilter = "All Status"
                } else {
                    resultCardStatus = arrNames
                    // joinToString uses ", " as the separator between labels.
                    getFilterCardDetail.statusFilter = listNames.joinToString()
                }
            } else {
                // The default filter selects no status, so the result stays empty.
                for (i in getCardStatuses().indices) {
                    finalArr[i] = false
                }
            }

            getFilterCardDetail.selected = finalArr
            getFilterCardDetail.cardStatusValue = resultCardStatus
            return resultCardStatus
        }
        return getFilterCardDetail.cardStatusValue
    }

    // Stack trace of the throwable, or an empty string if it cannot be built
    private fun getStackTraceString(throwable: Throwable): String {
        return try {
            Log.getStackTraceString(throwable)
        } catch (e: Exception) {
            ""
        }
    }

    /** Admin mode is the Mercury hardware's: cards by uuid through the Mercury card service. */
    fun isAdminMode(): Boolean = isMercuryHardware

    /**
     * Keeping state follows admin mode exactly.
     */
    fun isKeepState(): Boolean = isAdminMode()

    /** A customer-scoped role (customer admin) clears anti-passback for the whole customer. */
    fun isCustomerScoped(): Boolean = PolicyManager.isCustomerAdmin

    /**
     * These two methods return the same last property uuid; one is non-null and the other
     * nullable.
     */
    fun getLastLocationCustomerUuid(): String = getLastPropertyUuid()

    fun getSelectedCustomerUuid(): String? = getLastPropertyUuid()

    val userLocationUuid: String get() = LOCATION_UUID_OF_USER

    /** The card statuses stored by the statuses observer (user_card_status_keys). */
    fun getCardStatuses(): List<CardStatusModel> = loadUserCardStatusList().filterNotNull()

    /** The card types stored by the types observer (user_card_types_keys). */
    fun getCardTypes(): List<UserRoleModel> = loadUserRoleList()

    fun getUserModelList(): List<UserRoleModel> = getCardTypes()

    /** The selected location's time zone, in which the rows show card dates. */
    fun getCardListScope(): String {
        // A missing or empty stored location gives "", and so does a location or timezone missing
        // from the parsed JSON.
        val data = CryptoPreferenceManager.sharedPreferences.getString("last_property_location", null)
        if (TextUtils.isEmpty(data)) return ""
        return InflateGsonHelper.fromJson<UserInfo>(UserInfo::class.java, data)?.location?.timezone ?: ""
    }

    fun selectedFilter(): CardStatusFilter = getFilterCardDetail

    fun reloadCards() = onRefresh()

    /**
     * Shares the new editor through CryptoPreferenceManager.editor before applying it; apply
     * writes in the background.
     */
    private fun storeCardStatuses(result: ConsumableValue<List<CardStatusModel>>) {
        if (result.consume() != null) {
            val cards = result.value
            // An empty list leaves the stored user_card_status_keys as it was.
            if (!cards.isEmpty()) {
                val editor = CryptoPreferenceManager.sharedPreferences.edit()
                CryptoPreferenceManager.editor = editor
                editor.putString("user_card_status_keys", Gson().toJson(cards))
                CryptoPreferenceManager.editor?.apply()
            }
        }
    }

    private fun storeCardTypes(result: ConsumableValue<List<UserRoleModel>>) {
        if (result.consume() != null) {
            val cardTypes = result.value
            // An empty list is not written, so any card types stored earlier stay.
            if (cardTypes != null && cardTypes.isNotEmpty()) {
                val editor = CryptoPreferenceManager.sharedPreferences.edit()
                CryptoPreferenceManager.editor = editor
                editor.putString("user_card_types_keys", Gson().toJson(cardTypes))
                CryptoPreferenceManager.editor?.apply()
            }
        }
    }

    /**
     * -1 means nothing was removed. For example, removing row 2 of 5 notifies removal at 2 and
     * then rebinds rows 2 to 4 so their positions stay right.
     */
    private fun removeCardAt(result: ConsumableValue<Int>) {
        if (result.consume() != null) {
            val removedPosition = result.value
            if (removedPosition != -1) {
                // The currently selected row is never removed here.
                if (removedPosition != adapter.selectedPosition) {
                    adapter.cardList.removeAt(removedPosition)
                    adapter.notifyItemRemoved(removedPosition)
                    adapter.notifyItemRangeChanged(removedPosition, adapter.cardList.size)
                }
                // Recomputed even when the removal was skipped; true opens the add screen through
                // the isCardListEmpty observer.
                binding.viewModel?.isCardListEmpty?.value = adapter.itemCount <= 0
            }
        }
    }

    private fun updateSelectedCard(result: ConsumableValue<CardData>, model: CardListViewModel) {
        // selectedPosition is read when the value is delivered.
        if (result.consume() != null) {
            // Replaces the row at the view model's selected position with the delivered card.
            adapter.updateCard(result.value, model.selectedPosition)
        }
    }

    private fun onFilterResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activityResult.data?.let { returnIntent ->
                filterCardDetail = Gson().fromJson(returnIntent.getStringExtra("filter_data"), CardStatusFilter::class.java)
                binding.viewModel?.filterCardDetail = selectedFilter()
                updateFilterIcon()
                reloadCards()
            }
        }
    }

    /**
     * Only RESULT_OK with data is handled; card_add_data is parsed with Gson, which gives null
     * when the extra is missing.
     */
    private fun onCardDetailResult(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val data = activityResult.data
            if (data != null) {
                val updateCardDetail = Gson().fromJson(data.getStringExtra("card_add_data"), CardData::class.java)
                // A missing edit_card_index falls back to noCardIndex: a newly added card.
                if (data.getIntExtra("edit_card_index", noCardIndex) == noCardIndex) {
                    try {
                        // The new card goes on top only if it belongs to the user (Mercury) or
                        // location shown and no filter is active; otherwise the list is reloaded.
                        val matches = if (isMercuryHardware) userUuid == updateCardDetail.user_uuid
                            else LOCATION_UUID_OF_USER == updateCardDetail.location_uuid
                        if (matches && getFilterCardDetail.isDefaultFilter()) {
                            // The new card is put at the top, then the whole list is redrawn.
                            adapter.cardList.add(0, updateCardDetail)
                            adapter.notifyDataSetChanged()
                        } else if (data.getStringExtra("transparent_screen_type") == "re_add_card") {
                            binding.cardList.scrollToPosition(0)
                            reloadCards()
                        } else {
                            reloadCards()
                        }
                    } catch (ex: Exception) {
                        BugfenderLogger.logRemote(TAG, "registerForActivityResult : onException -> " + getStackTraceString(ex))
                    }
                } else {
                    // A null card on the edit path means the card was removed.
                    if (updateCardDetail == null && !getFilterCardDetail.isDefaultFilter()) {
                        reloadCards()
                    } else if (updateCardDetail == null) {
                        // The removal is skipped for the selected row. For example, index 3 with
                        // selectedPosition 3 leaves the list unchanged.
                        val index = data.getIntExtra("edit_card_index", noCardIndex)
                        if (index != adapter.selectedPosition) {
                            adapter.cardList.removeAt(index)
                            adapter.notifyItemRemoved(index)
                            adapter.notifyItemRangeChanged(index, adapter.cardList.size)
                        }
                    } else {
                        // An edited card replaces the row at the index returned by the detail
                        // screen.
                        adapter.updateCard(updateCardDetail, data.getIntExtra("edit_card_index", noCardIndex))
                    }
                }
                // Any handled result recomputes emptiness, so removing the last card opens the add
                // screen again.
                binding.viewModel?.isCardListEmpty?.value = adapter.itemCount <= 0
            }
        }
    }
}
