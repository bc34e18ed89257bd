/*
 * Holds one MediaPlayer for background audio and exposes it to AudioServiceClient, in the same
 * package, through a local binder. The running field publishes the instance from onCreate to
 * onDestroy, so a client can bind through it. Each play call releases the earlier player, prepares
 * the new url asynchronously and reports to a PlaybackListener. pause, resume, position and
 * duration act on that current player.
 */
package com.cyvotia.app807508.media.audio;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

/**
 * Plays an entry's audio in the background.
 */
public class AudioService extends Service {
    /**
     * The service while it runs. A client has no context of its own and binds through this one's.
     */
    static AudioService running;

    private final IBinder binder = new LocalBinder();
    private MediaPlayer player;

    /**
     * Told when the audio starts playing, plays to its end, or cannot be played.
     */
    public interface PlaybackListener {
        void onPrepared();

        void onCompletion();

        void onError();
    }

    class LocalBinder extends Binder {
        AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        release();
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Stops what plays now, then prepares the url and starts it once it is ready.
     */
    void play(String url, final PlaybackListener listener) {
        // Releasing first means only one player exists at a time.
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                // Playback starts here, once asynchronous preparation is done, and before the
                // listener is told.
                mp.start();
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // The player is kept after completion, so position and duration stay readable
                // until release or the next play.
                listener.onCompletion();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                listener.onError();
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        // Failures thrown by either call release the player and reach the listener as onError.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            listener.onError();
        }
    }

    /**
     * pause, resume, getCurrentPosition and getDuration act on the player made by play and expect
     * one to exist.
     */
    void pause() {
        player.pause();
    }

    void resume() {
        player.start();
    }

    int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    int getDuration() {
        return player.getDuration();
    }

    /**
     * Stops the audio and frees its player; does nothing when none plays.
     */
    void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
