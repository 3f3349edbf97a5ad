package installation;

import com.google.firebase.installations.local.PersistedInstallationEntry;

/**
 * Listener for installation updates. Each callback's return value tells whether it consumed the
 * event.
 */
public interface InstallationStateListener {

  /**
   * Returns true if the given installation state was handled.
   */
  boolean onStateReceived(PersistedInstallationEntry state);

  /**
   * Returns true if the given exception was handled.
   */
  boolean onException(Exception e);
}
