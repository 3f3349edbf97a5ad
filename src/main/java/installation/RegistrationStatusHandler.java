package installation;

import async.CompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.a_2;

/**
 * Completes tokenSource with the entry's b field when the status is one of three values.
 */
public final class RegistrationStatusHandler implements InstallationStateListener {

  public final CompletionSource<String> tokenSource;

  public RegistrationStatusHandler(CompletionSource<String> tokenSource) {
    this.tokenSource = tokenSource;
  }

  /** Handler for local status changes. */
  @Override
  public final boolean onStateReceived(a_2 installationEntry) {
    // UNREGISTERED, REGISTERED and REGISTER_ERROR complete the source. Any other status returns
    // false and leaves it unset.
    if (installationEntry.f()
            == PersistedInstallation.RegistrationStatus.UNREGISTERED
        || installationEntry.f() == PersistedInstallation.RegistrationStatus.REGISTERED
        || installationEntry.f() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR) {
      tokenSource.setResult(installationEntry.b);
      return true;
    }
    return false;
  }

  @Override
  public final boolean onException(Exception e) {
    // Never handles exceptions; tokenSource is not completed here.
    return false;
  }
}
