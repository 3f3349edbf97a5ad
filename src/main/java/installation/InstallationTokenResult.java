/*
 * Abstract value type for an installation token and its creation and expiration timestamps.
 */
package installation;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class InstallationTokenResult {
  public abstract String token();

  public abstract long creationTimestamp();

  public abstract long expirationTimestamp();
}
