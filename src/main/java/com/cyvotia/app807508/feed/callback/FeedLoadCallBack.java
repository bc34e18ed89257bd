/*
 * Turns the outcome of a feed load into Android Messages posted to the source activity's handler,
 * so screen updates happen in the message handlers. onCompleteImmediate picks a message code from
 * the result, packs url, section, view ids and result into a Bundle, and on success sends a second
 * status message with the section name or feed title. onMessage and onError post status and error
 * messages the same way. After cancel, onCompleteImmediate and onMessage post nothing.
 */
package com.cyvotia.app807508.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.event.ICallback;
import com.cyvotia.app807508.feed.components.Feed;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.StringUtils;

public class FeedLoadCallBack implements ICallback<Feed> {
    private BaseActivity source;
    private String url;
    private int listViewId;
    private int sectionViewId;
    private int loadedMessage;
    private int errorMessage;
    private String section;
    private boolean recordHistory;

    /**
     * Nothing resets this flag, so a cancelled callback stays silent for good.
     */
    private boolean cancelled = false;

    public FeedLoadCallBack(BaseActivity source, String url, String section,
                            int listViewId, int sectionViewId,
                            int loadedMessage, int errorMessage, boolean recordHistory) {
        this.source = source;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
        this.recordHistory = recordHistory;
    }

    public final void cancel() {
        this.cancelled = true;
    }

    @Override
    public void onCompleteImmediate(Feed object, Integer result) {
        if (!cancelled) {
            // Code 10006 remains only when the result is neither the no-connection value nor a
            // masked success; the success test runs second and overrides the no-connection choice.
            int msg = 10006;
            // no internet connection
            if (result.intValue() == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = 10008;
            }
            // success bit set, failure bit clear
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                msg = loadedMessage;

            } else {
                LogSystem.getLogger().warn("Feed load failed with error [" + Result.decode(result.intValue()) + "]");
                // History is popped only for failed loads, and only when recordHistory is true.
                if (recordHistory) {
                    SystemManager.getInstance().getHistorySystem().popPrevious();
                }
            }
            // These keys are what the feed handlers read: "url", "view" and "section_view" after a
            // load, and "result", "view" and "section" on the error screens.
            Bundle b = new Bundle();
            b.putString("url", url);
            b.putString("section", section);
            b.putInt("view", listViewId);
            b.putInt("section_view", sectionViewId);
            b.putInt("result", result);
            Message message = new Message();
            message.setData(b);
            message.what = msg;
            source.getMessageHandler().sendMessage(message);

            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
                Bundle statusBundle = new Bundle();
                statusBundle.putString("text", getFeedTitleText(object));
                Message statusMessage = new Message();
                statusMessage.setData(statusBundle);
                statusMessage.what = 10099;
                source.getMessageHandler().sendMessage(statusMessage);
            }
        }

    }

    @Override
    public void onCompleteUI(Feed object, Integer result) {

    }

    @Override
    public void onMessage(String message) {
        if (!cancelled) {
            Bundle b = new Bundle();
            b.putString("text", message);
            Message msg = new Message();
            msg.setData(b);
            msg.what = 10099;
            source.getMessageHandler().sendMessage(msg);
        }
    }

    @Override
    public void onError(Exception e, Integer result) {
        // The "Error" status goes through onMessage and is dropped once cancelled, but the error
        // message below is posted either way, without view or section ids.
        onMessage("Error");
        ErrorHandler.handleException(e);

        Message msg = new Message();
        msg.what = errorMessage;
        Bundle b = new Bundle();
        b.putString("text", Result.getResultDescription(source, result));
        b.putInt("result", result);
        msg.setData(b);
        source.getMessageHandler().sendMessage(msg);
    }
    
    /**
     * Section "Sports" yields "Sports"; a section that StringUtils.isEmpty reports as empty falls
     * back to feed.getTitle().
     */
    private String getFeedTitleText(Feed feed) {
        String text;
       if (!StringUtils.isEmpty(this.section)) {
        text = this.section;
       } else {
           text = feed.getTitle();
       }
       return text;
    }
}
