// Stand-in for the Flurry analytics SDK: the versions a registry serves lack
// onStartSession(Context, String) and setContinueSessionMillis. Records what it is given for tests
// to read; sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {

    /** A logged event: its name and a copy of its parameters. */
    public static final class Event {
        private final String name;
        private final Map<String, String> params;

        Event(String name, Map<String, String> params) {
            this.name = name;
            this.params = Collections.unmodifiableMap(new HashMap<String, String>(params));
        }

        public String getName() {
            return name;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    /** A reported error, as given to onError. */
    public static final class ReportedError {
        private final String id;
        private final String message;
        private final String errorClass;

        ReportedError(String id, String message, String errorClass) {
            this.id = id;
            this.message = message;
            this.errorClass = errorClass;
        }

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getErrorClass() {
            return errorClass;
        }
    }

    private static long continueSessionMillis;
    private static String sessionKey;
    private static boolean sessionOpen;
    private static final List<Event> events = new ArrayList<Event>();
    private static final List<ReportedError> errors = new ArrayList<ReportedError>();

    private FlurryAgent() {
    }

    /**
     * Only stored here: onStartSession always opens a session, whereas Flurry continues the
     * previous session when a new start comes within this many milliseconds of the last end.
     */
    public static synchronized void setContinueSessionMillis(long millis) {
        continueSessionMillis = millis;
    }

    public static synchronized void onStartSession(Context context, String apiKey) {
        sessionKey = apiKey;
        sessionOpen = true;
    }

    public static synchronized void onEndSession(Context context) {
        sessionOpen = false;
    }

    public static synchronized void logEvent(String eventId, Map<String, String> params) {
        events.add(new Event(eventId, params));
    }

    public static synchronized void onError(String errorId, String message, String errorClass) {
        errors.add(new ReportedError(errorId, message, errorClass));
    }

    public static synchronized long getContinueSessionMillis() {
        return continueSessionMillis;
    }

    /** The key given to the last onStartSession. */
    public static synchronized String getSessionKey() {
        return sessionKey;
    }

    public static synchronized boolean isSessionOpen() {
        return sessionOpen;
    }

    public static synchronized List<Event> getLoggedEvents() {
        return new ArrayList<Event>(events);
    }

    public static synchronized List<ReportedError> getErrors() {
        return new ArrayList<ReportedError>(errors);
    }

    /** For tests: forgets everything recorded. */
    public static synchronized void reset() {
        continueSessionMillis = 0;
        sessionKey = null;
        sessionOpen = false;
        events.clear();
        errors.clear();
    }
}
