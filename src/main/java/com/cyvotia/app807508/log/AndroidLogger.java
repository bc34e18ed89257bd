/*
 * Sends log messages to Android's Log under one fixed tag and drops any message below the
 * configured level. Levels rise from DEBUG to ERROR, and a message is written only when its level
 * is at least logLevel.
 */
package com.cyvotia.app807508.log;

import android.util.Log;

/**
 * Android-specific <code>Logger</code>
 */
public class AndroidLogger extends Logger {

    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    private static final String defaultTag = "CyvoTia";
    /**
     * Starting at DEBUG enables every level. With WARN (3), debug and info are dropped because 3
     * <= 1 and 3 <= 2 are false, while warn and error still log.
     */
    private int logLevel = DEBUG;

    public AndroidLogger() {
        super();
    }

    @Override
    public boolean isDebugEnabled() {
        return logLevel <= DEBUG;
    }

    @Override
    public boolean isInfoEnabled() {
        return logLevel <= INFO;
    }

    @Override
    public void debug(String message) {
        if (logLevel <= DEBUG)
            Log.d(defaultTag, message);
    }

    @Override
    public void error(String message) {
        if (logLevel <= ERROR)
            Log.e(defaultTag, message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        if (logLevel <= ERROR)
            Log.e(defaultTag, message, throwable);
    }

    @Override
    public void info(String message) {
        if (logLevel <= INFO)
            Log.i(defaultTag, message);
    }

    @Override
    public void warn(String message) {
        if (logLevel <= WARN)
            Log.w(defaultTag, message);
    }

    @Override
    public void warn(String message, Throwable throwable) {
        if (logLevel <= WARN)
            Log.w(defaultTag, message, throwable);
    }

    /**
     * Gets the log level
     *
     * @return Returns the log level. One of the following: {@link #DEBUG} / {@link #INFO} / {@link #WARN} / {@link #ERROR}.
     */
    public final int getLogLevel() {
        return logLevel;
    }

    /**
     * Sets the log level
     *
     * @param logLevel The log level. One of the following: {@link #DEBUG} / {@link #INFO} / {@link #WARN} / {@link #ERROR}.
     */
    public final void setLogLevel(int logLevel) {
        // The value is not checked: anything above ERROR silences all output, and anything below
        // DEBUG behaves like DEBUG.
        this.logLevel = logLevel;
    }
}
