/*
 * Declares a source that exposes an id, a refresh that may throw IOException, a token fetch
 * returned as a Task, and a clear operation.
 */
package auth;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public interface TokenSource {
	String getId();

	void refresh() throws IOException;

	Task<String> fetchToken();

	void clear();
}
