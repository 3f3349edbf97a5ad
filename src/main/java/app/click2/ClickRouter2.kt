/*
 * Routes one View click to one of fifteen actions chosen by the integer type fixed at
 * construction, casting the stored target to whatever that action expects. Several branches read
 * form fields from a data binding, check them, and publish the result to the view model wrapped in
 * a new ConsumableValue. Other branches open dialogs, reset a form, dismiss a dialog or open app
 * settings. Type 12 runs a Bluetooth door-opening attempt with a timeout. The only state is the
 * type and target pair, and a mismatched pair fails with a ClassCastException only when the view
 * is clicked.
 */
package app.click2

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import app.log.BugfenderLogger as TaggedLogger
import app.visitor.edit.EditVisitorDetailCallback
import app.visitor.request.EditVisitorDetailRequest
import app.dialogs.AccessModeDialog
import app.dialogs.DoorNameUpdateDialog
import app.card.details.CardFragment
import app.fragment.LocationOnFragment
import app.fragment.base.VisitorAccessGroupFragment
import app.ble.trigger.OpeningController
import app.prefs.CryptoPreferenceManager
import app.screens.KeyChainFragment
import app.search4.SearchFragment
import app.eventbus.ToastDispatcher
import accesslog3.AccessLogFilterFragment
import door.schedule.GaldaLinFragment
import door.schedule.GaldaLinAccessListener
import io.intercom.android.sdk.homescreen.HomeFragmentBase
import io.alsavel.R
import io.alsavel.core.logs.Logger
import io.alsavel.core.sdk.SdkManager
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelPulseButton
import badgelist.BadgeDialog
import multiselect.SelectionDialogFragment
import app.visitor.editdetail.PaymentFragmentHost
import app.cards.filter.CardFilterFragment
import ui.listener.SearchField
import com.selbevia.origo.api.ble.OrigoOpenRequestedBy
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/**
 * Click listener shared by several screens; [type] selects which action runs on [target].
 */
