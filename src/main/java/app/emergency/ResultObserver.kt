/*
 * Routes LiveData emissions to per-screen UI handlers, so that a single Observer class can serve
 * many unrelated fragments. The constructor's fragmentId fixes which branch of onChanged runs.
 * That branch casts both the fragment and the emitted value to the types it expects. Most branches
 * act only when the ConsumableValue's consume() call returns non-null, and then read its value
 * property.
 */
package app.emergency

import android.content.Intent
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import app.customattributes.CustomAttributesModel
import com.google.gson.Gson
import selectday.RegistrationFragment
import app.adapters.JsonUtils
import app.adapters.RunnableDispatcher
import bluetooth2.BluetoothOnFragment
import hu.EmployeeRegistrationFragment
import app.card.details.CardFragment
import io.alsavel.R
import io.alsavel.admin.adminCore.DetailActivity
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.admin.viewAll.ViewAllFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.lock.model.LockAccessType
import io.alsavel.core.user.model.UserModel
import io.alsavel.core.utils.ConsumableValue
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelSlideSwitch2
import io.alsavel.safeWorkPlace.checkInStatus.RegistrationStatus
import api.card.CardSetResponse
import telneTra.TelneTraModel
import app.prefs.CryptoPreferenceManager
import app.building.LocationListResponse
import app.cards.dialog.CardListFragment
import v2.ColorCompat
import app.admin.base.ConfirmDialog
import app.location3.LocationDeleteListener
import app.location3.LocationListFragment
import registration.ApiResponse
import registration.EmployeeRegistration

/**
 * Observer shared by several fragments; [fragmentId] selects the handler that runs for [fragment].
 */

