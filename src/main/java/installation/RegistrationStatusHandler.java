/*
 * Completes a TaskCompletionSource with the installation ID once an entry reaches a settled
 * status. onStateReceived reports the entry handled for UNREGISTERED, REGISTERED and
 * REGISTER_ERROR. For any other status it returns false and leaves the task pending. onException
 * never completes the task.
 */
package installation;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.installations.local.PersistedInstallation;
import com.google.firebase.installations.local.PersistedInstallationEntry;

public final class RegistrationStatusHandler implements InstallationStateListener {

  public final TaskCompletionSource<String> tokenSource;

  public RegistrationStatusHandler(TaskCompletionSource<String> tokenSource) {
    this.tokenSource = tokenSource;
  }

  /** Handler for local status changes. */
  @Override
  public final boolean onStateReceived(PersistedInstallationEntry installationEntry) {
    if (installationEntry.getRegistrationStatus()
            == PersistedInstallation.RegistrationStatus.UNREGISTERED
        || installationEntry.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED
        || installationEntry.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR) {
      // setResult throws if the task is already complete, so this handler must see only one
      // settled entry.
      tokenSource.setResult(installationEntry.getFirebaseInstallationId());
      return true;
    }
    return false;
  }

  @Override
  public final boolean onException(Exception e) {
    return false;
  }
}
