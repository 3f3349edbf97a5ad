package io.deflate;

import hw.e_2;
import hw.j_2;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Deflater;

public final class DeflateWriter implements Closeable {

    public final e_2 buffer;

    public final j_2 deflaterSink;

    public final Deflater deflater;
    public final boolean noContextTakeover;

    public DeflateWriter(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;
        e_2 buffer = new e_2();
        this.buffer = buffer;
        // Level -1 is Deflater's default compression; true drops the zlib header and checksum, so
        // output is raw deflate.
        Deflater deflater = new Deflater(-1, true);
        this.deflater = deflater;
        this.deflaterSink = new j_2(buffer, deflater);
    }


    /**
     * Only the sink is closed here; the buffer and the deflater are not touched directly.
     */
    @Override
    public final void close() throws IOException {
        this.deflaterSink.close();
    }
}
