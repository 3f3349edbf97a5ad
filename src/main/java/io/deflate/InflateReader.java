/*
 * Raw DEFLATE decompressor: an InflaterSource reads compressed bytes from a single Buffer through
 * an Inflater with nowrap set. The noContextTakeover flag is stored alongside, and close closes
 * the source.
 */
package io.deflate;

import okio.Buffer;
import okio.InflaterSource;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

public final class InflateReader implements Closeable {

    public final Buffer buffer;

    public final Inflater inflater;

    public final InflaterSource inflaterSource;
    public final boolean noContextTakeover;

    public InflateReader(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;
        Buffer buffer = new Buffer();
        this.buffer = buffer;
        // nowrap true expects raw deflate data with no zlib header, the same format DeflateWriter
        // produces.
        Inflater inflater = new Inflater(true);
        this.inflater = inflater;
        this.inflaterSource = new InflaterSource(buffer, inflater);
    }


    @Override
    public final void close() throws IOException {
        this.inflaterSource.close();
    }
}
