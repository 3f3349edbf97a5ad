/*
 * Runnable that calls c on the stored a_2 with forceRefresh, which the only constructor sets to
 * false.
 */
package installation;

import com.google.firebase.installations.a_2;

public final class TokenRefreshTask implements Runnable {

  public final a_2 installation;
  public final boolean forceRefresh;

  public TokenRefreshTask(a_2 installation) {
    this.installation = installation;
    this.forceRefresh = false;
  }

  @Override
  public final void run() {
    installation.c(forceRefresh);
  }
}
