package com.cyvotia.app807508.session;

import android.content.Context;

public class SessionQueue {

    public void restore(Context context) throws Exception {
    }

    public void destroy(Context context) {
    }

    public void enqueue(Session session) {
    }

    public Session dequeue() {
        return null;
    }

    public boolean isEmpty() {
        return true;
    }

    public int size() {
        return 0;
    }
}
