/*
 * Lifecycle contract for app systems: create, destroy, start, stop, pause and resume callbacks
 * that take a Context and may throw.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

public interface IAppSystem {
    public boolean isAutoInit();

    public void onCreate(Context context) throws Exception;

    public void onDestroy(Context context) throws Exception;

    public void onStart(Context context) throws Exception;

    public void onStop(Context context) throws Exception;

    public void onPause(Context context) throws Exception;

    public void onResume(Context context) throws Exception;
}
