/*
 * A plain holder whose public fields start as null, null and zero.
 */
package com.cyvotia.app807508.history;

/**
 * One visited place: the section's url and name and the view that showed it.
 */
public class HistoryLocation {
    public String url;
    public String section;
    public int view;
}
