/*
 * Declares the logging operations that concrete loggers such as AndroidLogger implement: debug,
 * info, warn and error methods, plus enablement checks for debug and info.
 */
package com.cyvotia.app807508.log;

/**
 * Abstract class for logger implementation
 */
public abstract class Logger {

    public abstract boolean isDebugEnabled();

    public abstract boolean isInfoEnabled();

    public abstract void debug(String message);

    public abstract void error(String message);

    public abstract void error(String message, Throwable throwable);

    public abstract void info(String message);

    public abstract void warn(String message);

    public abstract void warn(String message, Throwable throwable);
}
