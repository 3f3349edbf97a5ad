/*
 * Abstract binding for a selection row, an image plus a text label, driven by one SelectionItem
 * variable set through setItem().
 */
package app.databinding3;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelTextView;
import multiselect.SelectionItem;

public abstract class ImageSelectionBinding extends ViewDataBinding {
	public final ImageView selectionImage;
	public final AlsavelTextView selectionLabel;
	/**
	 * Last value passed to setItem(). It may be null.
	 */
	public SelectionItem mItem;

	public abstract void setItem(SelectionItem selectionItem);

	public ImageSelectionBinding(Object _bindingComponent, View _root, ImageView selectionImage2, AlsavelTextView selectionLabel2) {
		super(_bindingComponent, _root, 0);
		this.selectionImage = selectionImage2;
		this.selectionLabel = selectionLabel2;
	}
}
