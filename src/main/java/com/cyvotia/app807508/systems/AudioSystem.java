/*
 * Starts the audio service when the system is created, keeping the context and intent so
 * stopAudioService can stop that same service later.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app807508.media.audio.AudioService;

public class AudioSystem extends BaseSystem {
    private Context context;
    private Intent audioServiceIntent = null;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        audioServiceIntent = new Intent(context, AudioService.class);
        context.startService(audioServiceIntent);
        this.context = context;
        return true;
    }

    public final void stopAudioService() {
        // Before creation both fields are null, so this does nothing.
        if (context != null) {
            context.stopService(audioServiceIntent);
        }
    }
}
