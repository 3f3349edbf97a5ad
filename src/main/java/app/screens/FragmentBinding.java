/*
 * Pairs a KeyChainFragment with the KeyChainDataProvider code status listener role; the body only
 * stores that fragment reference.
 */
package app.screens;

import app.keychain2.KeyChainDataProvider;

public final class FragmentBinding implements KeyChainDataProvider.CodeStatusListener {

    public final KeyChainFragment fragment;

    public FragmentBinding(KeyChainFragment fragment) {
        this.fragment = fragment;
    }
}
