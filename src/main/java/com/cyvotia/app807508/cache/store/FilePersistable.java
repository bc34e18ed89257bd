/*
 * Writes an object's serialize map as text lines of Base64 key, ":" and Base64 value, and reads
 * such lines back into a map handed to deserialize. Subclasses supply the streams through getOut
 * and getIn and so decide where the data lives.
 */
package com.cyvotia.app807508.cache.store;

import android.content.Context;

import com.cyvotia.app807508.util.Base64;
import com.cyvotia.app807508.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {
	
	protected static final String DELIMITER = ":";
	protected static final String SPLITTER = "\\s*\\" + DELIMITER + "\\s*";

	public boolean restore(Context context) throws Exception {
		InputStream in = null;
		try {
			in = getIn(context);
			if (in == null) {
				// A subclass returning no stream makes restore report false without calling
				// deserialize.
				return false;
			}
			Map<String, String> data = new HashMap<String, String>();
			String[] fileData = IOUtils.readLines(in);
			for (String s : fileData) {
				// split the lines on the ":", keeping an empty value after it
				String[] lineData = s.split(DELIMITER, -1);
				data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
			}
			// With no lines in the input, deserialize receives an empty map.
			deserialize(context, data);
		} finally {
			if (in!=null) {
				in.close();
			}
		}
		return true;
	}
	
	public boolean save(Context context) throws Exception {
		OutputStream out = null;
		try {
			// Exceptions from opening, serializing or writing propagate to the caller; the stream
			// is still closed in finally.
			out = getOut(context);
			Map<String, String> data = serialize(context);
			Set<String> keys = data.keySet();
			for (String key : keys) {
				String value = data.get(key);
				// Pairs with a null value are dropped, so after a restore those keys are absent
				// from the map.
				if (value != null) {
					out.write(Base64.encodeBytesToBytes(key.getBytes()));
					out.write(DELIMITER.getBytes());
					out.write(Base64.encodeBytesToBytes(value.getBytes()));
					out.write("\n".getBytes());
				}
			}
			out.flush();
		} finally {
			if (out != null) {
				out.close();
			}
		}
		return true;
	}
	
	
	public abstract boolean destroy(Context context) throws Exception;

	protected abstract OutputStream getOut(Context context) throws IOException;
	
	public abstract boolean exists(Context context);
	
	protected abstract InputStream getIn(Context context) throws IOException;
	
}
