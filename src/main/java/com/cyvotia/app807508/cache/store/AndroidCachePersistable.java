/*
 * Stores one cache entry as its own file under the app storage path, reusing the inherited
 * key/value line format for save and restore. Cache callbacks drive the file: onPut saves it,
 * onGet restores it, and onRemove deletes it only when the removal is for expiry.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.cache.ICacheable;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K> {

	/**
	 * Built lazily by getFile on first use and then reused.
	 */
	private File file;

	public AndroidCachePersistable() {
		super();
	}

    @Override
	public boolean destroy(Context context) {
		File file = getFile(context);
		return file.exists() ? file.delete() : false;
	}

	public final File getFile(Context context) {
		// The path is fixed at the first call, so a getFileName result that changes afterwards
		// does not move the file.
		if (file == null) {
			File path = getFilePath(context);
			file = new File(path.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		return file;
	}

	public abstract String getFileName();

    @Override
	public boolean exists(Context context) {
		return getFile(context).exists();
	}

	protected final File getFilePath(Context context) {
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
	}

    @Override
	public long getSizeInBytes(Context context) {
		long size = 0;
		File file = getFile(context);
		if (file != null && file.exists()) {
			size = file.length();
		}
		return size;
	}

    @Override
	public boolean onRemove(Context context, boolean expired) {
		// A removal that is not for expiry keeps the file, and true is returned whenever nothing
		// is deleted.
		if (expired) {
			File file = getFile(context);
			if (file != null && file.exists()) {		
				LogSystem.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				return file.delete();
			}
		}
		return true;
	}

    @Override
	public boolean onPut(Context context, K key) {
		boolean success = false;
		// Failures in save or restore go to ErrorHandler and are reported as false, so no
		// exception leaves onPut or onGet.
		try {
			success = save(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return success;
	}

    @Override
	public boolean onGet(Context context) {
		boolean success = false;
		try {
			success = restore(context);
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return success;
	}

    @Override
	protected OutputStream getOut(Context context) throws IOException {
		// Opening this stream creates the entry file or truncates an existing one.
		return new FileOutputStream(getFile(context));
	}

    @Override
	protected InputStream getIn(Context context) throws IOException {
		return new FileInputStream(getFile(context));
	}

}
