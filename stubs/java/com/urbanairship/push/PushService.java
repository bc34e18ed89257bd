// Stand-in for Urban Airship's old push SDK, which no registry serves: a Service that only notes
// whether it was started; it opens no connection.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    private boolean started;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        started = true;
    }

    @Override
    public void onDestroy() {
        started = false;
        super.onDestroy();
    }

    /** For tests: true between onStart and onDestroy. */
    public boolean isStarted() {
        return started;
    }
}
