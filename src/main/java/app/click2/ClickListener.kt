package app.click2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.api3.NetworkManager
import app.base.fragment.LandingFragment
import app.crash.AppContainer
import app.crash.report.CrashReport
import app.dialogs.AccessModeDialog
import app.fragment.LocationOnFragment
import app.hilt.fragment3.AddLocationFragment
import app.keychain2.ApiClient
import app.keychain2.KeyChainDataProvider
import app.keychain2.PassCallback
import app.location.callback.AddLocationCallback
import location.callback.UpdateBuildingAccessCallback
import app.location.callback.UpdateLocationCallback
import app.location.model.AddedLocationInfo
import app.building.LocationRequest2
import app.locationsync.buildingLocationFetch
import app.locationsync.submitLocationPlan
import app.locationsync.userLocationBatch
import app.log.BugfenderLogger
import app.prefs.CryptoPreferenceManager
import app.screens.CancelClickListener
import app.screens.DialogClickListener
import app.screens.KeyChainFragment
import app.screens.PassDetailsListener
import app.tasks.Logger2
import app.textfield.PasswordToggle
import app.userGroup.ui.UserGroupSelectionDialog
import app.ui4.TransferFragmentHost
import visitor.type.SelectVisitorTypeResponse
import com.google.gson.Gson
import io.intercom.android.sdk.activities.IntercomCarouselActivity
import io.intercom.android.sdk.helpcenter.articles.ArticleFragment
import io.intercom.android.sdk.helpcenter.component.HelpCenterUiComponentsKt
import io.intercom.android.sdk.homescreen.ConversationHistoryViewHolder
import io.alsavel.Net.KeyChainService
import io.alsavel.R
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.utils.ViewUtils
import io.alsavel.core.widget.AlsavelProgressButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import t.CustomTabsIntent

/**
 * Shared click handler: [kind] selects which screen's action runs and [target] is the object it acts on.
 */
