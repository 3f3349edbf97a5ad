/*
 * Holds a row's icon, title and subtitle views, plus the presenter and item that a subclass binds
 * through setCallbacks and setItem.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.visitor.model.VisitorAddressModel;
import app.visitor.ui.AddressBookItemListener;
import app.visitor.ui.OnAddressBookItemListener;
import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class SelectableItemBinding extends ViewDataBinding {

	public final AlsavelImageView iconView;

	public final AlsavelTextView subtitleView;

	public final AlsavelTextView titleView;

	public OnAddressBookItemListener presenter;

	public VisitorAddressModel item;

	/**
	 * The first text view becomes titleView and the second subtitleView.
	 */
	public SelectableItemBinding(Object object, View view, AlsavelImageView alsavelImageView,
	    AlsavelTextView alsavelTextView, AlsavelTextView alsavelTextView2) {
		// Reserves no observed local fields, so the item and presenter are held as plain
		// variables.
		super(object, view, 0);
		this.iconView = alsavelImageView;
		this.titleView = alsavelTextView;
		this.subtitleView = alsavelTextView2;
	}

	public abstract void setCallbacks(AddressBookItemListener addressBookItemListener);

	public abstract void setItem(VisitorAddressModel visitorAddressModel);
}
