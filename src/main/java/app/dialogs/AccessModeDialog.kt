package app.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import dk.AccessModeAdapter
import app.databinding2.AccessModesBindingBase
import app.galdalin.ReaderAccessMode
import app.ui.activity.FullScreenDialogFragment
import io.alsavel.R
import io.alsavel.core.utils.ResultCallback
import io.alsavel.core.utils.ViewUtils
import unnamed.ItemDividerDecoration as DividerDecoration
import androidx.core.content.ContextCompat

/**
 * title and accessModes are lateinit and must be assigned before onViewCreated, as
 * showAccessModeDialog does; a dialog recreated without them (after a rotation) closes itself.
 */
class AccessModeDialog : FullScreenDialogFragment() {

    //<editor-fold desc="Member Variables">
    lateinit var binding : AccessModesBindingBase
    lateinit var accessModesAdapter: AccessModeAdapter
    lateinit var accessModes : ArrayList<ReaderAccessMode>
    lateinit var title: String
    var tipText: String? = null
    var submitListener: ResultCallback<ReaderAccessMode>? = null


    //</editor-fold>

    //<editor-fold desc="Collaborating or Supporting Methods">

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent and not attached; the fragment attaches the returned root
        // itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_fragment_access_mode_selection,
            null,
            false,
            null
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ClickListener's branch 7 (a hub, out of the build): close
        binding.toolbar.setNavigationOnClickListener { dismiss() }
        if (!::title.isInitialized) {
            dismiss()
            return
        }
        binding.toolbar.setTitle(title)
        // An adapter assigned beforehand is kept; a new one is made only when none was set.
        if (!::accessModesAdapter.isInitialized) {
            accessModesAdapter = AccessModeAdapter()
        }
        accessModesAdapter.accessModeList = accessModes
        // Mark the last preselected mode as the selected row
        for (index in accessModes.indices) {
            if (accessModesAdapter.accessModeList[index].isSelected) {
                // If no mode is flagged selected, selectedPosition keeps whatever value the
                // adapter already had.
                accessModesAdapter.selectedPosition = index
            }
        }
        accessModesAdapter.notifyDataSetChanged()
        binding.rvAccessModes.adapter = accessModesAdapter
        binding.rvAccessModes.addItemDecoration(
            DividerDecoration(
                requireContext(),
                ContextCompat.getColor(
                    requireContext(),
                    R.color.dividerColor
                ), resources.getDimension(R.dimen.dp20)
            )
        )
        // ActionClickListener's branch 10 (a hub, out of the build): the selected mode goes to the
        // listener; with none the click does nothing
        binding.applyButton.setOnClickListener {
            submitListener?.onResult(accessModesAdapter.accessModeList[accessModesAdapter.selectedPosition], this)
        }
        // The tip view is shown and filled only for a non-null tipText; otherwise it stays as the
        // layout defines it.
        tipText?.let {
            ViewUtils.show(binding.txtTipInfo)
            binding.txtTipInfo.text = it
        }

    }

    //</editor-fold>

    companion object {

        /**
         * Fills the dialog's fields first so onViewCreated finds them set, then shows it tagged
         * with the class's simple name.
         */
        fun showAccessModeDialog(
            dialog: AccessModeDialog,
            fragmentManager: FragmentManager,
            title: String,
            tipText: String?,
            accessModes: ArrayList<ReaderAccessMode>,
            submitListener: ResultCallback<ReaderAccessMode>
        ) {


            dialog.accessModes = accessModes
            dialog.submitListener = submitListener
            dialog.title = title
            dialog.tipText = tipText
            dialog.show(fragmentManager, AccessModeDialog::class.simpleName)



        }

    }

}
