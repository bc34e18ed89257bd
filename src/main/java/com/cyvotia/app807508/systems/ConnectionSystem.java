/*
 * Holds the app's connection state, which is set from airplane mode on create and can be updated
 * through setConnectionState.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.util.ConnectionUtils;

public class ConnectionSystem extends BaseSystem {
    /**
     * CONNECTED until doOnCreate checks airplane mode.
     */
    private State connectionState = State.CONNECTED;

    @Override
    protected synchronized boolean doOnCreate(Context context) throws Exception {
        if (ConnectionUtils.isAirplaneModeOn(context)) {
            this.connectionState = State.AIRPLANE_MODE;
        } else {
            this.connectionState = State.CONNECTED;
        }
        return true;
    }

    public final State getConnectionState() {
        return connectionState;
    }

    /**
     * Nothing here checks the state again after creation; only this setter changes it.
     */
    public final void setConnectionState(State state) {
        this.connectionState = state;
    }


    public enum State {
        CONNECTED,
        AIRPLANE_MODE,
    }
}
