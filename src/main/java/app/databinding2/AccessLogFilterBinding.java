/*
 * Holds the eleven views of an access-log filter layout as public final fields, plus a view model
 * slot that a subclass fills through setViewModel. The subclass also supplies the binding logic.
 * The constructor takes the views in an order unlike the field order. It hands the component and
 * root view to ViewDataBinding with four observed local fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.activityLog.accessLogFilter.viewModel.AccessLogFilterViewModel;
import io.alsavel.core.widget.AlsavelButton;
import io.alsavel.core.widget.AlsavelDateTime;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextInputEditText;
import io.alsavel.core.widget.AlsavelTextInputLayout;

public abstract class AccessLogFilterBinding extends ViewDataBinding {

	public static final int NO_ID = 0;

	public final AlsavelButton applyButton;

	public final AlsavelImageView backButton;

	public final AlsavelImageView clearIcon;

	public final AlsavelTextInputLayout deviceLayout;

	public final AlsavelTextInputEditText endDateInput;

	public final AlsavelDateTime endDate;

	public final AlsavelTextInputLayout filterLayout;

	public final AlsavelTextInputEditText searchInput;

	public final AlsavelTextInputEditText startDateInput;

	public final AlsavelDateTime startDate;

	public final AlsavelTextInputEditText userInput;

	public AccessLogFilterViewModel viewModel;

	/**
	 * Arguments map by position. The first image view becomes backButton and the second clearIcon.
	 * The first layout becomes filterLayout and the second deviceLayout. Edit texts one to four
	 * become startDateInput, endDateInput, searchInput and userInput. Date-times one and two
	 * become startDate and endDate. Swapping same-typed arguments would still compile.
	 */
	public AccessLogFilterBinding(Object object, View view, AlsavelImageView alsavelImageView,
	    AlsavelTextInputLayout alsavelTextInputLayout, AlsavelTextInputEditText alsavelTextInputEditText,
	    AlsavelTextInputEditText alsavelTextInputEditText2,
	    AlsavelTextInputEditText alsavelTextInputEditText3,
	    AlsavelDateTime alsavelDateTime,
	    AlsavelDateTime alsavelDateTime2,
	    AlsavelTextInputEditText alsavelTextInputEditText4,
	    AlsavelButton alsavelButton,
	    AlsavelImageView alsavelImageView2,
	    AlsavelTextInputLayout alsavelTextInputLayout2) {
		super(object, view, 4);
		this.applyButton = alsavelButton;
		this.backButton = alsavelImageView;
		this.clearIcon = alsavelImageView2;
		this.filterLayout = alsavelTextInputLayout;
		this.startDateInput = alsavelTextInputEditText;
		this.endDateInput = alsavelTextInputEditText2;
		this.searchInput = alsavelTextInputEditText3;
		this.startDate = alsavelDateTime;
		this.endDate = alsavelDateTime2;
		this.userInput = alsavelTextInputEditText4;
		this.deviceLayout = alsavelTextInputLayout2;
	}

	public abstract void setViewModel(AccessLogFilterViewModel accessLogFilterViewModel);
}
