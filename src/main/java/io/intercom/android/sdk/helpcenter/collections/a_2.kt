/*
 * Handles a click in one of three ways, chosen by the integer passed in at construction. owner and
 * item are untyped, and each branch casts them to the pair it expects, so a wrong pair throws
 * ClassCastException only when the click happens. Type 0 forwards the click to
 * CollectionViewHolder.a. Type 1 lists an access-log entry's extras in a dialog, and any other
 * type shows a visitor's image in a dialog. Both dialog branches share
 * MessageDialog.currentDialog: they dismiss any dialog still showing there, then store and show
 * their own.
 */
package io.intercom.android.sdk.helpcenter.collections

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import d3.e_2
import gd.f_2
import io.alsavel.R
import io.alsavel.admin.activityLog.accessLog.adapter.AccessLogAdapter
import io.alsavel.admin.activityLog.peltaLin.adapter.PeltaLinAdapter
import io.alsavel.core.utils.MessageDialog
import io.alsavel.core.widget.AlsavelImageView
import kd.t_2
import kd.w_2
import ui.listeners.DialogDismissListener

class a_2(type: Int, owner: Any?, item: Any?) :
    View.OnClickListener {
    @JvmField
    val a: Int
    @JvmField
    val b: Any?
    @JvmField
    val c: Any?

    init {
        this.a = type
        this.b = owner
        this.c = item
    }

    override fun onClick(view: View?) {
        when (a) {
            0 -> {
                CollectionViewHolder.a(
                    b as CollectionViewHolder, c as CollectionListRow.CollectionRow, view
                )
            }
            1 -> {
                val current: AccessLogAdapter.AccessItem = b as AccessLogAdapter.AccessItem
                val adapter: AccessLogAdapter = c as AccessLogAdapter

                // A click opens a dialog only for rows of type access that have a non-null extras
                // map, and any other row ignores it.
                if (current.type == AccessLogAdapter.AccessListElementType.access && current.extras != null) {
                    val context: Context = adapter.context
                    val alertDialog = AlertDialog.Builder(
                        context, R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                    alertDialog.setTitle(context.getString(R.string.additional_data))
                    alertDialog.setPositiveButton(R.string.ok, null)

                    // Each map entry becomes one row "key : value" in the map's iteration order,
                    // so {"door": "Main"} gives "door : Main".
                    val extra = arrayListOf<String>()
                    current.extras!!.entries.forEach {
                        extra.add("${it.key} : ${it.value}")
                    }

                    // With a null item listener the rows only display text, and the OK button,
                    // which also has no listener, just closes the dialog.
                    alertDialog.setItems(extra.toTypedArray(), null)
                    // Close the dialog that is still open before showing the new one
                    try {
                        if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                            MessageDialog.currentDialog!!.dismiss()
                        }
                    } catch (ex: Exception) {
                    }
                    // The dialog is stored before it is shown, so the next click from either
                    // dialog branch finds it and can dismiss it.
                    MessageDialog.currentDialog = alertDialog.create()
                    MessageDialog.currentDialog?.show()
                }
            }
            else -> {
                val context = (b as PeltaLinAdapter).context
                val current = c as PeltaLinAdapter.VisitorItem
                // Any exception while building or showing the image dialog goes to the reporting
                // call below instead of escaping from onClick.
                try {
                    val alsavelImageView = AlsavelImageView(context)
                    // These sizes and the padding are in pixels, as the View methods take them,
                    // not in dp.
                    alsavelImageView.setMinimumWidth(1000)
                    alsavelImageView.setMinimumHeight(1000)
                    alsavelImageView.setPadding(50, 50, 50, 50)
                    alsavelImageView.loadImage(
                        R.drawable.ic_person_placeholder, R.drawable.ic_person_placeholder, current.imageUrl, false
                    )

                    val alertDialog = AlertDialog.Builder(
                        context, R.style.ThemeOverlay_App_MaterialAlertDialog
                    )
                    alertDialog.setView(alsavelImageView)

                    // Close the dialog that is still open before showing the new one
                    try {
                        if (MessageDialog.currentDialog != null && MessageDialog.currentDialog!!.isShowing) {
                            MessageDialog.currentDialog!!.dismiss()
                        }
                    } catch (ex: Exception) {
                    }
                    MessageDialog.currentDialog = alertDialog.create()
                    MessageDialog.currentDialog?.show()

                    alsavelImageView.setOnClickListener(DialogDismissListener(1))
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
    }
}
