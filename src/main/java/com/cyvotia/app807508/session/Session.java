package com.cyvotia.app807508.session;

import android.content.Context;

public class Session {

    public Session(SessionType type) {
    }

    public void start() {
    }

    public void save(Context context) throws Exception {
    }

    public boolean exists(Context context) {
        return false;
    }

    public boolean destroy(Context context) throws Exception {
        return false;
    }

    public boolean shouldSend() {
        return false;
    }

    public SessionType getSessionType() {
        return null;
    }

    public long getStartTimeMS() {
        return 0;
    }
}
