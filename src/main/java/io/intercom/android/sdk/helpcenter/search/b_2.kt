/*
 * Handles a click in one of four ways, chosen by the integer given at construction, with owner and
 * item cast to whatever that type needs. Type 0 forwards to
 * SearchResultAdapter.SearchResultViewHolder.a. Type 1 dismisses a dialog and puts a slide switch
 * back to unchecked. Type 2 hides the keyboard and opens a multi-choice picker for a text-input
 * spinner. It uses a selection fragment when the spinner has an activity context, and otherwise an
 * alert dialog built from copies of the spinner's arrays. Any other type sends the chosen host
 * back as JSON and closes the search fragment, and a wrong owner or item type throws
 * ClassCastException on click.
 */
package io.intercom.android.sdk.helpcenter.search

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import d3.e_2
import gd.f_2
import search.model.HostListResponse
import search.SearchResultAdapter as HostSearchAdapter
import io.alsavel.R
import io.alsavel.core.utils.AlsavelUtils
import io.alsavel.core.widget.AlsavelSlideSwitch2
import io.alsavel.core.widget.AlsavelTextInputLayoutMultiSpinner
import kd.t_2
import kd.w_2
import app.ui.listeners2.MultiChoiceListener
import app.ui.listeners2.MultiSpinnerConfirmListener
import app.ui.listeners2.SpinnerDismissListener
import multiselect.SelectionDialogFragment
import multiselect.SelectionItem

