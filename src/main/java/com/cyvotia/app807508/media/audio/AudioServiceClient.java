/*
 * Gets the AudioService instance through a ServiceConnection and forwards calls to it. Binding
 * depends on the service already running, and play only works once the connection has delivered
 * the service. Unbinding clears both the context and the service.
 */
package com.cyvotia.app807508.media.audio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds to the running AudioService and passes the audio bar's requests on to it.
 */
public class AudioServiceClient {
    private Context context;
    private AudioService service;

    /**
     * Sets service when the system connects and clears it on disconnect; the cast holds because
     * onBind returns the service's LocalBinder.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((AudioService.LocalBinder) binder).getService();
        }

        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    /**
     * Binds through the running service's context; when the service does not run, nothing is bound.
     * The connection arrives later, on the main thread.
     */
    public void doBindService() {
        if (AudioService.running != null) {
            // The stored context also marks the client as bound, which doUnbindService checks.
            context = AudioService.running.getApplicationContext();
            context.bindService(new Intent(context, AudioService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void doUnbindService() {
        // Unbinding happens only after a bind, and a second call does nothing because context is
        // cleared.
        if (context != null) {
            context.unbindService(connection);
            context = null;
            service = null;
        }
    }

    /**
     * Returns false, playing nothing, while no service is connected.
     */
    public boolean play(String url, AudioService.PlaybackListener listener) {
        // Right after doBindService this is still null, since the connection comes later.
        if (service == null) {
            return false;
        }
        service.play(url, listener);
        return true;
    }

    /**
     * pause, resume and the two getters expect a connected service.
     */
    public void pause() {
        service.pause();
    }

    public void resume() {
        service.resume();
    }

    public int getCurrentPosition() {
        return service.getCurrentPosition();
    }

    public int getDuration() {
        return service.getDuration();
    }

    /**
     * Stops the service's audio, if connected.
     */
    public void release() {
        if (service != null) {
            service.release();
        }
    }
}
