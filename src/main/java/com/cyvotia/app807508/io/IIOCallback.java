/*
 * Callback for bytes read from or written to a stream, each with a step count and a long total.
 */
package com.cyvotia.app807508.io;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * IO operation events handler
 */
public interface IIOCallback {

    void onBytesRead(InputStream source, int read, long total);

    void onBytesWritten(OutputStream destination, int written, long total);
}
