/*
 * Runs the first downloader into an in-memory buffer and copies that buffer into the caller's
 * stream only on success. Any other result falls through to the second downloader, which writes
 * straight into out. init and destroy are passed on to both downloaders, first and then second.
 */
package com.cyvotia.app807508.net;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries the first downloader and, when it fails, the second.
 */
public class FallbackDownloader implements IDownloader {

    private final IDownloader first;
    private final IDownloader second;

    public FallbackDownloader(IDownloader first, IDownloader second) {
        this.first = first;
        this.second = second;
    }

    public void init(Context context) {
        first.init(context);
        second.init(context);
    }

    public void destroy(Context context) {
        first.destroy(context);
        second.destroy(context);
    }

    public int get(String url, OutputStream out, ICallback<?> callback) {
        // The first try is buffered so that a failure part way leaves nothing in out.
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // The whole body is held in memory here; only the first downloader's own size limit bounds
        // it.
        int result = first.get(url, buffer, callback);
        if ((result & Result.MASK) == Result.SUCCESS) {
            try {
                buffer.writeTo(out);
                return result;
            } catch (IOException e) {
                // The first download succeeded but writing to out failed; the second downloader is
                // not tried in this case.
                return Result.RESULT_FAIL_IO_ERROR;
            }
        }
        LogSystem.getLogger().info("First downloader failed with " + Result.decode(result) + ", trying the second");
        // The second downloader writes directly to out, and its result is returned as it is.
        return second.get(url, out, callback);
    }
}
