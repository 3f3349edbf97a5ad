/*
 * Raw DEFLATE compressor: a Deflater with nowrap set writes through a DeflaterSink into a single
 * Buffer, with no zlib header or checksum. The noContextTakeover flag is stored alongside, and
 * close closes the sink.
 */
package io.deflate;

import okio.Buffer;
import okio.DeflaterSink;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateWriter implements Closeable {

    public final Buffer buffer;

    public final DeflaterSink deflaterSink;

    public final Deflater deflater;
    public final boolean noContextTakeover;

    public DeflateWriter(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;
        Buffer buffer = new Buffer();
        this.buffer = buffer;
        // Level -1 selects the default compression level, and true selects raw deflate without the
        // zlib wrapper.
        Deflater deflater = new Deflater(-1, true);
        this.deflater = deflater;
        this.deflaterSink = new DeflaterSink(buffer, deflater);
    }


    @Override
    public final void close() throws IOException {
        this.deflaterSink.close();
    }
}
