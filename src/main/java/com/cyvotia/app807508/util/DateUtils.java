/*
 * Parses feed date strings with three fallback patterns and holds shared formatters for showing
 * feed entry dates and times.
 */
package com.cyvotia.app807508.util;

import com.cyvotia.app807508.error.ErrorHandler;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
    public static final DateFormat FEED_ENTRY_PARSER_ALT = new SimpleDateFormat(
            "EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);
    public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat(
            "dd MMM yyyy h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat(
            "h:mm a");
    public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat(
            "MM/dd h:mm a");
    /**
     * Expects the zone as GMT plus an offset, which parseISO8601 builds from a trailing Z or a
     * numeric offset.
     */
    public static final DateFormat ISO8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

    /**
     * A trailing Z becomes GMT-00:00. Otherwise the last six characters are taken as the offset
     * and prefixed with GMT, so "...05.678+05:30" becomes "...05.678GMT+05:30". A string shorter
     * than six characters makes substring throw.
     */
    public static Date parseISO8601(String str) throws ParseException {
        if(str.endsWith("Z")){
            str = str.substring(0, str.length()-1) + "GMT-00:00";
        } else {
            str = str.substring(0, str.length() - 6) + "GMT"
                + str.substring(str.length() - 6, str.length());
        }
        return ISO8601.parse(str);
    }
    
    public static Date parseRSSDate(String date) {
        try {
            // the shared formatters are not synchronized
            return FEED_ENTRY_PARSER.parse(date);
        } catch (Exception e) {
            try {
                // Only ParseException is caught here, so runtime exceptions from parseISO8601
                // reach the caller.
                return parseISO8601(date);
            } catch (ParseException e2) {
                try {
                    return FEED_ENTRY_PARSER_ALT.parse(date);
                } catch (ParseException ignore) {
                    // When all three patterns fail, only the first parser's exception is reported,
                    // along with the raw string.
                    ErrorHandler.handleWarning(date, e);
                }
            }
        }
        // Null means none of the three patterns matched.
        return null;
    }

}
