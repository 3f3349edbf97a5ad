/*
 * Immutable value holding a token with its creation and expiration timestamps. equals accepts any
 * InstallationTokenResult and compares through its accessors, and hashCode and toString use the
 * same three fields, so equal values hash alike.
 */
package installation;

public final class AutoValueInstallationTokenResult extends InstallationTokenResult {
  public final String token;
  public final long tokenExpirationTimestamp;
  public final long tokenCreationTimestamp;

  public AutoValueInstallationTokenResult(String token, long tokenExpirationTimestamp, long tokenCreationTimestamp) {
    // token must not be null, because equals and hashCode call methods on it.
    this.token = token;
    this.tokenExpirationTimestamp = tokenExpirationTimestamp;
    this.tokenCreationTimestamp = tokenCreationTimestamp;
  }

  public String token() {
    return this.token;
  }

  public long creationTimestamp() {
    return this.tokenCreationTimestamp;
  }

  public long expirationTimestamp() {
    return this.tokenExpirationTimestamp;
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    } else if (obj instanceof InstallationTokenResult) {
      InstallationTokenResult that = (InstallationTokenResult) obj;
      return this.token.equals(that.token()) && this.tokenExpirationTimestamp == that.expirationTimestamp() && this.tokenCreationTimestamp == that.creationTimestamp();
    } else {
      return false;
    }
  }

  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.token.hashCode();
    h *= 1000003;
    // Folds the 64-bit timestamp into an int by XOR of its high and low halves, as Long.hashCode
    // does; e.g. 2^32 + 5 gives 1 ^ 5 = 4.
    h ^= (int) (this.tokenExpirationTimestamp >>> 32 ^ this.tokenExpirationTimestamp);
    h *= 1000003;
    h ^= (int) (this.tokenCreationTimestamp >>> 32 ^ this.tokenCreationTimestamp);
    return h;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("InstallationTokenResult{token=");
    sb.append(this.token);
    sb.append(", tokenExpirationTimestamp=");
    sb.append(this.tokenExpirationTimestamp);
    sb.append(", tokenCreationTimestamp=");
    sb.append(this.tokenCreationTimestamp);
    sb.append("}");
    return sb.toString();
  }
}
