package com.cyvotia.app807508.media.audio;

public class AudioServiceClient {

    public void doBindService() {
    }

    public void release() {
    }

    public void doUnbindService() {
    }
}
