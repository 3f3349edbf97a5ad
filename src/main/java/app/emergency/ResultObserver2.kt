/*
 * Handles each observed value with a fragment action chosen by kind. Kind 0 shows an emergency
 * door status, 1 opens add-location for an index, and 2 and 4 return a result Intent and finish
 * the activity. Kind 3 updates or closes the user detail screen, 5 shows an FAQ empty state, and
 * any other kind toasts a message in a LoadingFragment. Except for kind 5, each kind unwraps a
 * ConsumableValue, acts only when consume() is non-null, and then reads its value. The fragment is
 * cast unchecked, so kind must match the fragment type passed in.
 */
package app.emergency

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import androidx.lifecycle.Observer
import app.directory2.UserDetail
import faq.FaqFragment
import io.alsavel.R
import io.alsavel.admin.userDetail.UserDetailFragment
import io.alsavel.core.base.BaseFragment
import io.alsavel.core.utils.ConsumableValue
import app.loader.LoadingFragment
import app.location3.LocationListFragment
import app.model.UserDetailsCallBackEvents
import app.pin.DeletePinResponse
import app.pin.ui.PinFragment
import app.userlist3.UserPickerFragment

// Routes an observed event to the fragment selected by kind.
class ResultObserver2(
    val fragment: BaseFragment,
    val kind: Int
):Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                with(fragment as EmergencyDoorsFragment) {
                    // Only this kind accepts a null value; the other kinds cast to non-null types,
                    // so a null value makes their casts throw.
                    val consumable = value as ConsumableValue<String>?
                    if (consumable!= null) {
                        // Like the other kinds, this acts only when consume() is non-null.
                        if (consumable.consume() != null) {
                            // The status is shown once, when the event is first consumed
                            val msg = consumable.value
                            showDoorStatus(msg)
                        }
                    }
                }
            }

            1 -> {
                with(fragment as LocationListFragment) {
                    val consumable = value as ConsumableValue<Int>
                    var out = consumable.consume()
                    if (out!= null) {
                        out = consumable.value
                        // A value of -1 is skipped; for example, a value of 3 calls
                        // launchAddLocation(3).
                        if (out != -1) {
                            val index = out
                            launchAddLocation(index)
                        }

                    }
                }
            }

            2 -> {
                with(fragment as PinFragment) {
                    val consumable = value as ConsumableValue<DeletePinResponse?>
                    if (consumable.consume() != null) {
                        val data = ""
                        val intent = Intent()
                        // The result carries an empty pin_add_data and the fragment's
                        // editPinIndex; the DeletePinResponse contents are not read.
                        intent.putExtra("pin_add_data", data)
                        intent.putExtra("edit_pin_index", editPinIndex)
                        // setResult must come before finish for the caller to receive RESULT_OK
                        // and the extras.
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }
            }

            3 -> {
                with(fragment as UserDetailFragment) {
                    val consumable = value as ConsumableValue<UserDetailsCallBackEvents>
                    val out = consumable.consume()
                    if (out != null) {
                        val isSuccess = out.success
                        val userDetails = out.userModel
                        val profileName = out.name
                        val profilePath = out.url
                        val cache = out.cache
                        val type = out.userCallBackType
                        // Any type string other than the four listed below changes nothing.
                        when (type) {
                            "UPLOAD" -> {
                                bindUserHeader(null, null, cache)
                                bindUserHeader(profilePath, profileName, cache)
                                // Only UPLOAD and DELETE_IMAGE replace userDetailModel, and they
                                // do so after the header is bound.
                                userDetailModel = userDetails
                            }

                            "DELETE_IMAGE" -> {
                                bindUserHeader(null, null, cache)
                                userDetailModel = userDetails
                            }

                            "GETUSER" -> {
                                if (isSuccess) {
                                    bindUserHeader(profilePath, profileName, cache)
                                } else {
                                    // A failed fetch closes the screen without setting a result.
                                    requireActivity().finish()
                                }
                            }

                            "DELETE" -> {
                                if (isSuccess) {
                                    val intent = Intent()
                                    intent.putExtra("user_remove_info", "user_removed_from_list")
                                    // Only a successful delete returns RESULT_OK with the removal
                                    // marker; a failure finishes without a result.
                                    requireActivity().setResult(Activity.RESULT_OK, intent)
                                    requireActivity().finish()

                                } else {
                                    requireActivity().finish()
                                }
                            }
                        }
                    }
                }
            }

            4 -> {
                with(fragment as UserPickerFragment) {
                    val consumable = value as ConsumableValue<UserDetail>
                    val out = consumable.consume()
                    if (out!=null) {
                        val detail = consumable.value
                        val name =  detail.name
                        val intent = Intent()
                        // Only the name is returned; both uuid extras are set to empty strings.
                        intent.putExtra("selected_user_name", name)
                        intent.putExtra("selected_user_name_uuid", "")
                        intent.putExtra("selected_user_uuid", "")
                        requireActivity().setResult(Activity.RESULT_OK, intent)
                        requireActivity().finish()
                    }
                }

            }
            5 -> {
                // This kind receives a plain Boolean rather than a ConsumableValue, so it acts on
                // every emission; false does nothing.
                val result = value as Boolean
                with(fragment as FaqFragment) {
                    if (result) {
                        // Skipped while the fragment has no context.
                        if (context != null) {
                            fragmentFaqBinding.faqRecyclerView.showErrorState(
                                R.drawable.ic_no_log,
                                R.string.no_faq_list,
                                ""
                            )
                        }
                    }
                }

            }
            else -> {
                with(fragment as LoadingFragment) {
                    val consumable = value as ConsumableValue<String>
                    val message = consumable.consume()
                    if (message!=null) {
                        val msg =  consumable.value
                        // TextUtils.isEmpty is true for both null and empty strings, so such a
                        // message shows no toast.
                        if (!TextUtils.isEmpty(msg)) {
                            showToast(msg)
                        }
                    }
                }

            }
        }
    }
}
