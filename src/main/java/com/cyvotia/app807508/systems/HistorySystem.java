/*
 * Navigates between app views and keeps a history of the locations visited. go records the
 * location in History unless it is message postage or PhoneGap, then opens the target. Those two
 * get their own activity, album and feed views go to FeedManager, and any other view id goes to
 * the ViewSystem. Back navigation reads earlier locations from History and replays them without
 * recording them again.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.UiExtra;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.feed.FeedManager;
import com.cyvotia.app807508.history.History;
import com.cyvotia.app807508.history.HistoryLocation;
import com.cyvotia.app807508.messagepostage.MessagePostageActivity;
import com.cyvotia.app807508.phonegap.PhoneGapActivity;

public class HistorySystem extends BaseSystem {
    private History history;

    /**
     * The most recent location added by go or taken from history; returned by getLast.
     */
    private HistoryLocation last;

    public HistorySystem() {
    }

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        this.history = new History();
        return true;
    }

    public boolean goToPrevious(BaseActivity source) {
        boolean rv = false;
        // history is null before doOnCreate, so this returns false then.
        if (this.history != null) {
            HistoryLocation previous = this.history.previous();
            if (previous != null) {
                this.last = previous;
                go(source, previous.url, previous.section, previous.view, false);
                rv = true;
            }
        }
        return rv;
    }

    /**
     * Takes the previous location into last without opening any view; returns false when there is
     * none.
     */
    public boolean popPrevious() {
        if (this.history != null) {
            HistoryLocation previous = this.history.previous();
            if (previous != null) {
                this.last = previous;
                return true;
            }
        }
        return false;
    }

    public boolean popPrevious(String targetUrl) {
        if (this.history != null) {
            // Peeks first, so previous() is called only when the previous URL equals targetUrl.
            HistoryLocation previous = this.history.peekPrevious();
            if (previous != null && previous.url.equals(targetUrl)) {
                return popPrevious();
            }
        }
        return false;
    }

    /**
     * Like goToPrevious, but obtains the location through peekPrevious rather than previous.
     */
    public boolean sneakPrevious(BaseActivity source) {
        boolean rv = false;
        if (this.history != null) {
            HistoryLocation previous = this.history.peekPrevious();
            if (previous != null) {
                this.last = previous;
                go(source, previous.url, previous.section, previous.view, false);
                rv = true;
            }
        }
        return rv;
    }

    public final void go(BaseActivity source, HistoryLocation location) {
        go(source, location.url, location.section, location.view);
    }

    /**
     * Opens the location without adding it to history.
     */
    public final void reload(BaseActivity source, String url, String section, int view) {
        go(source, url, section, view, false);
    }

    public final void go(BaseActivity source, String url, String section, int view) {
        go(source, url, section, view, true);
    }

    private final void go(BaseActivity source, String url, String section, int view, boolean record) {
        // Message postage and the PhoneGap view open their own activities; neither is recorded in
        // history
        if (record && view != ViewSystem.MESSAGE_POSTAGE && view != ViewSystem.PHONEGAP) {
            // history is dereferenced here without a null check, so go with recording needs the
            // system to be created first.
            this.last = this.history.add(url, section, view);
        }
        switch (view) {
            case ViewSystem.MESSAGE_POSTAGE:
                    Intent intentToPass = new Intent(source, MessagePostageActivity.class);
                    intentToPass.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intentToPass.putExtra(UiExtra.URL, url);
                    source.startActivity(intentToPass);
                break;
            case ViewSystem.PHONEGAP:
                    Intent intent = new Intent(source, PhoneGapActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Bundle bundle = new Bundle();
                    // The PhoneGap activity gets only the section, under the key "section"; the
                    // URL is not passed.
                    bundle.putString("section", section);
                    intent.putExtras(bundle);
                    source.startActivity(intent);
                break;
            case R.id.albumview:
                // Passes the record flag on to FeedManager as well.
                FeedManager.getInstance().loadAlbum(source, url, section, record);
                break;
            case R.id.feedview:
                FeedManager.getInstance().loadFeed(source, url, section, record);
                break;
            default:
                SystemManager.getInstance().getViewSystem().showView(view);
        }
    }

    public final HistoryLocation getLast() {
        return last;
    }
}
