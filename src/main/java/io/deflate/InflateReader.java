package io.deflate;

import hw.e_2;
import hw.s_2;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.Inflater;

public final class InflateReader implements Closeable {

    public final e_2 buffer;

    public final Inflater inflater;

    public final s_2 inflaterSource;
    public final boolean noContextTakeover;

    public InflateReader(boolean noContextTakeover) {
        this.noContextTakeover = noContextTakeover;
        e_2 buffer = new e_2();
        this.buffer = buffer;
        // true expects raw deflate input without a zlib header or checksum, matching
        // DeflateWriter's nowrap setting.
        Inflater inflater = new Inflater(true);
        this.inflater = inflater;
        this.inflaterSource = new s_2(buffer, inflater);
    }


    @Override
    public final void close() throws IOException {
        this.inflaterSource.close();
    }
}
