/*
 * Stream helpers that read to the end of their input. Neither method closes the stream, so the
 * caller keeps ownership of it.
 */
package com.cyvotia.app807508.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the whole stream into a string of the given charset.
     */
    public static String read(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Copies in 4 KB chunks; an empty stream yields an empty string.
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        // An unknown charset name makes toString throw UnsupportedEncodingException, which is an
        // IOException.
        return out.toString(charset);
    }

    /**
     * Reads the stream as UTF-8 lines, leaving out empty ones.
     */
    public static String[] readLines(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            // Only zero-length lines are dropped; lines holding just spaces are kept. readLine has
            // already stripped \n, \r or \r\n.
            if (line.length() > 0) {
                lines.add(line);
            }
        }
        return lines.toArray(new String[lines.size()]);
    }
}
