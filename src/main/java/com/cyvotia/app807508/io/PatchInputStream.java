/*
 * Wraps a stream so that skip stops short of the request only at the stream's end.
 */
package com.cyvotia.app807508.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets BitmapFactory read a JPEG to its end: skip keeps reading until it has skipped what was asked
 * or the stream ends, where a plain stream may skip less.
 */
public class PatchInputStream extends FilterInputStream {

    public PatchInputStream(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        // A request of zero or less skips nothing and returns 0.
        long skipped = 0;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            // A zero skip may be a stall rather than the end, so one byte is read to tell them
            // apart. For example, with n=100 and skip returning 0, one byte is read and counted,
            // unless read returns -1.
            if (step == 0) {
                if (in.read() == -1) {
                    break;
                }
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
