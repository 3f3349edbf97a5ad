/*
 * Shows a full-screen form for renaming a door. onViewCreated fills the field with
 * mCurrentDoorName and wires the apply button and the keyboard Done action (through
 * DoneActionListener) to submitDoorName. submitDoorName rejects an empty name, or one equal to the
 * current name, with a long toast; any other text goes to submitListener. mCurrentDoorName must be
 * assigned before the view is created.
 */
package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.databinding2.ToolbarFormBinding
import app.ui.activity.FullScreenDialogFragment
import injection.StringHelpers
import io.alsavel.R
import io.alsavel.core.utils.ResultCallback

class DoorNameUpdateDialog : FullScreenDialogFragment() {

    //<editor-fold desc="Member Variables">
    lateinit var binding: ToolbarFormBinding
    /**
     * This is lateinit, so reading it in onViewCreated before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mCurrentDoorName: String
    /**
     * This receives the new name and this dialog. While it is null, a valid name is accepted with
     * no visible effect.
     */
    var submitListener: ResultCallback<String>? = null

    //</editor-fold>

    //<editor-fold desc="Collaborating or Supporting Methods">


    fun submitDoorName() {
        // Only an empty field is rejected here. A name made only of spaces passes this check.
        if (binding.edtDoorName.text.toString().isEmpty()) {
            val context = requireContext()
            val text = getString(R.string.txt_please_enter_door_name)
            try {
                Toast.makeText(
                    context,
                    text,
                    Toast.LENGTH_LONG
                ).show()
            } catch (e: Exception) {
                // The toast failure goes to appendAndLog only when logAndGetMessage returns non-null.
                if (StringHelpers.logAndGetMessage("supposedly Toast: ", text, "Toaster", e) != null) {
                    StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                }
            }
            // Returning here skips both the same-name check and the listener.
            return
        }
        binding.edtDoorName.text?.run {
            // The comparison is exact and case-sensitive, so "Door A" against "door a" counts as a
            // new name.
            if (toString() == mCurrentDoorName) {
                val context = requireContext()
                val text = getString(R.string.txt_new_door_name_is_same)
                try {
                    Toast.makeText(
                        context,
                        text,
                        Toast.LENGTH_LONG
                    ).show()
                } catch (e: Exception) {
                    if (StringHelpers.logAndGetMessage("supposedly Toast: ", text, "Toaster", e) != null) {
                        StringHelpers.appendAndLog(e, StringBuilder("toast exception: "), "Toaster")
                    }
                }
                // run is inline, so this return leaves submitDoorName itself, not only the lambda.
                return
            }
        }
        // Nothing here dismisses the dialog after a valid submit, so it stays open unless the
        // listener closes it.
        submitListener?.onResult(binding.edtDoorName.text.toString(), this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_fragment_door_name_update,
            null,
            false,
            null
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing from the toolbar never calls submitListener.
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.toolbar.setTitle(getString(R.string.door_name))
        binding.edtDoorName.setText(mCurrentDoorName)
        // The button and the Done key share the same validation path.
        binding.btnApply.setOnClickListener { submitDoorName() }
        binding.edtDoorName.setOnEditorActionListener(
            DoneActionListener(
                this
            )
        )
    }

    //</editor-fold>

    companion object {

    }

}
