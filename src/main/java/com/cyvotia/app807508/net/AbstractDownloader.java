/*
 * Base of the downloaders. get checks that the url is an absolute http or https URI with a host,
 * sends a "connecting" message and hands over to the subclass's download, turning any exception it
 * throws into a result code. Subclasses call statusResult to map the HTTP status, then copy to
 * stream the body into out under the size limit. Progress texts reach the callback through
 * message, resolved from string resources with the context given at construction.
 */
package com.cyvotia.app807508.net;

import android.content.Context;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.ConnectionUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;

/**
 * What both downloaders share: the size limit, the progress messages and copying the body.
 */
public abstract class AbstractDownloader implements IDownloader {

    /**
     * 20 seconds; subclasses use it for both the connect timeout and the read timeout.
     */
    protected static final int TIMEOUT_MS = 20000;

    /**
     * Used only to resolve the progress message strings.
     */
    private final Context context;

    /**
     * 5 × 1024 × 1024 = 5,242,880 bytes. A value of zero or less turns the limit off in copy.
     */
    private long maxDataSizeBytes = 5 * 1024 * 1024;

    protected AbstractDownloader(Context context) {
        this.context = context;
    }

    /**
     * Does nothing by default; subclasses that hold resources override it, as destroy below.
     */
    public void init(Context context) {
    }

    public void destroy(Context context) {
    }

    public final long getMaxDataSizeBytes() {
        return maxDataSizeBytes;
    }

    public final void setMaxDataSizeBytes(long maxDataSizeBytes) {
        this.maxDataSizeBytes = maxDataSizeBytes;
    }

    public final int get(String url, OutputStream out, ICallback<?> callback) {
        try {
            URI uri = URI.create(url);
            if (uri.getScheme() == null || !uri.getScheme().matches("(?i)https?") || uri.getHost() == null) {
                return Result.RESULT_FAIL_INVALID_URL;
            }
            message(callback, R.string.net_connecting);
            return download(url, out, callback);
        } catch (IllegalArgumentException | MalformedURLException e) {
            return Result.RESULT_FAIL_INVALID_URL;
        } catch (SocketTimeoutException e) {
            return Result.RESULT_FAIL_TIMEOUT;
        } catch (InterruptedIOException e) {
            return Result.RESULT_FAIL_TIMEOUT;
        } catch (IOException e) {
            // Only I/O errors that are not timeouts or bad urls get logged and reported through
            // the net_error message.
            LogSystem.getLogger().warn("Download of " + url + " failed: " + e);
            message(callback, R.string.net_error);
            return Result.RESULT_FAIL_IO_ERROR;
        }
    }

    /**
     * Answers with the result code for the HTTP status, writing the body only on success.
     */
    protected abstract int download(String url, OutputStream out, ICallback<?> callback) throws IOException;

    protected final int statusResult(int status) {
        if (ConnectionUtils.verifyRawResponseSuccess(status)) {
            return Result.RESULT_SUCCESS;
        }
        // 404 and 410 mean the resource is missing; every other status that is not accepted as
        // success counts as an I/O error.
        return status == 404 || status == 410 ? Result.RESULT_FAIL_NOT_FOUND : Result.RESULT_FAIL_IO_ERROR;
    }

    /**
     * Copies the body, failing with RESULT_FAIL_DATA_TOO_LARGE past the size limit.
     */
    protected final int copy(InputStream in, long declaredLength, OutputStream out, ICallback<?> callback) throws IOException {
        // An unknown length (-1) passes this check, which leaves the counting loop to enforce the
        // limit. With the default limit, a declared length of 6,000,000 fails before anything is
        // read.
        if (maxDataSizeBytes > 0 && declaredLength > maxDataSizeBytes) {
            return Result.RESULT_FAIL_DATA_TOO_LARGE;
        }
        message(callback, R.string.net_downloading);
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            total += read;
            // The check runs before the write, so the chunk that crosses the limit is not written,
            // though earlier chunks already are. With a limit of 10,000, the first 8,192 bytes are
            // written; the next read brings the total to 16,384 and returns before writing.
            if (maxDataSizeBytes > 0 && total > maxDataSizeBytes) {
                return Result.RESULT_FAIL_DATA_TOO_LARGE;
            }
            out.write(buffer, 0, read);
        }
        // Flushed only when the whole body has been copied.
        out.flush();
        return Result.RESULT_SUCCESS;
    }

    private void message(ICallback<?> callback, int stringId) {
        if (callback != null) {
            // The callback receives the resolved text, not the resource id.
            callback.onMessage(context.getString(stringId));
        }
    }
}
