/*
 * Base for app systems: onCreate and onDestroy wrap the subclass hooks with a created flag, and
 * the other callbacks do nothing by default.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

public abstract class BaseSystem implements IAppSystem {

    boolean created = false;

    public final void onCreate(Context context) throws Exception {
        if (!created) {
            // A false return leaves the system uncreated, so the next onCreate calls doOnCreate
            // again.
            this.created = doOnCreate(context);
        }
    }

    public final void onDestroy(Context context) throws Exception {
        if (created) {
            // Cleared first, so even if doOnDestroy throws, the system counts as destroyed and can
            // be created again.
            created = false;
            doOnDestroy(context);
        }
    }

    public void onStart(Context context) throws Exception {

    }

    public void onStop(Context context) throws Exception {

    }

    public void onPause(Context context) throws Exception {

    }

    public void onResume(Context context) throws Exception {

    }

    protected void doOnDestroy(Context context) throws Exception {

    }

    public boolean isAutoInit() {
        return true;
    }

    protected abstract boolean doOnCreate(Context context) throws Exception;
}
