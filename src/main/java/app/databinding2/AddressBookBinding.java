/*
 * Abstract binding that exposes a contact list view and a VisitorAddressBookViewModel field, which
 * concrete subclasses fill through setViewModel.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.alsavel.admin.visitorManagement.visitorAddressBook.viewModel.VisitorAddressBookViewModel;
import io.alsavel.core.widget.AlsavelRecyclerView;

public abstract class AddressBookBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE = 0; 

    @NonNull
    public final AlsavelRecyclerView contactList;

    public VisitorAddressBookViewModel mViewModel;

    public AddressBookBinding(Object _bindingComponent, View _root
        , AlsavelRecyclerView contactList) {
        // Reserves four observable local-field slots in ViewDataBinding for subclasses to register
        // LiveData or observables in.
        super(_bindingComponent, _root, 4);
        this.contactList = contactList;
    }
    public abstract void setViewModel(@Nullable VisitorAddressBookViewModel ViewModel);

}
