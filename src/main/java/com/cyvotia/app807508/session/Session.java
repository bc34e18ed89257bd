/*
 * A record that holds a type and a start time, stored through InternalStoragePersistable as a map
 * of strings. serialize and deserialize must stay symmetric, with the same keys and formats. The
 * failed flag is written by the thread that sends and read by SessionQueue.restore, so it is
 * volatile. Only a started record counts as sendable.
 */
package com.cyvotia.app807508.session;

import android.content.Context;

import com.cyvotia.app807508.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * A session record, kept in its own file in app storage ("session_" + the time it was made) until
 * the server takes it.
 */
public class Session extends InternalStoragePersistable {

    static final String PREFIX = "session_";

    private SessionType sessionType;
    /**
     * -1 means not started; restoring a record brings back the stored value.
     */
    private long startTimeMS = -1;
    /**
     * Set by the transport when a send ends without the server taking the record, so that
     * SessionQueue.restore queues its stored copy again.
     */
    private volatile boolean failed = false;

    public Session(SessionType type) {
        // The file name is the current time in milliseconds, written as decimal digits.
        this(type, String.valueOf(System.currentTimeMillis()), PREFIX);
    }

    /**
     * A null type is read back by restore.
     */
    Session(SessionType type, String filename, String prefix) {
        super(filename, prefix);
        this.sessionType = type;
    }

    public void start() {
        startTimeMS = System.currentTimeMillis();
    }

    /**
     * Only a started record is sent.
     */
    public boolean shouldSend() {
        // Both the initial -1 and a stored 0 count as not started.
        return startTimeMS > 0;
    }

    public SessionType getSessionType() {
        return sessionType;
    }

    public long getStartTimeMS() {
        return startTimeMS;
    }

    public final boolean isFailed() {
        return failed;
    }

    public final void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public Map<String, String> serialize(Context context) {
        Map<String, String> data = new HashMap<String, String>();
        // sessionType must not be null here, so a record built with a null type must be
        // deserialized before it is saved. name() is written so that valueOf can read it back.
        data.put("type", sessionType.name());
        data.put("start", String.valueOf(startTimeMS));
        return data;
    }

    @Override
    public void deserialize(Context context, Map<String, String> data) {
        // valueOf throws for a missing or unknown name, and parseLong throws NumberFormatException
        // for a missing or non-numeric start.
        sessionType = SessionType.valueOf(data.get("type"));
        startTimeMS = Long.parseLong(data.get("start"));
    }
}
