/*
 * Saves a whole TTLCache to a single file and rebuilds it from that file, one line per entry,
 * gzip-compressed by default. Each line holds the Base64 class name, a "|", then comma-separated
 * Base64 key:value pairs. restore creates each object through its no-argument constructor, calls
 * init and then deserialize, and puts it under its getKey. save keeps the previous file as a temp
 * copy while writing and puts it back on I/O failure. Subclasses choose only the directory,
 * through getStorePath.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import com.cyvotia.app807508.cache.ICacheable;
import com.cyvotia.app807508.cache.TTLCache;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Cache store implementation.
 */
public abstract class DiskCacheStore<K extends Comparable<K>, T extends IPersistable & ICacheable<K>, C extends TTLCache<K, T>> implements ICacheStore<K, T, C> {

	private String filename;
	private final String classDelimiter = "|";
	private final String valueDelimiter = ":";
	private final String valuePairDelimiter = ",";
	/**
	 * A file must be read with the same setting it was written with, since restore wraps the
	 * stream in GZIPInputStream only when this is set.
	 */
	private boolean compressed = true;
	
	public DiskCacheStore(String filename) {
		super();
		this.filename = filename;
	}
	
	/**
	 * Restore the cache from file.
	 */
    @Override
	public void restore(Context context, C cache) throws Exception {
		// The cache is emptied first, so a missing or empty file leaves it empty, and entries put
		// before a failing line stay in it.
		cache.clear();
		File current = getCacheFile(context);
		// be sure that the cache file exists
		if (current != null && current.exists() && current.length() > 0) {
			InputStream in = null;
			boolean failed = false;
			try {
				in = new FileInputStream(current);
				if (compressed) {
					in = new GZIPInputStream(in);	
				}
				InputStreamReader input = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(input);
				String line = reader.readLine();
				// map to store the key-value data
				Map<String, String> data = new HashMap<String, String>();
				while (line != null && line.trim().length() > 0) {
					data.clear();
					// split the class name from the data
					String[] lineSplit = line.split("\\" + classDelimiter);
					T object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
					object.init(context);
					// split each data pair
					// an object that serialized no data ends its line at the class delimiter
					String[] objectSplit = lineSplit.length > 1 ? lineSplit[1].split("\\" + valuePairDelimiter) : new String[0];
					if (objectSplit.length > 0) {
						for (int i = 0; i < objectSplit.length; i++) {
							// split the name from value and put into the map
							String[] pair = objectSplit[i].split("\\" + valueDelimiter, -1);
							data.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
						}
						object.deserialize(context, data);
					}
					cache.put(object.getKey(), object);
					line = reader.readLine();
				}
			} catch (Exception ex) {
				// Any failure deletes the cache file once the stream is closed and then rethrows,
				// so the next restore finds no file.
				failed = true;
				throw ex;
			} finally {
				if (in != null) {
					in.close();
				}
				if (failed) {
					LogSystem.getLogger().warn("Possible cache file corruption, purging cache");
					current.delete();
				}
			}
		}
	}

	public abstract File getStorePath(Context context);

    @Override
	public synchronized void save(Context context, C cache) throws Exception {
		Set<K> keys = cache.keySet();
		
		String storePath = getStorePath(context).getAbsolutePath();
		// For filename "cache" under /data/store this is /data/store/cache, with the backup at
		// /data/store/cache_tmp.
		String file = storePath + System.getProperty("file.separator") + filename;
		String tmpFile = file + "_tmp";

		File current = null;
		File tmp = null;

		OutputStream out = null;
		try {
			current = new File(file);
			// if the file exists, back it up to the temp file, replacing any temp file left over
			if (current.exists()) {
				tmp = new File(tmpFile);
				if (tmp.exists()) {
					if (!tmp.delete()) {
                        throw new IOException("Could not delete temp file ["+tmpFile+"]");
                    }
				}
				// If the rename fails, the IOException leaves the old file in place with no new
				// stream opened.
				if (!current.renameTo(tmp)) {
                    throw new IOException("Could not rename store file ["+file+"] to temp file [" + tmpFile+"]");
                }
			}
			// A new store file is written; the old contents stay in the temp file until it ends.
			out = new FileOutputStream(current);
			if (compressed) {
				out = new GZIPOutputStream(out);
			}
			StringBuilder sb = new StringBuilder();
			Map<String, String> data;
			for (K k : keys) {
				T object = cache.get(k);
				// Entries whose get returns null write no line.
				if (object != null && object instanceof IPersistable) {
					data = object.serialize(context);
					Set<String> dataKeys = data.keySet();
					int keyOut = 0;
					sb.append(Base64.encodeBytes(object.getClass().getName().getBytes()));
					sb.append(classDelimiter);
					for (String key : dataKeys) {
						if (keyOut > 0) {
							sb.append(valuePairDelimiter);
						}
						String value = data.get(key);
						sb.append(Base64.encodeBytes(key.getBytes()));
						sb.append(valueDelimiter);
						// A null value is written as the encoded key and the delimiter alone.
						if (value != null) {
							sb.append(Base64.encodeBytes(value.getBytes()));
						}
						keyOut++;
					}
					out.write(sb.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}
				sb.delete(0, sb.length());
			}
			out.flush();
		} catch (IOException ex) {
			// restore the temp file over the store file, which is gone or, once writing began,
			// partly written
			if (tmp!=null && current != null) {
				// The backup is moved back when the new file was never created or writing had
				// begun. A failed rename leaves the store file present and out null, so nothing is
				// touched.
				if (tmp.exists() && (!current.exists() || out != null)) {
					current.delete();
					tmp.renameTo(current);
				}
			}
			throw ex;
		} finally {
			if (out != null) {
				// Closing finishes the gzip stream, so the file is complete only after this.
				out.close();
			}
			// remove the temp file
			if (tmp != null && tmp.exists()) {
				tmp.delete();
			}
		}
	}

	/**
	 * Holds the same lock as save, so it never deletes while a save on this instance is running.
	 */
	public synchronized void destroy(Context context) {
		File current = getCacheFile(context);
		if (current.exists()) {
			current.delete();
		}
	}
	
	public final File getCacheFile(Context context) {
		String storePath = getStorePath(context).getAbsolutePath();
		String file = storePath + System.getProperty("file.separator") + filename;
		return new File(file);
	}

	public final String getFilename() {
		return filename;
	}

	public final boolean isCompressed() {
		return compressed;
	}

	public final void setCompressed(boolean compress) {
		this.compressed = compress;
	}
	
}
