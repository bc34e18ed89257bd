/*
 * A FIFO of session records. enqueue also records each record by name in known. restore scans app
 * storage, the first-launch file and every "session_" file, and queues a record only when no
 * instance of it is known or the known instance failed to send. dequeue returns null when the
 * queue is empty. Every public method synchronizes on the queue object, so the main thread and the
 * sender thread can share it.
 */
package com.cyvotia.app807508.session;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Session records waiting to be sent. Shared by the main thread and the sender thread.
 */
public class SessionQueue {

    /**
     * poll takes from the head and add appends, so records leave in the order they were queued.
     */
    private final LinkedList<Session> queue = new LinkedList<Session>();

    /**
     * Each record this queue holds or has handed out, by file name. A stored record is queued
     * again only when the one handed out for it failed to send.
     */
    private final Map<String, Session> known = new HashMap<String, Session>();

    /**
     * Queues the records stored in app storage that are not queued or being sent already.
     */
    public synchronized void restore(Context context) throws Exception {
        NewDownload download = new NewDownload();
        // The first-launch record has a fixed name and an empty prefix, so it is looked up
        // directly rather than through the prefix scan below.
        if (download.exists(context)) {
            restore(context, download);
        }
        for (String name : context.fileList()) {
            if (name.startsWith(Session.PREFIX)) {
                // The prefix is cut off because the constructor receives it separately. The null
                // type is filled in when stored.restore reads the file.
                restore(context, new Session(null, name.substring(Session.PREFIX.length()), Session.PREFIX));
            }
        }
    }

    private void restore(Context context, Session stored) throws Exception {
        // Uses the same key as enqueue, so a record read again from storage matches the instance
        // handed out earlier.
        Session held = known.get(stored.getName());
        // A known record that has not failed is still queued or being sent, so it is skipped to
        // avoid a duplicate. After a failed send, its stored copy is read again and queued,
        // replacing the entry in known.
        if (held == null || held.isFailed()) {
            stored.restore(context);
            // A stored NewDownload already marked as sent fails this check and is not queued.
            if (stored.shouldSend()) {
                enqueue(stored);
            }
        }
    }

    /**
     * Empties the queue and deletes the stored records.
     */
    public synchronized void destroy(Context context) {
        queue.clear();
        known.clear();
        for (String name : context.fileList()) {
            if (name.startsWith(Session.PREFIX)) {
                context.deleteFile(name);
            }
        }
    }

    public synchronized void enqueue(Session session) {
        // Enqueuing a second record with the same name replaces the map entry but adds a second
        // queue entry.
        known.put(session.getName(), session);
        queue.add(session);
    }

    public synchronized Session dequeue() {
        // Returns null when the queue is empty.
        return queue.poll();
    }

    public synchronized boolean isEmpty() {
        return queue.isEmpty();
    }

    public synchronized int size() {
        return queue.size();
    }
}
