package io.deflate;

import hw.i_2;

public final class SyncFlushTrailer {

    public static final i_2 syncFlushTrailer;

    static {
        // Built once when the class loads, so every use shares this single instance.
        syncFlushTrailer = i_2.a_2.b("000000ffff");
    }
}
