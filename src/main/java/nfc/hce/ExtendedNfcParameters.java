package nfc.hce;

import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * Interface extending NfcParameters; currently adds no members.
 */
public interface ExtendedNfcParameters extends NfcParameters {
}
