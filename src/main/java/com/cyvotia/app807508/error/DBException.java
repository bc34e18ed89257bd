/*
 * Database error type in the CyvoTiaException hierarchy, built from a message and optionally a
 * cause.
 */
package com.cyvotia.app807508.error;

public class DBException extends CyvoTiaException {
    private static final long serialVersionUID = 1L;

    public DBException(String detailMessage) {
        super(detailMessage);
    }

    public DBException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