class ResultObserver(val fragment : BaseFragment, val fragmentId : Int) : Observer<Any?> {
  /**
   * The fragmentId must match the runtime types of the fragment and the emitted value, otherwise
   * the `as` casts throw ClassCastException. Ids 0 to 8 pick a named handler, and every other id
   * falls to the employee-registration branch.
   */
  override fun onChanged(o : Any?) {
    when(fragmentId){
      0 -> {
        val tFragment : EmergencyDoorsFragment = fragment as EmergencyDoorsFragment
        val observerObject = o as ConsumableValue<TelneTraModel>?
        observerObject?.consume()
        // The lockdown state comes from data.isEmergencyLockdown, and the hold state comes from
        // data.emergencyHoldStatus, where null is treated as an empty string.
        if (observerObject!!.value.data != null) {
          val lockModel = observerObject.value
          val isLockdown : Boolean = lockModel.data!!.isEmergencyLockdown
          val emergencyHoldStatus : String = lockModel.data?.emergencyHoldStatus ?: ""
          if(tFragment.context != null) {
            // Lockdown takes priority over hold-open. For example, with isLockdown false and
            // status "open", the case-insensitive match against the enum constant name OPEN shows
            // the hold-open banner. With status null (so ""), nothing matches and the status views
            // are hidden.
            if(isLockdown) tFragment.showLockdownBanner() else if (emergencyHoldStatus.equals(LockAccessType.OPEN.name, true)) tFragment.showHoldOpenBanner() else tFragment.hideStatusViews()
            if (tFragment.context != null) {
              // The lockdown switch is redrawn from the current state on every emission, with red
              // for active and accent for inactive. Progress duration 0 and a disabled
              // swipe-and-hold make the switch reflect the state without animating the change.
              val slideSwitchLockdown = tFragment.fragmentEmergencyDoorsBinding.slideSwitchLockdown
              if (isLockdown) {
                tFragment.fragmentEmergencyDoorsBinding.lockdownTitle.setTextColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.red))
                slideSwitchLockdown.setStartColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchLockdown.setEndColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.red))
                slideSwitchLockdown.setProgressDuration(0L)
                // The switch is set through the static AlsavelSlideSwitch2.setSwitched helper
                // rather than through a member of the view.
                AlsavelSlideSwitch2.setSwitched(slideSwitchLockdown, true)
                slideSwitchLockdown.setEnableSwipeandHold(false)
                // A switched-on control shows left arrows, pointing the user toward turning it
                // off, while an unswitched one shows right arrows.
                slideSwitchLockdown.setStartAnimation(R.raw.ic_arrows_left)
              } else {
                tFragment.fragmentEmergencyDoorsBinding.lockdownTitle.setTextColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.black))
                slideSwitchLockdown.setStartColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchLockdown.setEndColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchLockdown.setProgressDuration(0L)
                AlsavelSlideSwitch2.setSwitched(slideSwitchLockdown, false)
                slideSwitchLockdown.setEnableSwipeandHold(false)
                slideSwitchLockdown.setStartAnimation(R.raw.ic_arrows_right)
              }
              // Fresh listeners are attached on every emission, each bound to this fragment and
              // this switch instance.
              slideSwitchLockdown.setOnSwipedOnListener(LockdownSwipeOnListener(tFragment, slideSwitchLockdown))
              slideSwitchLockdown.setOnSwipedOffListener(LockdownSwipeOffListener(tFragment))
            }
            // This repeats the same case-insensitive comparison used for the banner, so the hold
            // switch and the banner always agree.
            val isLockedOpen = emergencyHoldStatus.equals(LockAccessType.OPEN.name, true)
            if (tFragment.context != null) {
              val slideSwitchHold = tFragment.fragmentEmergencyDoorsBinding.slideSwitchHold
              // This mirrors the lockdown block, except that active uses green and the switched
              // state is set last.
              if (isLockedOpen) {
                tFragment.fragmentEmergencyDoorsBinding.holdOpenTitle.setTextColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.green))
                slideSwitchHold.setStartColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchHold.setEndColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.green))
                slideSwitchHold.setProgressDuration(0L)
                slideSwitchHold.setEnableSwipeandHold(false)
                slideSwitchHold.setStartAnimation(R.raw.ic_arrows_left)
                AlsavelSlideSwitch2.setSwitched(slideSwitchHold, true)
              } else {
                tFragment.fragmentEmergencyDoorsBinding.holdOpenTitle.setTextColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.black))
                slideSwitchHold.setStartColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchHold.setEndColor(ColorCompat.Resolver.getColor(tFragment.requireContext(), R.color.colorAccent))
                slideSwitchHold.setProgressDuration(0L)
                slideSwitchHold.setEnableSwipeandHold(false)
                slideSwitchHold.setStartAnimation(R.raw.ic_arrows_right)
                AlsavelSlideSwitch2.setSwitched(slideSwitchHold, false)
              }
              slideSwitchHold.setOnSwipedOnListener(HoldOpenSwipeOnListener(tFragment, slideSwitchHold))
              slideSwitchHold.setOnSwipedOffListener(HoldOpenSwipeOffListener(tFragment))
            }
            // After the switches are configured, the content and action views are hidden behind
            // the progress bar. RunnableDispatcher with code 8 is then posted through the progress
            // bar's handler, so it runs on the main thread about 500 ms later.
            tFragment.fragmentEmergencyDoorsBinding.emergencyProgressBar.visibility = View.VISIBLE
            tFragment.fragmentEmergencyDoorsBinding.contentView.visibility = View.GONE
            tFragment.fragmentEmergencyDoorsBinding.actionsView.visibility = View.GONE
            tFragment.fragmentEmergencyDoorsBinding.emergencyProgressBar.postDelayed(RunnableDispatcher(8, tFragment), 500L)
          }
        }
      }

      1 -> {
        val cardFragment = fragment as CardFragment
        // The set list is applied only when this emission has not already been consumed and its
        // data list is non-empty. The fragment's current cardInfo.cardType is passed along with
        // it.
        val setsResponse = (o as ConsumableValue<CardSetResponse>).consume()
        if (setsResponse != null) {
          val cardSets = (o as ConsumableValue<CardSetResponse>).value
          if (!cardSets.data.isEmpty()) {
            cardFragment.applyCardSets(cardSets, cardFragment.cardInfo.cardType)
          }
        }
      }

      2 -> {
        val cardListFragment = fragment as CardListFragment
        // The emitted Int is a removed adapter position, and -1 means nothing was removed.
        val position = (o as ConsumableValue<Int>).consume()
        if (position != null) {
          val removedPosition = (o as ConsumableValue<Int>).value
          if (removedPosition != -1) {
            val adapter = cardListFragment.adapter
            // The currently selected row is never removed here. For example, with selectedPosition
            // 0 and removed 2, item 2 leaves the list. With removed 0, the list is unchanged.
            if (removedPosition != adapter.selectedPosition) {
              adapter.items.removeAt(removedPosition)
              adapter.notifyItemRemoved(removedPosition)
              adapter.notifyItemRangeChanged(removedPosition, adapter.items.size)
            }
            // The empty flag is refreshed even when no row was removed, and it becomes true once
            // itemCount reaches 0.
            cardListFragment.binding.viewModel?.isListEmpty?.value = cardListFragment.adapter.itemCount <= 0
          }
        }
      }

      3 -> {
        val locationListFragment = fragment as LocationListFragment
        val locationItem = (o as ConsumableValue<LocationListResponse.LocationDetails>).consume()
        if (locationItem != null) {
          val locationDetails = (o as ConsumableValue<LocationListResponse.LocationDetails>).value
          // A location without a uuid is ignored, and no dialog is shown for it.
          if (locationDetails.uuid != null) {
            val context = locationListFragment.requireContext()
            // The listener holds the location details, so the confirmed delete acts on exactly the
            // item that was emitted.
            val deleteListener = LocationDeleteListener(locationListFragment, locationDetails)
            // The message is the localized confirmation text followed by a single space and the
            // location name.
            val message = String.format("%s %s",
                locationListFragment.getString(R.string.user_location_delete_confirmation), locationDetails.name)
            val yes = locationListFragment.requireActivity().getString(R.string.yes)
            val no = locationListFragment.requireActivity().getString(R.string.no)
            ConfirmDialog(context, deleteListener, message, yes, no, null, 224).show()
          }
        }
      }
      4 -> {
        val userDetailFragment = fragment as UserDetailFragment
        val fragmentType = (o as ConsumableValue<String>).consume()
        if (fragmentType != null) {
          val action = (o as ConsumableValue<String>).value
          // The action string picks the destination. An empty string opens user groups, and the
          // marker value opens the activity log with null. Any other text is passed to the
          // activity log unchanged.
          if(action.isEmpty())
            userDetailFragment.openUserGroups() else if("ACTION_STRING_UG_ACTIVE_AND_NO_LOCATION_FOUND" == action) userDetailFragment.openActivityLog(null)
          else
            userDetailFragment.openActivityLog(action)
        }
      }
      5 -> {
        val viewAllFragment = fragment as ViewAllFragment
        val customAttributeResponse = (o as ConsumableValue<CustomAttributesModel>).consume()
        if (customAttributeResponse != null) {
          val attributesModel = (o as ConsumableValue<CustomAttributesModel>).value
          if (attributesModel != null) {
            // DetailActivity is launched only when the fragment is still attached and the
            // attribute list has entries.
            if (!attributesModel.customAttributesList.isNullOrEmpty()
                && viewAllFragment.context != null
                && !attributesModel.customAttributesList.isEmpty()) {
              val intent = Intent(viewAllFragment.requireContext(), DetailActivity::class.java)
              intent.putExtra("fragment_type", 1001026L)
              intent.putExtra("user_uuid", viewAllFragment.userDetailInfo.data.uuid)
              // The model travels as a Gson JSON string, so DetailActivity has to parse it back
              // into the same type.
              intent.putExtra("custom_attributes_response", Gson().toJson(attributesModel))
              // Launching through the registered ActivityResultLauncher delivers DetailActivity's
              // result to the fragment's callback.
              viewAllFragment.customAttributesLauncher.launch(intent)
            }
          }
        }
      }
      6 -> {
        val bluetoothOnFragment = fragment as BluetoothOnFragment
        val deviceAddress = (o as ConsumableValue<String>).consume()
        // TextUtils.isEmpty treats both null and "" as empty, so navigation happens only for a
        // non-empty device address.
        if (deviceAddress != null && !TextUtils.isEmpty((o as ConsumableValue<String>).value))
          bluetoothOnFragment.navigateNext()
      }

      7 -> {
        val profileFragment = fragment as ProfileFragment
        val observerObject = o as ConsumableValue<String>?
        observerObject?.consume()
        // The emitted value is an image URL, and an empty URL means there is no profile picture.
        val imageUrl = observerObject!!.value
        if (profileFragment.activity != null) {
          val countryCodePicker = profileFragment.fragmentProfileBinding.countryCodePicker
          // The phone number is read from the stored "user_detail" JSON rather than from the
          // emission. When nothing is stored, userModel is null, and null is passed to
          // setFullNumber.
          val userDetail = CryptoPreferenceManager.sharedPreferences.getString("user_detail", null)
          val userModel : UserModel? = if (!TextUtils.isEmpty(userDetail)) JsonUtils.fromJson(UserModel::class.java, userDetail) as UserModel else null
          countryCodePicker.setFullNumber(userModel?.phoneNumber)
          // A non-empty URL shows the avatar view, loaded with avatar_icon_active as both the
          // placeholder and the fallback drawable. Otherwise the avatar is hidden and the initials
          // view is shown in its place.
          if (!TextUtils.isEmpty(imageUrl)) {
            profileFragment.fragmentProfileBinding.avatarImage.visibility = View.VISIBLE
            profileFragment.fragmentProfileBinding.defaultProfile.visibility = View.GONE
            profileFragment.fragmentProfileBinding.avatarImage.loadImage(R.drawable.avatar_icon_active, R.drawable.avatar_icon_active, imageUrl, false)
          } else {
            profileFragment.fragmentProfileBinding.avatarImage.visibility = View.GONE
            profileFragment.fragmentProfileBinding.defaultProfile.visibility = View.VISIBLE
            AlsavelUtils.setProfileInitials(profileFragment.fragmentProfileBinding.defaultProfile)
          }
        }
      }

      8 -> {
        val registrationFragment = fragment as RegistrationFragment
        val registrationInfo = (o as ConsumableValue<ApiResponse.RegistrationInfo>).consume()
        if (registrationInfo != null)
          // Any unconsumed registration info leads to the status screen marked APPROVED, carrying
          // that info along.
          registrationFragment.navigateToStatusScreen(RegistrationStatus.APPROVED,  (o as ConsumableValue<ApiResponse.RegistrationInfo>).value)
      }

      else -> {
        // This is the catch-all branch, so any id outside 0 to 8, including a negative one,
        // expects an EmployeeRegistrationFragment.
        val employeeRegistrationFragment = fragment as EmployeeRegistrationFragment
        val listObjectResponse = (o as ConsumableValue<EmployeeRegistration>).consume()
        if (listObjectResponse != null) {
          // The branch only stores the value on the fragment and triggers no UI update.
          employeeRegistrationFragment.employeeRegistration = (o as ConsumableValue<EmployeeRegistration>).value
        }
      }
    }
  }
}
