/*
 * Serves a response body from an in-memory okio Buffer, with the content type and length fixed at
 * construction. The length is taken as given and is never computed from the buffer.
 */
package http;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public final class RealResponseBody extends ResponseBody {
    public final okio.BufferedSource source;
    public final MediaType contentType;
    public final long contentLength;

    /**
     * Keeps the given buffer itself as the source, so reading the body consumes that buffer.
     */
    public RealResponseBody(MediaType contentType, long contentLength, okio.Buffer source) {
        this.source = source;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    /**
     * Returns null when the body was constructed without a media type.
     */
    @Override
    @Nullable
    public final MediaType contentType() {
        return contentType;
    }

    @Override
    @NotNull
    public final okio.BufferedSource source() {
        return source;
    }

    @Override
    public final long contentLength() {
        return contentLength;
    }
}
