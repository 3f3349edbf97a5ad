/*
 * Holds an extended floating action button, an image view, a list view and two text views, plus a
 * LocationListViewModel that a subclass binds through setViewModel. The component object comes
 * last in the constructor but goes first to ViewDataBinding, which gets three observed local
 * fields.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.locations.LocationListViewModel;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelRecyclerViewOld;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class DeviceListBinding extends ViewDataBinding {

	public static final int NO_ID = 0;

	public final ExtendedFloatingActionButton addButton;

	public final AlsavelImageView iconView;

	public final AlsavelRecyclerViewOld listView;

	public final AlsavelTextView subtitleView;

	public final AlsavelTextView titleView;

	public LocationListViewModel viewModel;

	/**
	 * The first text view becomes titleView and the second subtitleView. Both share a type, so a
	 * swap would compile.
	 */
	public DeviceListBinding(View view,
	    ExtendedFloatingActionButton extendedFloatingActionButton, AlsavelImageView alsavelImageView,
	    AlsavelRecyclerViewOld alsavelRecyclerViewOld, AlsavelTextView alsavelTextView,
	    AlsavelTextView alsavelTextView2, Object object) {
		super(object, view, 3);
		this.addButton = extendedFloatingActionButton;
		this.listView = alsavelRecyclerViewOld;
		this.iconView = alsavelImageView;
		this.titleView = alsavelTextView;
		this.subtitleView = alsavelTextView2;
	}

	public abstract void setViewModel(LocationListViewModel locationListViewModel);
}
