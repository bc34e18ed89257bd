package com.cyvotia.app807508.session.transport;

import android.content.Context;

import com.cyvotia.app807508.session.ISessionTransport;
import com.cyvotia.app807508.session.Session;

public class UrlSessionTransport implements ISessionTransport {

    public void init(Context context) {
    }

    public boolean send(Context context, Session session) throws Exception {
        return false;
    }
}
