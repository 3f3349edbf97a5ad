package http;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RealResponseBody extends ResponseBody {
    public final hw.h_2 source;
    public final MediaType contentType;
    public final long contentLength;

    /**
     * Stores the values as given, without checks. contentType may be null and is returned
     * unchanged by contentType().
     */
    public RealResponseBody(MediaType contentType, long contentLength, hw.e_2 source) {
        this.source = source;
        this.contentType = contentType;
        this.contentLength = contentLength;
    }

    @Override
    @Nullable
    public final MediaType contentType() {
        return contentType;
    }

    @Override
    @NotNull
    public final hw.h_2 source() {
        return source;
    }

    @Override
    public final long contentLength() {
        return contentLength;
    }
}
