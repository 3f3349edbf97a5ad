/*
 * Builds and shows an AlertDialog from the values given at construction, keeping at most one such
 * dialog on screen through the shared currentDialog reference. show dismisses the current dialog,
 * then builds, stores and shows the new one. Failures are logged with Logger2 rather than thrown.
 */
package io.alsavel.core.utils

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import d3.Logger2
import io.alsavel.R

class MessageDialog constructor(context: Context,
                                dialogInterface: DialogInterface.OnClickListener,
                                title: String?,
                                message: String,
                                positiveButton: String,
                                negativeText: String?) {
    private val mAppContext: Context
    private val mTitle: String?
    private val mMessage: String
    private val mPositiveBtnText: String
    private val mNegativeBtnText: String?
    var cancelable: Boolean = true;
    /**
     * One listener serves both buttons, so it must tell them apart by the which argument it
     * receives.
     */
    private val mListener: DialogInterface.OnClickListener;

    init {
        mAppContext = context;
        mTitle = title;
        mMessage = message;
        mPositiveBtnText = positiveButton;
        mNegativeBtnText = negativeText;
        mListener = dialogInterface;
    }

    object DialogDismisser {
        fun dismissCurrent() {
            try {
                // Any exception while dismissing is ignored, so a stale dialog does not stop the
                // next one from being shown.
                if (currentDialog?.isShowing == true) currentDialog?.dismiss();
            } catch (e: Exception) {}
        }
    }

    fun show() {
        val listener = mListener;

        try {
            DialogDismisser.dismissCurrent();
            val dialogBuilder = AlertDialog.Builder(mAppContext, R.style.ThemeOverlay_App_MaterialAlertDialog)
                    .setMessage(mMessage)
                    .setPositiveButton(mPositiveBtnText, listener)
            // The negative button and the title are added only when given. cancelable is read here
            // at show time, so set it before calling show.
            mNegativeBtnText?.let { dialogBuilder.setNegativeButton(it, listener) }
            dialogBuilder.setCancelable(cancelable)

            mTitle?.let { dialogBuilder.setTitle(it) }

            DialogDismisser.dismissCurrent()
            currentDialog = dialogBuilder.create();
            currentDialog!!.show();
        } catch (e: Exception) {
            val controller = gd.f_2.a().a.g
            val thread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            val task = kd.t_2(controller, currentTimeMillis, e, thread)
            Logger2.e(controller.e, task, e, "AlsavelLogger")
        }
    }

    companion object {
        /**
         * Shared by every instance, it keeps the last created dialog even after that dialog is
         * dismissed.
         */
        var currentDialog: AlertDialog? = null;
    }
}