class b_2(type: Int, owner: Any?, item: Any?) :
    View.OnClickListener {
    @JvmField
    val type: Int
    @JvmField
    val owner: Any?
    @JvmField
    val item: Any?

    init {
        this.type = type
        this.owner = owner
        this.item = item
    }

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                SearchResultAdapter.SearchResultViewHolder.a(
                    owner as SearchResultAdapter,
                    item as ArticleSearchResultRow.ArticleResultRow, view
                )
            }
            1 -> {
                val dialog = owner as DialogInterface
                val binding = item as AlsavelSlideSwitch2
                // The dialog is dismissed first, and every switch property is set before
                // animateThumb is called last.
                dialog.dismiss()
                binding.enableSwipeandHold = false
                binding.setSwipeDirectionVisible(true)
                binding.checked = false
                binding.animateThumb()
            }
            2 -> {
                val txtSpinner: AlsavelTextInputLayoutMultiSpinner =
                    owner as AlsavelTextInputLayoutMultiSpinner
                val context: Context = item as Context

                val imm = txtSpinner.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The spinner's window token is used to close the soft keyboard before a picker
                // opens over the field.
                imm.hideSoftInputFromWindow(txtSpinner.windowToken, 0)

                if (txtSpinner.activityContext != null) {
                    // The list is rebuilt on each click from three parallel arrays read at the
                    // same index. The loop runs to accessGroupSelected.size, so the name and UUID
                    // arrays must be at least that long. For example, names [A, B], ids [u1, u2]
                    // and flags [true, false] give items (A, u1, true) and (B, u2, false).
                    txtSpinner.items = ArrayList()
                    val size = txtSpinner.accessGroupSelected.size
                    var i = 0
                    while (i < size) {
                        txtSpinner.items?.add(SelectionItem(txtSpinner.accessGroupName[i], txtSpinner.accessGroupUUID[i], txtSpinner.accessGroupSelected[i]))
                        i++
                    }

                    val dialogFragment = SelectionDialogFragment()
                    SelectionDialogFragment.showSelection(
                        dialogFragment,
                        context.getString(R.string.txt_access),
                        txtSpinner.items!!,
                        txtSpinner.disabledList,
                        (txtSpinner.activityContext!!).supportFragmentManager
                    )

                    dialogFragment.listener = AlsavelTextInputLayoutMultiSpinner.SelectionCallback(txtSpinner)
                } else {
                    // Without an activity context the spinner's dialog holder is used instead, and
                    // if there is none the click does nothing.
                    val spinnerDialog = txtSpinner.dialog ?: return
                    val spinner = spinnerDialog.spinner
                    try {
                        // Copy the spinner's entries so the dialog works on its own arrays
                        val items = arrayOfNulls<String>(spinner.accessGroupName.size)
                        val accessId =
                            arrayOfNulls<String>(spinner.accessGroupUUID.size)
                        // Each array is sized from its own source, so the three may differ in
                        // length. The dialog pairs items with menuSelected by index.
                        val menuSelected = BooleanArray(spinner.accessGroupSelected.size)
                        var i: Int
                        if (spinner.accessGroupName.size > 0) {
                            i = 0
                            while (i < spinner.accessGroupName.size) {
                                items[i] = spinner.accessGroupName[i]
                                i++
                            }
                        }

                        if (spinner.accessGroupUUID.size > 0) {
                            i = 0
                            while (i < spinner.accessGroupUUID.size) {
                                accessId[i] = spinner.accessGroupUUID[i]
                                i++
                            }
                        }

                        if (spinner.accessGroupSelected.isNotEmpty()) {
                            i = 0
                            while (i < spinner.accessGroupSelected.size) {
                                menuSelected[i] = spinner.accessGroupSelected[i]
                                i++
                            }
                        }

                        val alertDialog = MaterialAlertDialogBuilder(
                            spinner.editText.context,
                            R.style.ThemeOverlay_App_MaterialAlertDialog
                        )
                        alertDialog.setTitle(spinnerDialog.title)
                        // The same menuSelected array holds the dialog's check states and goes to
                        // both listeners. The confirm listener therefore sees the edited flags at
                        // the same indexes as items and accessId.
                        alertDialog.setMultiChoiceItems(items, menuSelected, MultiChoiceListener(menuSelected))
                        alertDialog.setPositiveButton(
                            spinner.editText.context.getString(R.string.okay),
                            MultiSpinnerConfirmListener(items, menuSelected, accessId, spinner)
                        )
                        alertDialog.setOnDismissListener(SpinnerDismissListener(spinner))
                        spinnerDialog.dialog = alertDialog.create()
                        // listView exists once create() has returned. Divider height starts at 0
                        // and is raised to 1 below only when there are rows.
                        spinnerDialog.dialog?.listView?.setDividerHeight(0)
                        spinnerDialog.dialog?.show()
                        // When disabledList is true, disabling the list view leaves the rows
                        // visible but stops taps from changing their checks.
                        spinnerDialog.dialog?.listView?.isEnabled = !spinner.disabledList
                        val dialogContext = spinnerDialog.context
                        if (items.isNotEmpty()) {
                            spinnerDialog.dialog?.listView?.divider =
                                ResourcesCompat.getDrawable(
                                    dialogContext.resources, R.drawable.alert_line_divider, dialogContext.theme
                                )
                            spinnerDialog.dialog?.listView?.dividerHeight = 1
                        }

                        // getButton returns null until the dialog has been shown, which is why the
                        // button styling comes after show().
                        spinnerDialog.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                        spinnerDialog.dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                            ?.setTextColor(
                                ContextCompat.getColor(
                                    dialogContext, R.color.colorAccent
                                )
                            )
                    } catch (ex: Exception) {
                        // Report the exception in the background
                        val controller: w_2 = f_2.a().a.g
                        val thread = Thread.currentThread()
                        val currentTimeMillis = System.currentTimeMillis()
                        val task = t_2(controller, currentTimeMillis, ex, thread)
                        e_2.e(controller.e, task, ex, "AlsavelLogger")
                    }
                }
            }
            else -> {
                val hostAdapter = owner as HostSearchAdapter
                val current: HostListResponse.HostData = item as HostListResponse.HostData
                val fragment = hostAdapter.alsavelSearchFragment
                // The search view is collapsed before the result is sent and the fragment is
                // dismissed.
                fragment.collapseSearchView()

                val bundle = Bundle().apply {
                    // Gson serializes the whole host object under "selected_host_model_info", so
                    // the receiver has to parse that JSON back into HostListResponse.HostData.
                    putString("selected_host_model_info", Gson().toJson(current))
                }

                io.alsavel.core.utils.AlsavelUtils.SystemUtils.sendFragmentResult(
                    fragment.requireActivity(), "change_host_request", bundle
                )

                // requireActivity is called above, before this dismiss, while the fragment is
                // still attached. It throws IllegalStateException when there is no activity.
                fragment.dismiss()
            }
        }
    }
}
