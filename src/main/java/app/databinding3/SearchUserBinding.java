/*
 * Abstract binding for one search-result row. It holds the container, name, user image, select
 * icon, email and tenant-name views, and it declares no bound variables.
 */
package app.databinding3;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.alsavel.core.widget.AlsavelImageView;
import io.alsavel.core.widget.AlsavelTextView;

public abstract class SearchUserBinding extends ViewDataBinding {
	public final AlsavelTextView txtHostEmail;
	public final AlsavelTextView txtHostTenantName;
	public final AlsavelImageView selectImage;
	public final ConstraintLayout itemContainer;
	public final AlsavelTextView searchName;
	public final AlsavelImageView searchUserImage;

	/**
	 * The ConstraintLayout parameter named root becomes itemContainer. _root is the view handed to
	 * ViewDataBinding as the binding root.
	 */
	public SearchUserBinding(Object _bindingComponent, View _root, ConstraintLayout root, AlsavelTextView searchName2, AlsavelImageView userImage2, AlsavelImageView selectImage2, AlsavelTextView hostEmail2, AlsavelTextView hostTenantName2) {
		super(_bindingComponent, _root, 0);
		this.itemContainer = root;
		this.searchName = searchName2;
		this.searchUserImage = userImage2;
		this.selectImage = selectImage2;
		this.txtHostEmail = hostEmail2;
		this.txtHostTenantName = hostTenantName2;
	}
}
