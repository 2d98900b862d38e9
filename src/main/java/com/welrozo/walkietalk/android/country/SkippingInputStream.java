/*
 * Makes skip keep going until the full count is skipped or the stream ends, because one call to
 * the wrapped stream may skip fewer bytes.
 */
package com.welrozo.walkietalk.android.country;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream that supports reliable skipping.
 */
final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream is) {
        super(is);
    }

    @Override public final long skip(long byteCount) throws IOException {
        long skipped = 0;
        while (skipped < byteCount) {
            long m = in.skip(byteCount - skipped);
            // A zero skip may mean end of stream or just no progress, so one byte is read to tell
            // them apart; with 4 bytes left, skip(10) returns 4.
            if (m == 0) {
                if (read() == -1) {
                    return skipped;
                }
                m = 1;
            }
            skipped += m;
        }
        return skipped;
    }
}
