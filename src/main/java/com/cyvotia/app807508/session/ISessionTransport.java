/*
 * Callers get either the boolean or an exception. UrlSessionTransport marks the session failed in
 * both cases.
 */
package com.cyvotia.app807508.session;

import android.content.Context;

/**
 * Sends a session record to the app's server; true when the server took it.
 */
public interface ISessionTransport {
    boolean send(Context context, Session session) throws Exception;
}
