/*
 * Holds a constant okio ByteString built once from a hex string in a static initializer.
 */
package io.deflate;

import okio.ByteString;

public final class SyncFlushTrailer {

    public static final ByteString syncFlushTrailer;

    static {
        syncFlushTrailer = ByteString.decodeHex("000000ffff");
    }
}
