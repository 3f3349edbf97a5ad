package installation;

import com.google.firebase.installations.local.a_2;

/**
 * Listener for installation updates. Each callback's return value tells whether it consumed the
 * event.
 */
public interface InstallationStateListener {

  /**
   * Returns true if the given installation state was handled.
   */
  boolean onStateReceived(a_2 state);

  /**
   * Returns true if the given exception was handled.
   */
  boolean onException(Exception e);
}
