/*
 * Routes LiveData updates from several screens through one observer, using caseIndex to choose
 * which fragment the owner is cast to and which payload type t is cast to. Each branch first calls
 * consume() on the ConsumableValue and acts only when that returns non-null, then reads the
 * payload through value. Depending on the branch, it validates and submits a card form, stores
 * serialized data in SharedPref, returns an activity result, launches DetailActivity, handles
 * Bluetooth enabling and permissions, navigates, or fills a list's error state. The owner's type
 * must match caseIndex, because every branch begins with a hard cast.
 */
package app.card.details

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import registration.ApiResponse
import app.cards.dialog.CardListFragment
import app.card.callbacks.CardNumberCheckCallback
import app.fragment.LocationOnFragment
import app.customattributes.CustomAttributesModel
import app.directory2.UserDetail
import app.location3.LocationListFragment
import app.model.EventUUID
import app.prefs.SharedPref
import app.registration.RegistrationLinkSpan
import app.registration.RegistrationListFragment
import customattributes.ui.SettingsFragment
import bluetooth2.BluetoothOnFragment
import com.google.gson.Gson
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.sdk.devices.DeviceTypeEnum
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelRecyclerView
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import nfc.ui.NfcFragment
import selectday.SelectDayFragment

/**
 * Observer shared by several fragments; [caseIndex] selects which fragment's handling runs.
 */
