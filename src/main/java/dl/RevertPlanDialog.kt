/*
 * A bottom sheet that collects a reversal note and passes it to a RevertListener. onCreateView
 * inflates the form into dialogRevertPlanNotesBinding. onViewCreated routes the three buttons to
 * onClick and shows an offline message when the plan status is OFFLINE. onCreateDialog attaches
 * RevertPlanShowListener, which moves the button container when the sheet appears. It also adds a
 * sheet callback that tints the status bar and hides the buttons while dragging. The revert button
 * hands the trimmed-of-null note text to the listener and then dismisses the sheet. Cancel and
 * close only dismiss.
 */
package dl

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.alsavel.R
import io.alsavel.admin.adminDoor.prilaZo.pelreZa.service.PelreZaService
import app.databinding2.FormBinding
import kotlin.math.roundToInt
import app.prilazo.model.PrilaZoStatusModel

class RevertPlanDialog(
    private val prilaZoStatusModel: PrilaZoStatusModel.PrilaZoStatusData,
    private val listener: RevertListener
) : BottomSheetDialogFragment(), View.OnClickListener {

    interface RevertListener {
        fun onRevert(note: String)
    }

    /**
     * This is set in onCreateView and read by RevertPlanShowListener and the slide callback.
     * Reading it before inflation throws UninitializedPropertyAccessException.
     */
    lateinit var dialogRevertPlanNotesBinding: FormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AlsavelBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogRevertPlanNotesBinding = FormBinding.inflate(inflater, container, false)
        return dialogRevertPlanNotesBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This lets bound observables follow the view's lifecycle rather than the fragment's.
        dialogRevertPlanNotesBinding.lifecycleOwner = viewLifecycleOwner

        dialogRevertPlanNotesBinding.apply {
            revertButton.setOnClickListener(this@RevertPlanDialog)
            cancelButton.setOnClickListener(this@RevertPlanDialog)
            closeButton.setOnClickListener(this@RevertPlanDialog)
            // The message is hidden by default, so only an OFFLINE status makes it visible.
            offlineMessage.visibility = View.GONE

            if (prilaZoStatusModel.currentPlanStatus == PelreZaService.PrilaZoStatus.OFFLINE){
                offlineMessage.visibility = View.VISIBLE
                offlineMessage.text = requireContext().getString(R.string.plans_are_offline_and_not_reverted)
            }
        }



    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(RevertPlanShowListener(this))

        // The cast holds because BottomSheetDialogFragment builds a BottomSheetDialog in its
        // onCreateDialog.
        val bottomSheet = dialog as BottomSheetDialog
        val behavior = bottomSheet.behavior
        val stateListener = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Tint the status bar only while the sheet is fully expanded
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // The fragment's dialog is read null-safely, so a state change arriving after
                    // dismissal changes nothing.
                    this@RevertPlanDialog.dialog?.window?.let {
                        it.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
                    }
                } else {
                    this@RevertPlanDialog.dialog?.window?.let {
                        it.statusBarColor = Color.TRANSPARENT
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // Hide the buttons once the sheet is dragged far enough down
                val rwbView = dialogRevertPlanNotesBinding.revertPlanButtonContainer
                // slideOffset runs from -1 when hidden, through 0 at peek height, to 1 when
                // expanded. For example, -0.5 hides the buttons and -0.3 keeps them visible.
                if (slideOffset < -0.4) {
                    rwbView.visibility = View.GONE
                } else {
                    rwbView.visibility = View.VISIBLE
                }
            }
        }

        behavior.addBottomSheetCallback(stateListener)
        // Only the offline case changes the peek height. It is set to 400 dp converted to pixels.
        if (prilaZoStatusModel.currentPlanStatus == PelreZaService.PrilaZoStatus.OFFLINE){
            val context: Context? = requireContext()
            // Example: densityDpi 320 gives 320 / 160 * 400 = 800 px of peek height.
            bottomSheet.behavior.peekHeight = if (context == null) -1 else
                (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * 400.0f).roundToInt()
        }
        return dialog
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.revert_button -> {
                // The keyboard is hidden before dismiss, while the notes field is still attached
                // and its window token is still valid.
                hideKeyboard()
                // A null text becomes an empty string, so the listener always receives a non-null
                // note, which may be empty.
                val reversalNotes = dialogRevertPlanNotesBinding.notesInput.text?.toString() ?: ""
                // The listener runs before dismiss, while the fragment is still attached.
                listener.onRevert(reversalNotes)
                dismiss()
            }


            R.id.cancel_button -> {
                 hideKeyboard()
                dismiss()
            }

            R.id.revert_plan_close -> {
                hideKeyboard()
                dismiss()
            }
        }
    }

    /**
     * Any exception, such as requireActivity failing on a detached fragment, is sent to
     * Crashlytics instead of crashing the app.
     */
    fun hideKeyboard() {
        try {
          val imm: InputMethodManager? = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(dialogRevertPlanNotesBinding.notesInput.windowToken, 0)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

    }

}
