/*
 * Pairs a KeyChainFragment with the KeyChainDataProvider pass list listener role; the body only
 * stores that fragment reference for later callbacks.
 */
package app.screens;

import app.keychain2.KeyChainDataProvider;

public final class FragmentCallbackHolder implements KeyChainDataProvider.PassListListener {

    public final KeyChainFragment fragment;

    public FragmentCallbackHolder(KeyChainFragment fragment) {
        this.fragment = fragment;
    }
}
