/*
 * Handler that runs against a TaskContext and takes a Kotlin Continuation, plus a Source that
 * supplies a TaskOutcome on demand.
 */
package app.task;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import result.TaskOutcome;

public interface TaskHandler {

  @Nullable
  Object execute(@NotNull TaskContext context, @NotNull Continuation continuation);

  interface Source {

    @NotNull
    TaskOutcome get();
  }
}
