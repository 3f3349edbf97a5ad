// Stand-in: Hilt's dagger.hilt.internal.GeneratedComponentManager under the name the Hilt bases
// implement (generatedComponent() gives the component they cast to their injector interface).
package app.hilt;

import dagger.hilt.internal.GeneratedComponentManager;

public interface ComponentOwner extends GeneratedComponentManager<Object> {
}
