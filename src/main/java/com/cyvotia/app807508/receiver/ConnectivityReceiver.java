/*
 * Updates the shared connection system's state on each broadcast: AIRPLANE_MODE when
 * ConnectionUtils reports airplane mode on, otherwise CONNECTED.
 */
package com.cyvotia.app807508.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.systems.ConnectionSystem;
import com.cyvotia.app807508.systems.LogSystem;
import com.cyvotia.app807508.util.ConnectionUtils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The connection system is fetched from the SystemManager singleton on every broadcast.
        ConnectionSystem connectionSystem = SystemManager.getInstance().getConnectionSystem();
        //The intent itself is ignored; the state is derived from the
        //airplane mode status alone
        boolean airplane = ConnectionUtils.isAirplaneModeOn(context);
        
        if(airplane) {
            LogSystem.getLogger().info("Airplane mode on");
            connectionSystem.setConnectionState(ConnectionSystem.State.AIRPLANE_MODE);
        } else {
            // Every case other than airplane mode maps to CONNECTED; no network check is made
            // here.
            connectionSystem.setConnectionState(ConnectionSystem.State.CONNECTED);
        }
    }

}
