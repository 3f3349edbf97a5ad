/*
 * When the key status arrives, rebuilds the key chain adapter with one item for the current
 * session uuid, refreshes the key button and the selected page, and, if the status is true, makes
 * the fragment the SdkManager status listener.
 */
package app.screens;

import app.keychain2.KeyChainDataProvider;

import io.alsavel.core.sdk.SdkManager;
import io.alsavel.core.user.model.UserModel;

import java.util.ArrayList;

public final class UserLoadListener implements KeyChainDataProvider.KeyStatusListener {

    public final KeyChainFragment fragment;

    public final UserModel.Customer user;

    public UserLoadListener(KeyChainFragment fragment, UserModel.Customer user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onUserLoaded(Boolean status) {
        // A null status makes this unboxing throw before any adapter state changes.
        fragment.updateDeviceStatusIcon = status.booleanValue();
        final app.keychain.KeychainAdapter adapter = fragment.keyChainAdapter;
        final String uuid = fragment.userSession.getUuid();
        final ArrayList<app.keychain.KeychainAdapter.KeyItem> list = adapter.walletItems;
        // The list is cleared and refilled, so after this method the adapter holds exactly one
        // item titled with the session uuid.
        list.clear();
        final app.keychain.KeychainAdapter.KeyItem item = new app.keychain.KeychainAdapter.KeyItem();
        item.title = uuid;
        adapter.user = user;
        // Without a wallet the image URL becomes an empty string rather than null.
        if (user.getHidMobileWallet() != null) {
            item.imageUrl = adapter.user.getHidMobileWallet().getImageUrl();
        } else {
            item.imageUrl = "";
        }
        list.add(item);
        adapter.notifyDataSetChanged();
        // The count passed on is read after notifyDataSetChanged, so it reflects the refilled
        // list.
        final int size = adapter.getItemCount();
        // The adapter's listener must be a KeyChainFragment; any other listener type makes the
        // cast on the next line throw.
        final app.keychain.KeychainListener listener = adapter.listener;
        ((KeyChainFragment)listener).activateKeyButton(size);
        // Re-applies selection for the page currently shown so its state matches the rebuilt item.
        fragment.onKeyPageSelected(fragment.keyViewPager.getCurrentItem());
        // Reads the flag set from status at the top, so a false status leaves the SdkManager
        // listener unchanged.
        if (fragment.updateDeviceStatusIcon) {
            final SdkManager manager = SdkManager.getInstance();
            manager.statusListener = fragment;
        }
    }
}
