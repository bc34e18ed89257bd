package com.cyvotia.app807508.media.audio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Plays an entry's audio in the background.
 */
public class AudioService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
