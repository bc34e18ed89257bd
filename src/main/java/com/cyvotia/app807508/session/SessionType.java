/*
 * Stored by name() in session files and read back with valueOf, so renaming a constant makes older
 * stored records unreadable.
 */
package com.cyvotia.app807508.session;

/**
 * Kinds of session record sent to the app's server.
 */
public enum SessionType {
    NEW_DOWNLOAD,
    OPEN
}
