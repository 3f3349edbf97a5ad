/*
 * A factory that builds a LibraryVersion when the component container calls create, reading the
 * version from the Context that the container supplies.
 */
package versioning;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;

/** Produces a {@link LibraryVersion} whose version is read from the {@link Context}. */
public final class LibraryVersionComponent implements ComponentFactory {

  public final String libraryName;
  public final LibraryVersionComponents.VersionSource<Context> versionSource;

  public LibraryVersionComponent(
      String libraryName, LibraryVersionComponents.VersionSource<Context> versionSource) {
    this.libraryName = libraryName;
    this.versionSource = versionSource;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // The version is read at creation time, not when the factory is built. A null name, or a null
    // result from versionSource, makes the LibraryVersion constructor throw NullPointerException.
    Context context = container.get(Context.class);
    String version = versionSource.version(context);
    return new LibraryVersion(libraryName, version);
  }
}
