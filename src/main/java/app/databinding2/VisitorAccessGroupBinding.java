/*
 * Holds the views of a visitor access-group layout as public final fields: an empty state, a card,
 * an apply button, and a layout, progress bar and edit text for each group. It also holds a view
 * model that a subclass binds. The constructor hands ViewDataBinding five observed local fields,
 * which VisitorAccessGroupBindingImpl uses as LiveData slots 0 to 4.
 */
package app.databinding2;

import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;

import io.alsavel.admin.visitorManagement.visitorAccessGroups.viewModel.VisitorAccessGroupViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelEmptyStateView;
import io.alsavel.core.widget.AlsavelTextInputEditText;

public abstract class VisitorAccessGroupBinding extends ViewDataBinding {

	public static final int NO_ID = 0;

	public final AlsavelButton btnApply;

	public final MaterialCardView cardAccessGroup;

	/**
	 * In VisitorAccessGroupBindingImpl, the flag passed to setVisibleFlag for this view follows
	 * the view model's locationLoading.
	 */
	public final AlsavelEmptyStateView emptyState;

	/**
	 * VisitorAccessGroupBindingImpl binds no values to the five edit texts or the group layouts;
	 * this binding only holds them for its users.
	 */
	public final AlsavelTextInputEditText txInputAccessGroup;

	public final AlsavelTextInputEditText txInputBuildingAccessGroup;

	public final AlsavelTextInputEditText txInputBuildingElevatorAccessGroup;

	public final AlsavelTextInputEditText txInputElevatorAccessGroup;

	public final AlsavelTextInputEditText txInputFloorGroup;

	public final ConstraintLayout layoutAccessGroup;

	public final ConstraintLayout layoutBuildingAccessGroup;

	public final ConstraintLayout layoutBuildingElevatorAccessGroup;

	public final ConstraintLayout layoutElevatorAccessGroup;

	public final ConstraintLayout layoutFloorGrp;

	/**
	 * Gets the same setVisibleFlag value as cardAccessGroup. That value is true only when neither
	 * customers nor locations report loading.
	 */
	public final ConstraintLayout layoutProgress;

	/**
	 * Its flag follows savingAccessGroups in VisitorAccessGroupBindingImpl.
	 */
	public final ProgressBar progressBar;

	/**
	 * Its flag follows buildingLoading.
	 */
	public final ProgressBar progressBarBuilding;

	/**
	 * This bar and the elevator and floor bars all follow savingInProgress, so they change
	 * together.
	 */
	public final ProgressBar progressBarBuildingElevator;

	public final ProgressBar progressBarElevator;

	public final ProgressBar progressBarFloor;

	/**
	 * Set by setViewModel. VisitorAccessGroupBindingImpl reads it once at the start of each
	 * executeBindings(), so a new model takes effect on the next pass.
	 */
	public VisitorAccessGroupViewModel viewModel;

	/**
	 * Field order and parameter order differ. The layouts run access, the bound content layout
	 * (layoutProgress), building, building-elevator, elevator, floor; the progress bars and edit
	 * texts run access, building, building-elevator, elevator, floor. Every group shares a type,
	 * so a swap compiles.
	 */
	public VisitorAccessGroupBinding(Object object, View view, AlsavelEmptyStateView alsavelEmptyStateView,
	    MaterialCardView materialCardView, AlsavelButton alsavelButton, ConstraintLayout constraintLayout,
	    ConstraintLayout constraintLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4,
	    ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, ProgressBar progressBar,
	    ProgressBar progressBar2, ProgressBar progressBar3, ProgressBar progressBar4, ProgressBar progressBar5,
	    AlsavelTextInputEditText alsavelTextInputEditText, AlsavelTextInputEditText alsavelTextInputEditText2,
	    AlsavelTextInputEditText alsavelTextInputEditText3, AlsavelTextInputEditText alsavelTextInputEditText4,
	    AlsavelTextInputEditText alsavelTextInputEditText5) {
		super(object, view, 5);
		this.emptyState = alsavelEmptyStateView;
		this.cardAccessGroup = materialCardView;
		this.btnApply = alsavelButton;
		this.layoutAccessGroup = constraintLayout;
		this.layoutBuildingAccessGroup = constraintLayout3;
		this.layoutBuildingElevatorAccessGroup = constraintLayout4;
		this.layoutElevatorAccessGroup = constraintLayout5;
		this.layoutFloorGrp = constraintLayout6;
		this.layoutProgress = constraintLayout2;
		this.progressBar = progressBar;
		this.progressBarBuilding = progressBar2;
		this.progressBarBuildingElevator = progressBar3;
		this.progressBarElevator = progressBar4;
		this.progressBarFloor = progressBar5;
		this.txInputAccessGroup = alsavelTextInputEditText;
		this.txInputElevatorAccessGroup = alsavelTextInputEditText4;
		this.txInputBuildingAccessGroup = alsavelTextInputEditText2;
		this.txInputBuildingElevatorAccessGroup = alsavelTextInputEditText3;
		this.txInputFloorGroup = alsavelTextInputEditText5;
	}

	public abstract void setViewModel(VisitorAccessGroupViewModel visitorAccessGroupViewModel);
}
