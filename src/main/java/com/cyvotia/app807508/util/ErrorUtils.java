/*
 * Turns a throwable's printed stack trace, including any causes, into text, with an option to cut
 * it to a maximum length.
 */
package com.cyvotia.app807508.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
    public static final String stackTraceToString(Throwable e, int maxsize) {
        String stack = stackTraceToString(e);
        if (stack != null && stack.length() > maxsize) {
            // Keeps the first maxsize characters, so a 5000-character trace with maxsize 1000
            // keeps its first 1000.
            stack = stack.substring(0, maxsize);
        }
        return stack;
    }
    
    public static final String stackTraceToString(Throwable e) {
        String stack = e.getMessage();
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result, true);
        // The PrintWriter writes the whole trace into the StringWriter, and its text replaces the
        // message.
        e.printStackTrace(printWriter);

        try {
            printWriter.flush();
            result.flush();
            stack = result.toString();
        } catch (IOException e1) {
        }
        return stack;
    }
}
