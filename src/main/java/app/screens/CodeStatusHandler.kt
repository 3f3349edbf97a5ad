package app.screens

import app.keychain2.KeyChainDataProvider

/** The code status update's listener (CodeStatusCallback): the key chain screen whose progress it closes. */
class CodeStatusHandler(val fragment: KeyChainFragment) : KeyChainDataProvider.CodeStatusListener
