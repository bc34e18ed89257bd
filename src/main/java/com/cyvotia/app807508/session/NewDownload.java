/*
 * The first-launch record. It has a fixed file name and an empty prefix, and it is started at
 * construction so that it can be sent. After a send, destroy keeps the stored file and saves it
 * with sent set to true. shouldSend is then false, so SessionQueue.restore no longer queues it.
 */
package com.cyvotia.app807508.session;

import android.content.Context;

import java.util.Map;

/**
 * The first launch. Its file has a fixed name, so that its existence tells that the first launch
 * is recorded; once the server takes it, the file stays, marked as sent.
 */
public class NewDownload extends Session {

    static final String FILENAME = "new_download";

    private boolean sent = false;

    public NewDownload() {
        super(SessionType.NEW_DOWNLOAD, FILENAME, "");
        // Starting here makes a new record sendable; deserialize later overwrites the start time
        // with the stored value.
        start();
    }

    @Override
    public boolean shouldSend() {
        return !sent && super.shouldSend();
    }

    /**
     * Marks the stored record as sent instead of deleting it.
     */
    @Override
    public boolean destroy(Context context) throws Exception {
        // Set before save so that the stored copy carries the flag.
        sent = true;
        save(context);
        return true;
    }

    @Override
    public Map<String, String> serialize(Context context) {
        Map<String, String> data = super.serialize(context);
        // Stored as "true" or "false". A missing key reads back as false, because
        // Boolean.parseBoolean(null) is false.
        data.put("sent", String.valueOf(sent));
        return data;
    }

    @Override
    public void deserialize(Context context, Map<String, String> data) {
        super.deserialize(context, data);
        sent = Boolean.parseBoolean(data.get("sent"));
    }
}
