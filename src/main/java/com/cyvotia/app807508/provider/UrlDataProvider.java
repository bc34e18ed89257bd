/*
 * Base for providers that download a URL completely into memory and then parse it. getData asks
 * the subclass for an empty result through createResult. It then has the downloader write the body
 * into a byte buffer and stores the download status on the result. Only when that status, masked
 * with Result.MASK, equals Result.SUCCESS does it pass a stream over the buffer to the subclass's
 * loadFromStream. Parsing failures are turned into status codes rather than thrown. init and
 * destroy simply forward to the downloader.
 */
package com.cyvotia.app807508.provider;

import android.content.Context;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.net.IDownloader;
import com.cyvotia.app807508.systems.LogSystem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements
        IDataProvider<T, P, R> {
    private IDownloader downloader;

    public UrlDataProvider(IDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void init(Context context) {
        downloader.init(context);
    }

    @Override
    public R getData(Context context, P providable, ICallback<?> callback) {
        // The result is created first so that the download status can be stored on it before any
        // parsing.
        R result = createResult();
        String url = providable.getUrl();
        byte[] memoryBuffer = null;
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                LogSystem.getLogger().info("Writing data to memory buffer");
                // If downloader.get throws, the stream is still closed and the exception leaves
                // getData, so none of the status mapping below applies.
                result.setResult(downloader.get(url, out, callback));
                memoryBuffer = out.toByteArray();
                LogSystem.getLogger().info("Data written to memory buffer");
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }
        // Parsing runs only when the status masked with Result.MASK equals Result.SUCCESS.
        // Otherwise the download status is returned unchanged.
        if ((result.getResult() & Result.MASK) == Result.SUCCESS) {
            InputStream fin = new ByteArrayInputStream(memoryBuffer);
            try {
                // loadFromStream receives the same result object so that it can fill in the parsed
                // data.
                loadFromStream(context, result, providable, fin);
            } catch (SAXException e) {
                result.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException(e);
            } catch (DOMException e) {
                result.setResult(Result.RESULT_FAIL_BAD_FEED);
                ErrorHandler.handleException(e);
            } catch (ParserConfigurationException e) {
                result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
                ErrorHandler.handleException(e);
            } catch (Exception e) {
                ErrorHandler.handleWarning("Connection failure " + providable.getUrl(), e);
                result.setResult(Result.RESULT_FAIL_IO_ERROR);
            } finally {
                if (fin != null) {
                    try {
                        fin.close();
                    } catch (IOException e) {
                        ErrorHandler.handleException(e);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void destroy(Context context) {
        if (downloader != null) {
            downloader.destroy(context);
        }
    }

    public abstract R createResult();

    public abstract File getLocalTempFileForDownload(Context context, P providable);

    public abstract boolean isRemoveTempFileAfterDownload();

    /**
     * Called with a stream over the downloaded bytes; any exception it throws becomes a failure
     * status on the result.
     */
    public abstract void loadFromStream(Context context, R result, P providable, InputStream in) throws Exception;
}