class ClickRouter2(@JvmField val type: Int, @JvmField val target: Any) : View.OnClickListener {
    /**
     * The target is cast again on each click, so one router instance always acts on the same
     * object, and nothing is checked before a click arrives.
     */
    override fun onClick(v: View) {
        when (type) {
            0 -> FragmentInputBinding.handleClick(target as FragmentInputBinding, v)
            1 -> {
                // Clearing happens only when the field has an EditText. onTextCleared runs after
                // the text is emptied, so whatever it reads already sees the empty field.
                val searchField = target as SearchField
                val editText = searchField.editText
                if (editText != null) {
                    editText.text?.clear()
                    searchField.onTextCleared()
                }
            }
            2 -> HomeFragmentBase.G(target as HomeFragmentBase, v)
            3 -> {
                val forward = target as AccessLogFilterFragment

                val binding = forward.binding
                // A null date text becomes "", so the isEmpty checks below treat an unset field
                // and a blank field the same way.
                val endDateString = binding.endDate.d() ?: ""
                val startDateString = binding.startDate.d() ?: ""
                // The parsed Date objects are used only in the ordering check. If either is null,
                // that check is skipped and the filter is applied.
                val endDate = binding.endDate.date
                val startDate = binding.startDate.date

                // Both dates must be set together, and the first may not lie after the second
                if (!TextUtils.isEmpty(endDateString) && TextUtils.isEmpty(startDateString) ||
                    TextUtils.isEmpty(endDateString) && !TextUtils.isEmpty(startDateString)
                ) {
                    // Reached when exactly one of the two date texts is filled, for example end
                    // "05/01" with an empty start. The filter is then left unchanged.
                    val context = forward.requireContext()
                    val message = forward.getString(R.string.valid_start_end_date)
                    ViewUtils.showMessage(context, message)
                } else if (!TextUtils.isEmpty(endDateString) && !TextUtils.isEmpty(startDateString) && endDate != null && startDate != null && endDate.after(startDate)) {
                    val context = forward.requireContext()
                    val message = forward.getString(R.string.event_filter_date)
                    ViewUtils.showMessage(context, message)
                } else {
                    // With no view model bound, a valid filter click does nothing.
                    val viewModel = binding.viewModel
                    if (viewModel != null) {
                        val filter = viewModel.filter
                        // The filter is mutated in place and the same object is posted. The !!
                        // throws if the view model holds no filter.
                        filter!!.endDateText = endDateString
                        filter.startDateText = startDateString
                        // Only the start date falls back to "". The end date, user name and
                        // location are copied as they are and may be null.
                        filter.startDate = viewModel.startDate.d() ?: ""
                        filter.endDate = viewModel.endDate.d()
                        filter.userName = viewModel.userName.d()
                        filter.location = viewModel.location.d()
                        viewModel.accessLogResult.j(ConsumableValue(filter))
                    }
                }
            }
            4 -> {
                val result = target as DoorNameUpdateDialog
                result.submitDoorName()
            }
            5 -> {
                val fragment = target as GaldaLinFragment
                val accessModes = fragment.accessModes
                // The dialog opens only after the access modes have been loaded. Before that the
                // click is ignored.
                if (accessModes != null) {
                    val dialog = AccessModeDialog()
                    val manager = fragment.requireActivity().supportFragmentManager
                    val title = fragment.requireContext().getString(R.string.txt_schedule_access_mode)
                    val subtitle = fragment.requireContext()
                        .getString(R.string.txt_when_the_schedule_is_active_the_selected_access_mode)
                    // The listener wraps the fragment, so the chosen mode is handed back to the
                    // same fragment that opened the dialog.
                    AccessModeDialog.showAccessModeDialog(
                        dialog,
                        manager,
                        title,
                        subtitle,
                        accessModes,
                        GaldaLinAccessListener(fragment)
                    )
                }
            }
            6 -> {
                val fragment = target as CardFragment
                val binding = fragment.binding
                // Resets the card format in every place it is held: the spinner position and its
                // placeholder text, the facility code visibility, the fragment's selected format,
                // and the format id and name on cardInfo. The !! on cardInfo throws if it is
                // unset.
                binding.accessSpinner.setSelection(0)
                binding.accessSpinner.editText?.setText(
                    fragment.requireContext().getString(R.string.select_card_format)
                )
                fragment.setFacilityCodeVisible(false)
                fragment.selectedCardFormat = null
                val navAction = fragment.cardInfo
                navAction!!.cardFormatId = null
                navAction.cardFormatName = null
            }
            7 -> {
                val dialog = target as BadgeDialog
                dialog.G(false, false)
            }
            8 -> {
                val fragment = target as CardFilterFragment
                val result = fragment.filterCardDetail
                val binding = fragment.binding
                // The card number stays "" when the view model, its LiveData or its current value
                // is missing.
                var cardNumber = ""
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val cardNumberLiveData = viewModel.cardNumber
                    if (cardNumberLiveData != null) {
                        val value = cardNumberLiveData.getValue() as String?
                        if (value != null) {
                            cardNumber = value
                        }
                    }
                }
                // The shared filterCardDetail object is overwritten field by field. The !! throws
                // if the fragment has none.
                result!!.cardNumber = cardNumber
                result.cardStatusSelected = fragment.cardStatusSelected
                result.cardStatusValue = fragment.cardStatusValue
                val statusText = binding.cardStatusInput.editText?.text.toString()
                result.cardStatusLabel = statusText
                val vm = binding.viewModel
                if (vm != null) {
                    // Without a view model the filter object is still updated but no event is
                    // posted.
                    vm.filterEvent.j(ConsumableValue(result))
                }
            }
            9 -> {
                val forward = target as PaymentFragmentHost
                val binding = forward.binding
                var countryCode = ""
                // The phone number is sent only when more than three characters of carrier number
                // are typed. With "123" an empty string is sent; with "1234" the full number with
                // its plus prefix is sent.
                if (binding.countryCodePicker.getEditText_registeredCarrierNumber().text.length > 3) {
                    countryCode = binding.countryCodePicker.fullNumberWithPlus
                }
                val forwardModel = binding.editVisitorDetailViewModel
                if (forwardModel != null) {
                    // Both location identifiers are read before validation. The customer one is
                    // used in the save call and the other goes into the request.
                    val directions = forward.lastLocationUuid()
                    val customerUuid = forward.lastLocationCustomerUuid()
                    val emailLiveData = forwardModel.toastMessage
                    // The value held in toastMessage is the one validated as the email address.
                    // Null is checked as "".
                    val emailValue = emailLiveData.d() as String?
                    if (!forwardModel.isValidEmail(emailValue ?: "")) {
                        val errorMessageResId: Int = R.string.valid_email_id
                        // On an invalid email, the string resource id is posted as the error and
                        // no request is built.
                        forwardModel.errorCodeEvent.j(errorMessageResId)
                    } else {
                        val nameLiveData = forwardModel.errorMessage
                        // The value held in errorMessage is the one validated as the full name. An
                        // invalid name ends the click without posting any error.
                        val nameValue = nameLiveData.d() as String?
                        if (forwardModel.isValidFullName(nameValue ?: "")) {
                            var effectiveEmail: String? = null
                            // The email is taken only when the held text is non-empty.
                            if (!TextUtils.isEmpty(emailLiveData.d() as CharSequence?)) {
                                effectiveEmail = emailLiveData.d() as String?
                            }
                            val request = EditVisitorDetailRequest(
                                effectiveEmail!!,
                                countryCode,
                                nameLiveData.d()!!,
                                directions
                            )
                            // The loading flag is raised before the save is launched. The callback
                            // is built on the same view model.
                            forwardModel.loadingEvent.j(true)
                            val subscription = forwardModel.subscription
                            // Without a subscription, the visitor id sent is "".
                            val visitorUuid = subscription?.uuid ?: ""
                            val callback = EditVisitorDetailCallback(forwardModel)
                            val repository = forwardModel.repository
                            val scope = repository!!.scope
                            // The save runs in the repository's coroutine scope, so onClick
                            // returns before it completes.
                            scope.launch {
                                repository.saveVisitorDetail(customerUuid, visitorUuid, request, callback)
                            }

                        }
                    }
                }

            }
            10 -> {
                val fragment = target as VisitorAccessGroupFragment
                val dialogItems = fragment.buildingAccessGroupOptions
                // The selection dialog opens only once the building access group options exist.
                if (dialogItems != null) {
                    val dialog = SelectionDialogFragment()
                    val title = fragment.requireContext().getString(R.string.txt_access)
                    val fragmentManager = fragment.requireActivity().supportFragmentManager
                    SelectionDialogFragment.showSelection(
                        dialog,
                        title,
                        dialogItems,
                        true,
                        fragmentManager
                    )
                }
            }
            11 -> {
                val dialog = target as DialogInterface
                dialog.dismiss()
            }
            12 -> {
                val button = target as AlsavelPulseButton
                val listener = button.listener

                // Nothing happens unless the button has a listener and the fragment holds keys.
                // The listener is assumed to be a KeyChainFragment.
                if (listener != null) {
                    val callback = listener as KeyChainFragment

                    if (callback.hasKeys) {
                        // A managed-device setting can block the Bluetooth opening. In that case a
                        // short toast is shown and no scan or open is attempted.
                        val isBluAllowed =
                            CryptoPreferenceManager.isPreferenceEnabled("mdm_setting_is_bluetooth_enabled")

                        if (!isBluAllowed) {

                            Toast.makeText(
                                callback.context, callback.getString(R.string.mdm_blue_button_disabled),
                                Toast.LENGTH_SHORT
                            ).show()

                        } else {
                            val devices = callback.eventBus.disabledDevices()
                            // The warning appears when Bluetooth is off or location is not
                            // permitted. Its device list comes from the event bus's disabled
                            // devices.
                            if (!callback.eventBus.isEnabled(DeviceTypeEnum.BLUETOOTH) || !callback.eventBus.isPermitted(DeviceTypeEnum.LOCATION)) {
                                // NFC is not needed for opening, so it is left out of the warning
                                var removedVisibility = ToastDispatcher(
                                    callback.context, devices
                                ).buildDeviceWarning()

                                    .replace(
                                        callback.getString(R.string.disabled_tap_to_see_more),
                                        callback.getString(R.string.disabled)
                                    )
                                    .replace("NFC and", "").replace("NFC, ", "")
                                // Before the long toast is shown, the warning's tap-to-see-more
                                // wording is replaced with the plain disabled text.
                                Toast.makeText(
                                    callback.context,
                                    removedVisibility,
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                // The button is set to in progress before the reader check. The
                                // out-of-range paths below report their status through
                                // onOpeningStatus.
                                callback.blueKeyButton.setState(AlsavelPulseButton.State.INPROGRESS)
                                // hasKeys is checked again together with scanner readiness. A
                                // scanner that is not ready is reported as OUT_OF_RANGE, the same
                                // as a reader that is out of range.
                                if (callback.hasKeys && callback.bleScanner.isReady()) {
                                    // The timeout task is posted to the main handler before any
                                    // opening attempt. Four seconds converts to 4000 milliseconds.
                                    callback.mainHandler.postDelayed(
                                        callback.timeoutTask,
                                        TimeUnit.MILLISECONDS.convert(4L, TimeUnit.SECONDS)
                                    )
                                    val closestLockTrigger = callback.bleScanner
                                    // Only the first favorite reader is tried. No other reader is
                                    // considered on this path.
                                    val favoriteDeviceWrapper =
                                        OpeningController.firstFavoriteReader()

                                    val inRange =
                                        closestLockTrigger.checkReaderInRange(favoriteDeviceWrapper)

                                    // Opening is attempted only when that reader is in range.
                                    if (inRange) {
                                        try {
                                            closestLockTrigger.openWithReader(
                                                favoriteDeviceWrapper,
                                                OrigoOpeningType.APPLICATION_SPECIFIC,
                                                OrigoOpenRequestedBy.DEFAULT
                                            )
                                            TaggedLogger.log(
                                                "ClosestLockTrigger",
                                                "Open reader"
                                            )
                                        } catch (exception: IllegalStateException) {
                                            // An IllegalStateException from opening restarts the
                                            // SDK singleton. Any other exception is logged and
                                            // swallowed. Neither path reports a status here.
                                            SdkManager.instance!!.restart()
                                        } catch (exception: Exception) {
                                            Logger.logException(exception)
                                        }
                                    }

                                    // An out-of-range reader reports the same status as a scanner
                                    // that is not ready.
                                    if (!inRange) {
                                        callback.onOpeningStatus(
                                            OrigoOpeningType.APPLICATION_SPECIFIC, OrigoOpeningStatus.OUT_OF_RANGE
                                        )
                                    }

                                } else {
                                    callback.onOpeningStatus(
                                        OrigoOpeningType.APPLICATION_SPECIFIC, OrigoOpeningStatus.OUT_OF_RANGE
                                    )
                                }
                            }
                        }
                    }

                }
            }
            13 -> {
                val fragment = target as SearchFragment
                fragment.G(false, false)
            }
            else -> {
                // Every type other than 0 to 13 lands here. The flag is set on the fragment before
                // app settings are opened, and the !! throws if locationUtils is unset.
                val fragment = target as LocationOnFragment
                fragment.awaitingAccessDialog = true
                fragment.locationUtils!!.openAppSettings()
            }
        }
    }
}
