/*
 * An immutable value pairing a library name with a version string. The constructor rejects a null
 * for either, so equals, hashCode and toString can use both without null checks.
 */
package versioning;

import util.StringBuilders;

/** A library name paired with its version. */
public final class LibraryVersion extends LibraryInfo {
  public final String libraryName;
  public final String version;

  public LibraryVersion(String libraryName, String version) {
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final String getLibraryName() {
    return libraryName;
  }

  @Override
  public final String getVersion() {
    return version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the LibraryInfo getters, so any LibraryInfo with the same name and version
    // equals this one, not only another LibraryVersion.
    if (o instanceof LibraryInfo) {
      LibraryInfo other = (LibraryInfo) o;
      return libraryName.equals(other.getLibraryName()) && version.equals(other.getVersion());
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Mixes the two string hashes with the odd multiplier 1000003 and XOR, so the name and version
    // enter the result differently.
    return (libraryName.hashCode() ^ 1000003) * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return StringBuilders.appendAndBuild(
        new StringBuilder("LibraryVersion{libraryName=").append(libraryName).append(", version="),
        version, "}");
  }
}