class ResultObserver constructor(
    val owner: BaseFragment,
    val caseIndex: Int
) : Observer<Any?> {

    /**
     * Both casts depend on caseIndex. If the owner has a different fragment type, the as-cast
     * throws ClassCastException. The generic argument of ConsumableValue is not checked at
     * runtime, so a wrong payload type only fails later, where value is used.
     */
    override fun onChanged(t: Any?) {
        when (caseIndex) {
            0 -> {
                // Card form submission. The checks run in order: facility code and card number
                // against the selected format's bit limits, then a required card number, then
                // activation and expiration dates, and finally a remote check or submitCard. Each
                // failure sets errorMessage or shows a message and returns, so no later check or
                // submission runs.
                val fr = owner as CardFragment
                val it = t as ConsumableValue<Boolean?>
                if (null != it.consume()) {
                    fr.hideKeyboard()
                    if (fr.hasCardFormats) {
                        // When a card is being edited and a number is required, a card format must
                        // be chosen before any field is checked.
                        if (fr.cardEditInProgress && fr.cardInfo.cardNumberRequired &&
                            fr.selectedCardFormat == null) {
                            ViewUtils.showMessage(
                                fr.requireContext(),
                                fr.requireContext().getString(R.string.card_format_mandatory)
                            )
                            return
                        }
                        // This is true only when a format is selected and the card number is
                        // required. Otherwise the bit-limit checks are skipped entirely.
                        val hasValidOption = fr.selectedCardFormat != null && fr.cardInfo.cardNumberRequired &&
                                fr.selectedCardFormat != null
                        if (hasValidOption) {
                            fr.selectedCardFormat?.let { option ->
                                if (option.isFacilityCodeVisibility) {
                                    // The facility code is read from scheduleInput and the card
                                    // number from nameInput. Both must parse as Long before their
                                    // bit limits are compared.
                                    val raw = fr.binding.scheduleInput.text
                                    // The facility code is checked only when the format shows it;
                                    // the card number below is range-checked in either case.
                                    if (raw.isNullOrEmpty()) {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext().getString(R.string.enter_facility_code)
                                        return
                                    }
                                    // A field that is not digits within Long range is rejected
                                    // with the facility code message.
                                    val value = raw.toString().toLongOrNull()
                                    if (value == null) {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext().getString(R.string.enter_facility_code)
                                        return
                                    }
                                    // The same bit count feeds the exceedsBits test and the
                                    // maximum shown in the facility_code_greater message, so the
                                    // message states the limit that was actually applied.
                                    val totalBits = option.totalFacilityCodeBits
                                    val maxVal = CardFragment.maxValueForBits(totalBits)

                                    if (CardFragment.exceedsBits(totalBits, value)) {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext()
                                            .getString(R.string.facility_code_greater, maxVal)
                                        return
                                    }
                                }
                                // run gives the card number check its own scope so that raw,
                                // totalBits and maxVal can reuse names from the facility block. A
                                // return inside it still leaves onChanged.
                                run {
                                    val raw = fr.binding.nameInput.text
                                    if (raw.isNullOrEmpty()) {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext()
                                            .getString(R.string.error_card_number_required)
                                        return
                                    }
                                    // A number that is not digits within Long range is rejected
                                    // here as well.
                                    val cardnumber = raw.toString().toLongOrNull()
                                    if (cardnumber == null) {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext()
                                            .getString(R.string.error_card_number_required)
                                        return
                                    }
                                    // The card number is limited by totalCardholderIdBits, not by
                                    // the facility code bits.
                                    val totalBits = option.totalCardholderIdBits
                                    val maxVal = CardFragment.maxValueForBits(totalBits)
                                    val offset = option.offset
                                    // The range error is raised only when offset is the string
                                    // "0". With any other offset, a number over the bit limit
                                    // passes this step.
                                    if (CardFragment.exceedsBits(totalBits, cardnumber) && offset == "0") {
                                        fr.binding.viewModel?.errorMessage?.value = fr.requireContext()
                                            .getString(R.string.card_number_greater,maxVal)
                                        return
                                    }
                                }
                            }
                        }
                    }

                    // This check applies whether or not formats exist. Without formats, it is the
                    // only card number check before the date rules.
                    if (fr.cardInfo.cardNumberRequired) {
                        if (TextUtils.isEmpty(fr.binding.nameInput.text)) {
                            fr.binding.viewModel?.errorMessage?.value = fr.getString(R.string.error_card_number_required)
                            return
                        }
                    }
                    // The date checks and the submission happen only when the form is editable and
                    // activationSettings is non-null. In every other case the user gets the
                    // select_badge_type message.
                    if (fr.editable && fr.activationSettings != null) {
                        // An empty activationDate field blocks submission unless the card info
                        // marks the activation date as optional.
                        if (!fr.cardInfo.activationDateOptional && TextUtils.isEmpty(fr.binding.addressInput.text.toString()) ) {
                            ViewUtils.showMessage(
                                fr.requireContext(),
                                fr.getString(R.string.select_valid_activation_date)
                            )
                            return
                        }
                        // The expiration date counts as missing when the field is empty or,
                        // ignoring case, equals dateNotSetText. That placeholder text therefore
                        // cannot pass as a date.
                        if (!fr.cardInfo.expirationDateOptional && (TextUtils.isEmpty(fr.binding.noteInput.text.toString()) ||
                                fr.binding.noteInput.text.toString().equals(
                                    fr.dateNotSetText,
                                    true
                                ))) {
                            ViewUtils.showMessage(
                                fr.requireContext(),
                                fr.getString(R.string.select_valid_expiration_date)
                            )
                            return
                        }
                        // On Mercury hardware with card formats and a required number, the number
                        // is first checked through the repository instead of being submitted
                        // directly.
                        if (fr.isMercuryHardware() && fr.hasCardFormats && fr.cardInfo.cardNumberRequired) {
                            // Inside this run block, this is the view model, so cardRepository and
                            // isAddingCard are its members and CardNumberCheckCallback receives
                            // the view model.
                            fr.binding.viewModel?.run {
                                val customerUUID = fr.getLastPropertyUuid()
                                val cardNumber = fr.binding.nameInput.text.toString()
                                // isAddingCard is set to true before the asynchronous check
                                // starts.
                                isAddingCard.value = true
                                cardRepository.isCardNumberValid(
                                    customerUUID,
                                    cardNumber,
                                    CardNumberCheckCallback(this)
                                )
                            }
                        } else {
                            fr.submitCard()
                        }
                    } else {
                        ViewUtils.showMessage(
                            fr.requireContext(),
                            fr.getString(R.string.select_badge_type)
                        )
                    }
                }
            }
            1 -> {
                // Stores the card types for later reads. The consumed list is only tested for
                // null; the list that gets stored is read again through value.
                val fr = owner as CardListFragment
                val it = t as ConsumableValue<List<*>?>
                val list = it.consume()
                if (null != list) {
                    (it.value)?.let { cardTypes ->
                        if (cardTypes.isNotEmpty()) {
                            val dataToStore = Gson().toJson(cardTypes)
                            // A new editor replaces the shared SharedPref.editor before writing.
                            // apply commits the change asynchronously.
                            SharedPref.editor = SharedPref.sharedPreferences.edit()
                            SharedPref.editor?.putString("user_card_types_keys", dataToStore)
                            SharedPref.editor?.apply()
                        }
                    }
                }
            }
            2 -> {
                // Returns the custom attributes to the caller of the hosting activity, then closes
                // it.
                val fr = owner as SettingsFragment
                val it = t as ConsumableValue<CustomAttributesModel?>?
                if (it != null && null != it.consume()) {
                    (it.value)?.let {
                        // A null or empty attribute list leaves the activity open without setting
                        // a result.
                        if (!it.customAttributesList.isNullOrEmpty()) {
                            // The activity check keeps requireActivity from throwing when the
                            // fragment is detached.
                            if (null != fr.activity) {
                                val intent = Intent()
                                // The whole model is serialized with Gson, not only its list, and
                                // stored under custom_attributes_response.
                                val paramsValue = Gson().toJson(it)
                                intent.putExtra("custom_attributes_response", paramsValue)
                                fr.requireActivity().setResult(Activity.RESULT_OK, intent)
                                fr.requireActivity().finish()
                            }
                        }
                    }
                }
            }
            3 -> {
                // Opens the location edit screen for the index that was emitted.
                val fr = owner as LocationListFragment
                val it = t as ConsumableValue<Int?>
                val index = it.consume()
                if (null != index) {
                        // The payload is read through value as a Number. A value of -1 launches
                        // nothing.
                        val data = (it.value as Number).toInt()
                        if (data != -1) {
                            val intent = Intent(fr.activity, DetailActivity::class.java)
                            intent.putExtra("add_location_index", data)
                            // The user UUID comes from the fragment's locationList, and the
                            // current locationData is passed as JSON.
                            intent.putExtra("location_user_uuid", fr.locationList.data.uuid)
                            intent.putExtra("added_location_data", Gson().toJson(fr.binding.viewModel?.locationData))
                            intent.putExtra("fragment_type", 1001003L)
                            intent.putExtra("location_screen_type", "edit_location")
                            intent.putExtra("location_building_access", true)
                            // The intent goes through the fragment's resultLauncher, so the
                            // fragment handles whatever DetailActivity returns.
                            fr.resultLauncher.launch(intent)
                        }
                    }
            }
            4 -> {
                // Chooses between opening PIN details and user groups.
                val fr = owner as UserDetailFragment
                val it = t as ConsumableValue<EventUUID?>
                if (null != it.consume()) {
                    val data = it.value
                    // The hardware type decides which id is used: forMercury on Mercury hardware,
                    // forAC otherwise.
                    if (fr.isMercuryHardware()) {
                        // A null payload or an empty id for the current hardware falls back to
                        // openUserGroups.
                        if (data != null && data.forMercury.isNotEmpty()) {
                            fr.openPinDetails(data.forMercury)
                        } else {
                            fr.openUserGroups()
                        }
                    } else {
                        if (data != null && data.forAC.isNotEmpty()) {
                            fr.openPinDetails(data.forAC)
                        } else {
                            fr.openUserGroups()
                        }
                    }
                }
            }
            5 -> {
                // Opens DetailActivity for a user selected in the list.
                val fr = owner as ViewAllFragment
                val it = t as ConsumableValue<UserDetail?>
                val data = it.consume()
                if (null != data) {
                    it.value?.let {
                        // A null or empty uuid, or a detached fragment, opens nothing.
                        if ((it.uuid ?: "").isNotEmpty() && fr.context != null) {
                            val intent = Intent(fr.requireContext(), DetailActivity::class.java)
                            intent.putExtra(
                                "fragment_type",
                                1001002L
                            )
                            // The user detail reaches DetailActivity through SharedPref under
                            // pref_intent_user_detail_model. The intent itself carries only the
                            // fragment type.
                            val dataToStore: String = Gson().toJson(it)
                            SharedPref.editor = SharedPref.sharedPreferences.edit()
                            SharedPref.editor?.putString("pref_intent_user_detail_model", dataToStore)
                            // The editor is replaced and applied before launch, so the preference
                            // is updated in memory before the next screen starts.
                            SharedPref.editor?.apply()
                            fr.resultLauncher.launch(intent)
                        }
                    }
                }
            }
            6 -> {
                // Turns Bluetooth on after a non-empty string is emitted, provided the device
                // supports a Bluetooth device type.
                val fragment = owner as BluetoothOnFragment
                val `object` = t as ConsumableValue<String?>
                if (null != `object`.consume() && !TextUtils.isEmpty(
                        `object`.value
                    )
                ) {
                    // Both checks keep requireContext and requireActivity below from throwing when
                    // the fragment is detached.
                    if (fragment.activity != null && fragment.context != null) {
                        val hasBluetoothDevice =
                            fragment.supportedDevicesContainer.isAvailableOfType(
                                DeviceTypeEnum.BLUETOOTH
                            )
                        if (hasBluetoothDevice) {
                            val runtimePermissions = fragment.runtimePermissions
                            var isPermissionGranted: Boolean
                            // Below Android 12 (API S), this branch treats the permissions as
                            // granted. From API S on, all three of BLUETOOTH_SCAN,
                            // BLUETOOTH_CONNECT and BLUETOOTH_ADVERTISE must be held.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                isPermissionGranted = true
                            } else {
                                isPermissionGranted =
                                    runtimePermissions.hasPermissions(
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_CONNECT,
                                        Manifest.permission.BLUETOOTH_ADVERTISE
                                    )
                            }


                            if (isPermissionGranted) {
                                val ctx = fragment.requireContext()
                                val bluetoothManager: BluetoothManager =
                                    ctx.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                                val bluetoothAdapter: BluetoothAdapter = bluetoothManager.adapter
                                // If requestBluetoothEnable throws, the system Bluetooth settings
                                // screen opens instead. It opens only when some activity resolves
                                // that intent, and any failure there is swallowed.
                                try {
                                    fragment.requestBluetoothEnable(bluetoothAdapter)
                                } catch (e: Exception) {
                                    // Fall back to the system Bluetooth settings screen
                                    val openSettingsIntent = Intent()
                                    openSettingsIntent.action =
                                        Settings.ACTION_BLUETOOTH_SETTINGS
                                    try {
                                        if (openSettingsIntent.resolveActivity(
                                                ctx.packageManager
                                            ) != null
                                        ) ctx.startActivity(
                                            openSettingsIntent
                                        )
                                    } catch (ignored: Exception) {
                                    }
                                }
                                // navigateNext runs after both the direct request and the settings
                                // fallback, so moving on does not depend on Bluetooth actually
                                // being enabled.
                                fragment.navigateNext()
                            } else {
                                // Without the permissions, a request for the three Bluetooth
                                // permissions is launched on Android 12 or later. No navigation
                                // happens on this path.
                                if (AlsavelUtils.SystemUtils.isAndroid12OrLater) {
                                    val permissions = arrayOf(
                                        Manifest.permission.BLUETOOTH_SCAN,
                                        Manifest.permission.BLUETOOTH_ADVERTISE,
                                        Manifest.permission.BLUETOOTH_CONNECT
                                    )
                                    fragment.permissionLauncher.launch(permissions)
                                }
                            }
                        } else {
                            // When no Bluetooth device type is available, the user is told and the
                            // activity closes.
                            val ctx = fragment.requireContext()
                            val message = fragment.getString(R.string.ble_not_support)
                            // A failing Toast is logged, including its message when there is one,
                            // and the activity still finishes.
                            try {
                                Toast.makeText(ctx, message, Toast.LENGTH_LONG).show()
                            } catch (e: Exception) {
                                Log.e("Toaster", "supposedly Toast: $message", e)
                                if (e.message != null) {
                                    Log.e("Toaster", "toast exception: " + e.message)
                                }
                            }
                            fragment.requireActivity().finish()
                        }
                    }
                }
            }
            7 ->{
                // A non-empty emitted string moves the location-on screen forward.
                val fragment = owner as LocationOnFragment
                val `object` = t as ConsumableValue<String?>
                if (null != `object`.consume() && !TextUtils.isEmpty(
                        `object`.value
                    )
                ) {
                    fragment.navigateToNextScreen()
                }
            }
            8 ->{
                // A non-empty emitted string shows the alert dialog, but only while the NFC image
                // view is visible.
                val fragment = owner as NfcFragment
                val `object` = t as ConsumableValue<String?>
                if (null != `object`.consume() && !TextUtils.isEmpty(
                        `object`.value
                    )
                ) {
                    if(fragment.fragmentNfcBinding.imageView.visibility==View.VISIBLE){
                        fragment.showAlertDialog()
                    }
                }
            }
            9 ->{
                // The emitted registration info is passed on with CAPACITY_REACHED, so the status
                // screen shows the capacity case for that registration.
                val fragment = owner as SelectDayFragment
                val `object` = t as ConsumableValue<ApiResponse.RegistrationInfo?>
                if (`object`.consume() != null) {
                    (`object`.value)?.let {
                        fragment.navigateToStatusScreen(
                            RegistrationStatus.CAPACITY_REACHED, it)
                    }
                }
            }
            else -> {
                // Every caseIndex outside 0 to 9 lands here, and the owner must be a
                // RegistrationListFragment.
                val fr = owner as RegistrationListFragment
                val it = t as ConsumableValue<String?>
                if (null != it.consume()) {
                    val data = it.value
                    // A detached fragment shows no error state, because getString and
                    // requireContext would fail.
                    if (fr.context != null) {
                        // Known keys choose a specific icon and text. Any other string, including
                        // a null value, is passed through as the description under the generic
                        // something-went-wrong title.
                        when (data) {
                            "NoLocation" -> {
                                val desc = fr.getString(R.string.no_registration_card_description)
                                val spannable = SpannableString(desc)
                                val boldSpan = StyleSpan(Typeface.BOLD)
                                // The link, bold and color spans cover characters 76 up to 89 of
                                // the description. The localized string must be at least 90
                                // characters long, or setSpan throws IndexOutOfBoundsException.
                                spannable.setSpan(RegistrationLinkSpan(fr),76,90,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannable.setSpan(boldSpan,76,90,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                // The accent color is resolved from the fragment's context, so the
                                // link text matches the current theme.
                                val colorSpan = ForegroundColorSpan(ContextCompat.getColor(fr.requireContext(),R.color.colorAccent))
                                spannable.setSpan(colorSpan,76,90,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                                // Because the description is a custom spannable, the plain
                                // description argument is null here.
                                AlsavelRecyclerView.showErrorState(
                                    fr.fragmentSelectLocationBinding.recyclerView,
                                    R.drawable.ic_no_location_reserve,
                                    R.string.no_registration_card_title,
                                    null,
                                    customDescription = spannable
                                )
                            }
                            "NoInternet" -> {
                                AlsavelRecyclerView.showErrorState(
                                    fr.fragmentSelectLocationBinding.recyclerView,
                                    R.drawable.ic_no_internet,
                                    R.string.no_internet_connection_title,
                                    fr.requireContext().getString(R.string.no_internet_connection_detail)
                                )
                            }
                            "NoFilterLocation" -> {
                                // An empty filtered result reuses the no-registration icon and
                                // title, with text suggesting a different filter.
                                AlsavelRecyclerView.showErrorState(
                                    fr.fragmentSelectLocationBinding.recyclerView,
                                    R.drawable.ic_no_location_reserve,
                                    R.string.no_registration_card_title,
                                    fr.getString(R.string.try_with_different_filter)
                                )
                            }
                            else -> {
                                AlsavelRecyclerView.showErrorState(
                                    fr.fragmentSelectLocationBinding.recyclerView,
                                    R.drawable.ic_something_wrong,
                                    R.string.something_went_wrong_title,
                                    data
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
