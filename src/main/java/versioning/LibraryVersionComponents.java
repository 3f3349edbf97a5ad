package versioning;

import android.content.Context;

import components.Component;
import components.Dependency;
import components.Factory;

/** Creates {@link Component}s for {@link LibraryInfo}. */
public final class LibraryVersionComponents {

  /**
   * Interface used to fetch the library's version.
   */
  public interface VersionSource<T> {
    String version(Context context);
  }

  /** Create a component with the specified library and version. */
  public static Component<?> create(String libraryName, String version) {
    // Validates early, so a null name or version throws here rather than when the component is
    // resolved.
    LibraryVersion libraryVersion = new LibraryVersion(libraryName, version);
    Component.Builder builder = Component.builder(LibraryInfo.class);
    builder.type = 1;
    builder.factory = new Factory(libraryVersion);
    return builder.build();
  }

  /** Creates a component with a version that is taken from a {@link Context}. */
  public static Component<?> fromContext(
      String libraryName, VersionSource<Context> versionSource) {
    Component.Builder builder = Component.builder(LibraryInfo.class);
    builder.type = 1;
    // Required, so the container supplies the Context that LibraryVersionComponent.create reads.
    builder.add(Dependency.required(Context.class));
    builder.factory = new LibraryVersionComponent(libraryName, versionSource);
    return builder.build();
  }
}
