/*
 * Serves feeds from the local database through FeedManager, with synchronous lookups and an
 * asynchronous one that falls back to a network update when the feed is not stored. The
 * asynchronous path tracks only the latest LoadDBFeedTask in the task field: a new request cancels
 * the previous one, and waitForGet can block on it. Exceptions from the synchronous lookups go to
 * ErrorHandler and yield null.
 */
package com.cyvotia.app807508.orm;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.FeedManager;
import com.cyvotia.app807508.feed.IFeedStore;
import com.cyvotia.app807508.feed.components.Entity;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.feed.provider.FeedProviderResult;
import com.cyvotia.app807508.util.ConnectionUtils;

import java.sql.SQLException;
import java.util.List;

public class DBFeedStore implements IFeedStore {

    /**
     * Latest asynchronous load; replaced on each asynchronous getFeed and set to null by
     * cancelLast.
     */
    private LoadDBFeedTask task;
    private Context context;
    
    public DBFeedStore(Context context) {
        this.context = context;
    }
    
    /**
     * Full load: the feed plus all its entries, or null when it is absent or loading throws.
     */
    @Override
    public Feed getFeed(String id) {
        Feed feed = null;
        //Load the feed from DB
        try {
            feed = loadFeedFromDB(id, false);
        } catch(Exception e) {
            ErrorHandler.handleException(e);
        }
        return feed;
    }
    
    /**
     * Shallow load: only the feed itself, with no entries loaded or set.
     */
    @Override
    public Feed getFeedShallow(String id) {
        Feed feed = null;
        //Load the feed from DB
        try {
            feed = loadFeedFromDB(id, true);
        } catch(Exception e) {
            ErrorHandler.handleException(e);
        }
        return feed;
    }
    
    @Override
    public Entity getFeedEntry(String feedId, String entryId) {
        Entity entry = null;
        try {
            entry = FeedManager.getInstance().loadEntryByUrl(entryId);
        } catch(SQLException e) {
            ErrorHandler.handleException(e);
        }
        
        return entry;
    }

    /**
     * Cancels any earlier task first, then runs a new task with id as its only parameter.
     */
    @Override
    public void getFeed(String id, ICallback<Feed> callback) {
        //Cleanup the last async request
        if (task != null) {
            cancelLast();
        }

        task = new LoadDBFeedTask(context, callback);
        task.execute(id);
    }
    
    /**
     * Looks the feed up by id through FeedManager and, unless shallow, loads its entries and
     * attaches them; exceptions propagate to the caller.
     */
    private final Feed loadFeedFromDB (String id, boolean shallow) throws Exception {
        Feed feed = null;
        //Load the feed from DB
        feed = FeedManager.getInstance().loadFeedByUrl(id);
        if(feed != null && !shallow) {
            List<Entity> entries = FeedManager.getInstance().loadByFeed(feed);
            feed.setEntries(entries);
        }
        return feed;
    }
    
    @Override
    public void cancelLast() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
        
    /**
     * Background load that reports twice: onCompleteImmediate from the worker thread inside
     * doInBackground, then onCompleteUI or onError from onPostExecute on the UI thread. The feed
     * and error fields carry state from the first step to the second.
     */
    private final class LoadDBFeedTask extends AsyncTask<String, Void, Integer> {
        private ICallback<Feed> callback;
        private Feed feed;
        private Exception error;
        private Context context;

        public LoadDBFeedTask(Context context, ICallback<Feed> callback) {
            this.callback = callback;
            this.context = context;
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Stays RESULT_FAIL_NOT_FOUND unless the database hit or the network update replaces
            // it.
            int result = Result.RESULT_FAIL_NOT_FOUND;
            try {
                feed = loadFeedFromDB(params[0], false);
                // A DB hit succeeds, so it reaches onCompleteUI as well.
                if (feed != null) result = Result.SUCCESS;
                FeedProviderResult feedResult = null;
                if(feed == null) {
                    //We do not have the feed in our local DB, go ahead and load the feed from the webs
                    if(ConnectionUtils.isNetworkAvailable(context)) {
                        // The wrapper forwards progress messages, records an error on the task for
                        // onPostExecute, and swallows the update's completion calls so the outer
                        // callback is told only once below.
                        ICallback<Feed> loadCallback = null;
                        if(callback != null) {
                            loadCallback = new ICallback<Feed>() {
                                @Override
                                public void onMessage(String message) {callback.onMessage(message);}
                                
                                @Override
                                public void onError(Exception error, Integer result) {LoadDBFeedTask.this.error = error;}
                                
                                @Override
                                public void onCompleteUI(Feed object, Integer result) {}
                                
                                @Override
                                public void onCompleteImmediate(Feed object, Integer result) {}
                            };
                        }
                        // A null result from the update leaves the code at RESULT_FAIL_NOT_FOUND.
                        feedResult = FeedManager.getInstance().updateFeed(context, params[0], loadCallback);
                        if (feedResult != null) {
                            result = feedResult.getResult();
                        }
                    } else {
                        result = Result.RESULT_FAIL_NO_CONNECTION;
                    }
                }
                // Immediate report: a stored or downloaded feed is sent with SUCCESS; a network
                // result with no data sends its own code unless an error was captured; with no
                // network result at all, the current code, such as RESULT_FAIL_NO_CONNECTION, is
                // sent.
                if(callback != null) {
                    if(feed != null) {
                        callback.onCompleteImmediate(feed, Result.SUCCESS);
                    } else if (feedResult != null){
                        // Keeping the downloaded feed in the field lets onPostExecute pass it to
                        // onCompleteUI.
                        feed = feedResult.getData();
                        if(feed != null) {
                            callback.onCompleteImmediate(feed, Result.SUCCESS);
                        } else if (error == null){
                            callback.onCompleteImmediate(null, feedResult.getResult());
                        }
                    } else {
                        callback.onCompleteImmediate(null, result);
                    }
                }
            } catch (Exception e) {
                // A caught exception leaves the code as it was, so onPostExecute reports it only
                // when that code does not mask to SUCCESS.
                error = e;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Passes only when the code masks to SUCCESS; the default RESULT_FAIL_NOT_FOUND masks
            // to RESULT_FAIL and fails.
            if((result.intValue() & Result.MASK) == Result.SUCCESS) {
                if (callback != null) {
                    if (feed != null) {
                        callback.onCompleteUI(feed, Result.SUCCESS);
                    } else {
                        callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
                    }
                }
            } else {
                // A failure without a captured exception, such as no connection, produces no
                // UI-thread callback.
                if (error != null && callback != null) {
                    callback.onError(error, result);
                }
            }
        }
    }
    
    /**
     * Blocks the calling thread until a running task finishes; a pending or finished task is not
     * waited on, and exceptions from get are only printed.
     */
    public final void waitForGet() {
        if (task != null && task.getStatus().equals(AsyncTask.Status.RUNNING)) {
            try {
                task.get();
            } catch (Exception ignore) {ignore.printStackTrace();}
        }
    }
 }