class ClickListener(
        val kind: Int,
        val target: Any
) : View.OnClickListener {

        @Suppress("UNCHECKED_CAST")
        override fun onClick(view: View) {
                when (kind) {

                        0 -> {
                                val styledPlayerControlView = (target as androidx.media3.ui.c_2.i_2).`this$0$`
                                val player = styledPlayerControlView.B0
                                if (player != null && player.G(29)) {
                                        val trackSelectionParameters = styledPlayerControlView.B0.R()
                                        styledPlayerControlView.B0.I(
                                                        trackSelectionParameters.a()
                                                                        .b(3)
                                                                        .e()
                                                                        .a()
                                        )
                                        styledPlayerControlView.k.dismiss()
                                }
                        }

                        1 -> {
                                val owner = target as PasswordToggle
                                val tv = owner.textView
                                if (tv != null) {
                                        val sel = tv.selectionEnd
                                        val isHidden =
                                                        owner.textView != null &&
                                                                        owner.textView.transformationMethod is
                                                                                        PasswordTransformationMethod
                                        if (isHidden) owner.textView.transformationMethod = null
                                        else
                                                        owner.textView.transformationMethod =
                                                                        PasswordTransformationMethod.getInstance()
                                        if (sel >= 0) owner.textView.setSelection(sel)
                                        owner.updateDisplay()
                                }
                        }

                        2 ->
                                IntercomCarouselActivity.m(
                                                target as IntercomCarouselActivity,
                                                view
                                )

                        3 ->
                                ArticleFragment.H(
                                                target as ArticleFragment,
                                                view
                                )

                        4 ->
                                HelpCenterUiComponentsKt.a(
                                                target as () -> Unit,
                                                view
                                )

                        5 ->
                                ConversationHistoryViewHolder.b(
                                                target as ConversationHistoryViewHolder,
                                                view
                                )

                        6 -> {
                                val keyChainFragment = target as KeyChainFragment
                                if (!CryptoPreferenceManager.getCustomerAccessProvider().getSettings()
                                                                .isEnabled() &&
                                                                keyChainFragment.multiPassUnsupported
                                ) {
                                        MessageDialog(
                                                        keyChainFragment.requireContext(),
                                                        keyChainFragment.bleCallback,
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(
                                                                                        R.string.title_pass_already_found
                                                                        ),
                                                        String.format(
                                                                        keyChainFragment
                                                                                        .requireContext()
                                                                                        .getString(
                                                                                                        R.string.txt_pass_active_pass
                                                                                        ),
                                                                        keyChainFragment.gwTokenDetails
                                                                                        .tokens[0]
                                                                                        .name
                                                        ),
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(
                                                                                        R.string.txt_open_google_wallet
                                                                        ),
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(R.string.txt_cancel)
                                        )
                                                        .show()
                                } else if (keyChainFragment.updateDeviceStatusIcon) {
                                        if (keyChainFragment.walletLicenseChecked) {
                                                BugfenderLogger.log(
                                                                "AppLogger",
                                                                "User trying to add Pass but Past Active Pass Found"
                                                )
                                                MessageDialog(
                                                                keyChainFragment.requireContext(),
                                                                CancelClickListener(),
                                                                keyChainFragment
                                                                                .requireContext()
                                                                                .getString(
                                                                                                R.string.title_pass_already_found
                                                                                ),
                                                                keyChainFragment
                                                                                .requireContext()
                                                                                .getString(
                                                                                                R.string.txt_pass_already_found
                                                                                ),
                                                                keyChainFragment
                                                                                .requireContext()
                                                                                .getString(R.string.okay),
                                                                null
                                                )
                                                        .show()
                                        } else {
                                                val dataProvider = KeyChainDataProvider()
                                                val context = keyChainFragment.requireContext()
                                                val accessProviderId =
                                                                CryptoPreferenceManager.getAccessProviderId()
                                                val passDetailsListener =
                                                                PassDetailsListener(keyChainFragment)
                                                // Lazily create the shared KeyChainService client
                                                if (dataProvider.keyChainService == null) {
                                                        if (ApiClient.keyChainService == null) {
                                                                NetworkManager.setBaseUrl("https://ac-api.example/")
                                                                NetworkManager.serviceClass =
                                                                                KeyChainService::class.java
                                                                ApiClient.keyChainService =
                                                                                NetworkManager.Factory.create(false) as KeyChainService
                                                        }
                                                        dataProvider.keyChainService = ApiClient.keyChainService
                                                }
                                                keyChainFragment.progressDialog.show()
                                                val keyChainService = dataProvider.keyChainService
                                                keyChainService!!.getWalletPass(
                                                                CryptoPreferenceManager.sharedPreferences
                                                                                .getString("user_token", null),
                                                                accessProviderId
                                                )
                                                                .enqueue(
                                                                                PassCallback(
                                                                                                dataProvider,
                                                                                                passDetailsListener,
                                                                                                context
                                                                                )
                                                                )
                                        }
                                } else {
                                        MessageDialog(
                                                        keyChainFragment.requireContext(),
                                                        DialogClickListener(0),
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(
                                                                                        R.string.title_adding_pass_to_wallet_failed
                                                                        ),
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(
                                                                                        R.string.txt_your_organisation_have_reached_maximum_licences
                                                                        ),
                                                        keyChainFragment
                                                                        .requireContext()
                                                                        .getString(R.string.okay),
                                                        null
                                        )
                                                        .show()
                                }
                        }

                        7 ->
                                (target as AccessModeDialog).G(
                                                false,
                                                false
                                )

                        8 -> {
                                val addLocationFragment = target as AddLocationFragment
                                val binding = addLocationFragment.binding
                                val bindingSelectedLocationId =
                                        binding.accessEdit
                                                        .getText()
                                                        .toString()
                                val bindingSelectedRoleUuid =
                                        binding.codeEdit
                                                        .getText()
                                                        .toString()
                                val bindingSelectedAccessGroup =
                                        binding.accessLayout.getEditText()
                                                        ?.getText()
                                                        .toString()
                                val bindingSelectedTenantId =
                                        if (addLocationFragment.isSpinnerVisible()) {
                                                binding.floorLayout
                                                                .getEditText()
                                                                ?.getText()
                                                                .toString()
                                        } else if (binding.addressLayout.visibility ==
                                                                        View.VISIBLE
                                        ) {
                                                binding.nameEdit
                                                                .getText()
                                                                .toString()
                                        } else {
                                                null
                                        }
                                val bindingSelectedFloorGroup =
                                        binding.roleLayout.getEditText()
                                                        ?.getText()
                                                        .toString()
                                val bindingSelectedElevator =
                                        binding.groupLayout.getEditText()
                                                        ?.getText()
                                                        .toString()
                                val bindingBuildingAccess =
                                        binding.typeLayout.getEditText()
                                                        ?.getText()
                                                        .toString()
                                if (AddLocationFragment.isNullOrEmpty(
                                                                bindingSelectedLocationId
                                                )
                                ) {
                                        Toast.makeText(
                                                        addLocationFragment.requireContext(),
                                                        addLocationFragment.getString(
                                                                        R.string.add_location_valid_location_proceed
                                                        ),
                                                        Toast.LENGTH_LONG
                                        )
                                                        .show()
                                } else if (AddLocationFragment.isNullOrEmpty(
                                                                bindingBuildingAccess
                                                ) &&
                                                                addLocationFragment
                                                                                .isBuildingAccess
                                ) {
                                        Toast.makeText(
                                                        addLocationFragment.requireContext(),
                                                        addLocationFragment.getString(
                                                                        R.string.add_building_valid_access_group
                                                        ),
                                                        Toast.LENGTH_LONG
                                        )
                                                        .show()
                                } else {
                                        if ((addLocationFragment.isSpinnerVisible() ||
                                                                        binding.addressLayout.visibility ==
                                                                                        View.VISIBLE) &&
                                                                        AddLocationFragment.isNullOrEmpty(
                                                                                        bindingSelectedTenantId
                                                                        )
                                        ) {
                                                if (addLocationFragment.isSpinnerVisible()
                                                ) {
                                                        ViewUtils.showMessage(
                                                                        addLocationFragment
                                                                                        .requireContext(),
                                                                        addLocationFragment.getString(
                                                                                        R.string.valid_unit_id
                                                                        )
                                                        )
                                                        return
                                                }
                                                ViewUtils.showMessage(
                                                                addLocationFragment
                                                                                .requireContext(),
                                                                addLocationFragment.getString(
                                                                                R.string.valid_tenant_id
                                                                )
                                                )
                                                return
                                        }
                                        var locationItem =
                                                        addLocationFragment.selectedLocation
                                        if (locationItem == null) {
                                                locationItem = AddedLocationInfo.LocationItem()
                                                addLocationFragment.selectedLocation =
                                                                locationItem
                                                locationItem.locationSelected = bindingSelectedLocationId
                                                locationItem.userRoleName = bindingSelectedRoleUuid
                                                locationItem.userRoleUUID =
                                                                addLocationFragment.locationName
                                                locationItem.isRestricted =
                                                                addLocationFragment.isRestricted
                                                locationItem.locationType =
                                                                addLocationFragment.locationType
                                                locationItem.locationId =
                                                                addLocationFragment.locationId
                                                if (addLocationFragment.isElevatorEnabled()) {
                                                        locationItem.elevatorAccessGroup =
                                                                        bindingSelectedElevator
                                                        locationItem.elevatorClickedAccessUUID =
                                                                        addLocationFragment
                                                                                        .selectedFloorGroups
                                                        locationItem.elevatorAccessClickedPosition =
                                                                        addLocationFragment
                                                                                        .elevatorAccessSelected
                                                } else if (binding.roleLayout.selection != -1 &&
                                                                !bindingSelectedFloorGroup.equals(
                                                                                addLocationFragment.getString(
                                                                                                R.string.none
                                                                                ),
                                                                                ignoreCase = true
                                                                )
                                                ) {
                                                        locationItem.setFloorGroupUuid(
                                                                        addLocationFragment
                                                                                        .elevatorAccessItems
                                                                                        ?.get(
                                                                                                        binding.roleLayout
                                                                                                                        .selection -
                                                                                                                        1
                                                                                        )
                                                                                        ?.getFloorGroupUuid()
                                                        )
                                                        locationItem.floorGroupName =
                                                                        bindingSelectedFloorGroup
                                                } else {
                                                        locationItem.setFloorGroupUuid(null)
                                                        locationItem.floorGroupName = ""
                                                }
                                                locationItem.accessGroup = bindingSelectedAccessGroup
                                                locationItem.accessGroupClickedUUID =
                                                                addLocationFragment
                                                                                .selectedAccessGroupUuids
                                                locationItem.accessGroupClickedPosition =
                                                                addLocationFragment
                                                                                .accessGroupSelected
                                                locationItem.buildingAccessGroup = bindingBuildingAccess
                                                locationItem.buildingAccessClickedUUID =
                                                                addLocationFragment
                                                                                .selectedBuildingAccessUuids
                                                locationItem.buildingAccessClickedPosition =
                                                                addLocationFragment
                                                                                .buildingAccessSelected
                                                val locationRole =
                                                                locationItem
                                                                                .userRoleName
                                                                                ?.lowercase()
                                                if (locationRole.equals(
                                                                addLocationFragment
                                                                                .getString(
                                                                                                R.string.user_role
                                                                                )
                                                                                .lowercase(),
                                                                ignoreCase = false
                                                ) &&
                                                                (addLocationFragment
                                                                                .locationKey !=
                                                                                null ||
                                                                                binding.floorLayout
                                                                                                .selection !=
                                                                                                -1)
                                                ) {
                                                        if (AddLocationFragment.isCommunity(
                                                                                        locationItem.locationType
                                                                        )
                                                        ) {
                                                                locationItem.setUnitUuid(
                                                                                addLocationFragment
                                                                                                .units[
                                                                                                                binding.floorLayout
                                                                                                                                .selection]
                                                                                                .getUnitUuid()
                                                                )
                                                        } else {
                                                                locationItem.setUnitUuid(
                                                                                addLocationFragment.locationKey
                                                                )
                                                        }
                                                } else {
                                                        locationItem.setUnitUuid(null)
                                                }
                                                locationItem.unitId = bindingSelectedTenantId
                                                val locationData2 =
                                                                addLocationFragment
                                                                                .locationData
                                                locationData2?.items?.add(locationItem)
                                        } else {
                                                locationItem.locationSelected = bindingSelectedLocationId
                                                locationItem.locationId =
                                                                addLocationFragment
                                                                                .locationId
                                                locationItem.unitId = bindingSelectedTenantId
                                                if (addLocationFragment
                                                                                .isElevatorEnabled()
                                                ) {
                                                        locationItem.elevatorAccessGroup =
                                                                        bindingSelectedElevator
                                                        locationItem.elevatorClickedAccessUUID =
                                                                        addLocationFragment
                                                                                        .selectedFloorGroups
                                                        locationItem.elevatorAccessClickedPosition =
                                                                        addLocationFragment
                                                                                        .elevatorAccessSelected
                                                } else if (binding.roleLayout
                                                                                .selection !=
                                                                                -1
                                                ) {
                                                        if (bindingSelectedFloorGroup.equals(
                                                                                        addLocationFragment
                                                                                                        .getString(
                                                                                                                        R.string.none
                                                                                                        ),
                                                                                        ignoreCase = true
                                                                        )
                                                        ) {
                                                                locationItem.setFloorGroupUuid(null)
                                                                locationItem.floorGroupName = ""
                                                        } else {
                                                                locationItem.setFloorGroupUuid(
                                                                                addLocationFragment
                                                                                                .elevatorAccessItems
                                                                                                ?.get(
                                                                                                                binding.roleLayout
                                                                                                                                .selection -
                                                                                                                                1
                                                                                                )
                                                                                                ?.getFloorGroupUuid()
                                                                )
                                                                locationItem.floorGroupName =
                                                                                bindingSelectedFloorGroup
                                                        }
                                                }
                                                val locationRole =
                                                                locationItem
                                                                                .userRoleName
                                                                                ?.lowercase()
                                                if (locationRole.equals(
                                                                addLocationFragment
                                                                                .getString(
                                                                                                R.string.user_role
                                                                                )
                                                                                .lowercase(),
                                                                ignoreCase = false
                                                ) &&
                                                                (addLocationFragment
                                                                                .locationKey !=
                                                                                null ||
                                                                                binding.floorLayout
                                                                                                .selection !=
                                                                                                -1)
                                                ) {
                                                        if (AddLocationFragment.isCommunity(
                                                                                        locationItem.locationType
                                                                        )
                                                        ) {
                                                                locationItem.setUnitUuid(
                                                                                addLocationFragment
                                                                                                .units[
                                                                                                                binding.floorLayout
                                                                                                                                .selection]
                                                                                                .getUnitUuid()
                                                                )
                                                        } else {
                                                                locationItem.setUnitUuid(
                                                                                addLocationFragment.locationKey
                                                                )
                                                        }
                                                }
                                                locationItem.accessGroup = bindingSelectedAccessGroup
                                                locationItem.accessGroupClickedUUID =
                                                                addLocationFragment
                                                                                .selectedAccessGroupUuids
                                                locationItem.accessGroupClickedPosition =
                                                                addLocationFragment
                                                                                .accessGroupSelected
                                                locationItem.buildingAccessGroup = bindingBuildingAccess
                                                locationItem.buildingAccessClickedUUID =
                                                                addLocationFragment
                                                                                .selectedBuildingAccessUuids
                                                locationItem.buildingAccessClickedPosition =
                                                                addLocationFragment
                                                                                .buildingAccessSelected
                                        }
                                        if (addLocationFragment.screenType == "edit_location") {
                                                if (binding.saveButton.labelRes == R.string.add) {
                                                        val addViewModel = binding.viewModel
                                                        if (addViewModel != null) {
                                                                val lastLocationCustomerUuid =
                                                                                addLocationFragment.lastLocationCustomerUuid()
                                                                val userUuid = addLocationFragment.userUuid
                                                                val item =
                                                                                addLocationFragment
                                                                                                .locationData!!
                                                                                                .items[
                                                                                                addLocationFragment
                                                                                                                .addLocationIndex]
                                                                addViewModel.loading.j(true)
                                                                val accessGroupUuids = ArrayList<String>()
                                                                accessGroupUuids.addAll(item.accessGroupClickedUUID)
                                                                if (addViewModel.isPrimary) {
                                                                        accessGroupUuids.addAll(
                                                                                        item.elevatorClickedAccessUUID
                                                                        )
                                                                }
                                                                val accessGroups =
                                                                                accessGroupUuids.toTypedArray()
                                                                val accessTime =
                                                                                if (TextUtils.isEmpty(item.accessTime))
                                                                                                null
                                                                                else item.accessTime
                                                                val request =
                                                                                LocationRequest2(
                                                                                                accessGroups,
                                                                                                item.locationId,
                                                                                                item.userRoleUUID,
                                                                                                accessTime,
                                                                                                accessTime,
                                                                                                item.details
                                                                                )
                                                                val requests = ArrayList<LocationRequest2>()
                                                                requests.add(request)
                                                                val addLocationCallback =
                                                                                AddLocationCallback(
                                                                                                userUuid,
                                                                                                addViewModel
                                                                                )
                                                                val repository = addViewModel.repository
                                                                repository.scope.launch(
                                                                                block =
                                                                                                submitLocationPlan(
                                                                                                                repository,
                                                                                                                lastLocationCustomerUuid,
                                                                                                                userUuid,
                                                                                                                requests,
                                                                                                                addLocationCallback,
                                                                                                                null
                                                                                                ) as
                                                                                                                suspend CoroutineScope.() -> Unit
                                                                )
                                                        }
                                                } else if (addLocationFragment.isBuildingAccess) {
                                                        val buildingViewModel = binding.viewModel
                                                        if (buildingViewModel != null) {
                                                                val item =
                                                                                addLocationFragment
                                                                                                .locationData!!
                                                                                                .items[
                                                                                                addLocationFragment
                                                                                                                .addLocationIndex]
                                                                if (item.userLocationUuid != null) {
                                                                        buildingViewModel.loading.j(true)
                                                                        val buildingAccessUuids =
                                                                                        ArrayList(item.buildingAccessClickedUUID)
                                                                        if (buildingViewModel.isPrimary) {
                                                                                buildingAccessUuids.addAll(
                                                                                                item.elevatorClickedAccessUUID
                                                                                )
                                                                        }
                                                                        val accessGroups =
                                                                                        buildingAccessUuids.toTypedArray()
                                                                        val request =
                                                                                        LocationRequest2(
                                                                                                        accessGroups,
                                                                                                        null,
                                                                                                        null,
                                                                                                        null,
                                                                                                        null,
                                                                                                        null,
                                                                                                        if (TextUtils.isEmpty(
                                                                                                                                item.accessTime
                                                                                                                )
                                                                                                        )
                                                                                                                        null
                                                                                                        else
                                                                                                                        item.accessTime,
                                                                                                        item.buildingDetails
                                                                                        )
                                                                        val tenantId =
                                                                                        item.userLocationUuid
                                                                                                        ?: ""
                                                                        val updateCallback =
                                                                                        UpdateBuildingAccessCallback(
                                                                                                        buildingViewModel
                                                                                        )
                                                                        val repository = buildingViewModel.repository
                                                                        repository.scope.launch(
                                                                                        block =
                                                                                                        buildingLocationFetch(
                                                                                                                        repository,
                                                                                                                        tenantId,
                                                                                                                        request,
                                                                                                                        updateCallback,
                                                                                                                        null
                                                                                                        ) as
                                                                                                                        suspend CoroutineScope.() -> Unit
                                                                        )
                                                                }
                                                        }
                                                } else {
                                                        val updateViewModel = binding.viewModel
                                                        if (updateViewModel != null) {
                                                                val lastLocationCustomerUuid =
                                                                                addLocationFragment.lastLocationCustomerUuid()
                                                                val userUuid = addLocationFragment.userUuid
                                                                val item =
                                                                                addLocationFragment
                                                                                                .locationData!!
                                                                                                .items[
                                                                                                addLocationFragment
                                                                                                                .addLocationIndex]
                                                                updateViewModel.loading.j(true)
                                                                val updateAccessUuids =
                                                                                ArrayList(item.accessGroupClickedUUID)
                                                                if (updateViewModel.isPrimary) {
                                                                        updateAccessUuids.addAll(
                                                                                        item.elevatorClickedAccessUUID
                                                                        )
                                                                }
                                                                val accessGroups =
                                                                                updateAccessUuids.toTypedArray()
                                                                val accessTime =
                                                                                if (TextUtils.isEmpty(item.accessTime))
                                                                                                null
                                                                                else item.accessTime
                                                                val request =
                                                                                LocationRequest2(
                                                                                                accessGroups,
                                                                                                item.locationId,
                                                                                                if (TextUtils.isEmpty(item.userRoleUUID))
                                                                                                                null
                                                                                                else item.userRoleUUID,
                                                                                                accessTime,
                                                                                                accessTime,
                                                                                                item.details
                                                                                )
                                                                val requests = ArrayList<LocationRequest2>()
                                                                requests.add(request)
                                                                val updateCallback =
                                                                                UpdateLocationCallback(updateViewModel)
                                                                val repository = updateViewModel.repository
                                                                repository.scope.launch(
                                                                                block =
                                                                                                userLocationBatch(
                                                                                                                repository,
                                                                                                                lastLocationCustomerUuid,
                                                                                                                userUuid,
                                                                                                                requests,
                                                                                                                updateCallback,
                                                                                                                null
                                                                                                ) as
                                                                                                                suspend CoroutineScope.() -> Unit
                                                                )
                                                        }
                                                }
                                        } else {
                                                val result = Intent()
                                                val gson = Gson()
                                                result.putExtra(
                                                                "added_location_data",
                                                                gson.toJson(addLocationFragment.locationData)
                                                )
                                                addLocationFragment.requireActivity()
                                                                .setResult(
                                                                                Activity.RESULT_OK,
                                                                                result
                                                                )
                                                addLocationFragment.requireActivity().finish()
                                        }
                                }
                        }

                        9 -> {
                                val userGroupSelectionDialog = target as UserGroupSelectionDialog
                                userGroupSelectionDialog.beforeSubmit()
                                val onUserGroupSelectedListener =
                                                userGroupSelectionDialog.onUserGroupSelectedListener
                                if (onUserGroupSelectedListener != null) {
                                        val userGroupDialogAdapter =
                                                        userGroupSelectionDialog.adapter
                                        if (!userGroupDialogAdapter.selectedUserGroups.isEmpty()
                                        ) {
                                                val userGroupDialogAdapter2 =
                                                                userGroupSelectionDialog.adapter
                                                onUserGroupSelectedListener.onUserGroupsSelected(
                                                                userGroupDialogAdapter2
                                                                                .selectedUserGroups
                                                )
                                                userGroupSelectionDialog.G(false, false)
                                        } else {
                                                Toast.makeText(
                                                                userGroupSelectionDialog
                                                                                .requireContext(),
                                                                "Please select at least one User-Group",
                                                                Toast.LENGTH_SHORT
                                                )
                                                                .show()
                                        }
                                }
                        }

                        10 -> {
                                val transferFragmentHost = target as TransferFragmentHost
                                val onVisitorTypeSelectedListener =
                                                transferFragmentHost.onVisitorTypeSelectedListener
                                if (onVisitorTypeSelectedListener != null) {
                                        val visitorTypeAdapter = transferFragmentHost.adapter
                                        val list =
                                                        ArrayList<SelectVisitorTypeResponse.VisitorType>()
                                        val visitorTypes = visitorTypeAdapter.visitorTypes
                                        val size = visitorTypes.size
                                        for (i in 0 until size) {
                                                if (visitorTypes[i].selected) {
                                                        list.add(visitorTypes[i])
                                                }
                                        }
                                        onVisitorTypeSelectedListener.onVisitorTypesSelected(list)
                                }
                                transferFragmentHost.G(false, false)
                        }

                        11 -> {
                                val alsavelProgressButton = target as AlsavelProgressButton
                                val listener = alsavelProgressButton.clickListener
                                if (listener != null) {
                                        listener.onClick(alsavelProgressButton.binding.button)
                                }
                        }

                        12 -> {
                                val landingFragment = target as LandingFragment
                                val context = landingFragment.requireContext()
                                if (landingFragment.findCustomTabsPackage(context) == null) {
                                        landingFragment.openDeepLink(null)
                                } else {
                                        try {
                                                val builder = CustomTabsIntent.Builder()
                                                val colorSchemeBuilder = t.a_2.a_3()
                                                val context2 = landingFragment.requireContext()
                                                colorSchemeBuilder.a =
                                                                ContextCompat.getColor(
                                                                                context2,
                                                                                R.color.white
                                                                ) or 0xFF000000.toInt()
                                                val colorSchemeParams = t.a_2(colorSchemeBuilder.a)
                                                builder.a
                                                                .putExtra(
                                                                                "android.support.customtabs.extra.TITLE_VISIBILITY",
                                                                                1
                                                                )
                                                builder.c = colorSchemeParams.a()
                                                val intent = builder.a()
                                                val packageName2 =
                                                                landingFragment.findCustomTabsPackage(
                                                                                landingFragment.requireContext()
                                                                )
                                                if (packageName2 != null) {
                                                        intent.a.setPackage(packageName2)
                                                }
                                                val context3 = landingFragment.requireContext()
                                                intent.a.setData(Uri.parse(landingFragment.loginUrl))
                                                ContextCompat.startActivity(
                                                                context3,
                                                                intent.a,
                                                                intent.b
                                                )
                                        } catch (e: Exception) {
                                                val defaultUncaughtExceptionHandler =
                                                                AppContainer.instance().core.controller
                                                val crashReport =
                                                                CrashReport(
                                                                                defaultUncaughtExceptionHandler,
                                                                                System.currentTimeMillis(),
                                                                                e,
                                                                                Thread.currentThread()
                                                                )
                                                Logger2.submit(
                                                                defaultUncaughtExceptionHandler.worker,
                                                                crashReport,
                                                                e,
                                                                "AppLogger"
                                                )
                                        }
                                }
                        }

                        else -> {
                                val locationOnFragment = target as LocationOnFragment
                                locationOnFragment.awaitingAccessDialog = true
                                locationOnFragment.locationUtils?.openAppSettings()
                        }
                }
        }
}
