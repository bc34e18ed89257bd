/*
 * Persists an object to one private file in the app's internal files directory, named by prefix
 * plus filename, while FilePersistable handles the line format.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {

	private String prefix = "";
	private String filename;
	private File path;

	public InternalStoragePersistable(String filename) {
		super();
		this.filename = filename;
	}

	public InternalStoragePersistable(String filename, String prefix) {
		super();
		this.prefix = prefix;
		this.filename = filename;
	}

    @Override
	protected OutputStream getOut(Context context) throws IOException {
		// MODE_PRIVATE replaces any existing file of the same name rather than appending.
		return context.openFileOutput(prefix + filename, Context.MODE_PRIVATE);
	}

    @Override
	protected InputStream getIn(Context context) throws IOException {
		return context.openFileInput(prefix + filename);
	}

    @Override
	public boolean destroy(Context context) throws Exception {
		File file = getFilePath(context);
		// Returns false when there is no file to delete.
		return file.exists() ? file.delete() : false;
	}

	public final File getFilePath(Context context) {
		if (path == null) {
			// Built once from getFilesDir and the same prefix plus filename that openFileOutput
			// and openFileInput use, so exists and destroy refer to that same file.
			path = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + prefix + filename);
		} 
		return path;
	}

	public final String getName() {
		return filename;
	}

    @Override
	public boolean exists(Context context) {
		return getFilePath(context).exists();
	}

}
