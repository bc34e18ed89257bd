package com.cyvotia.app807508.session;

public class NewDownload extends Session {
    public NewDownload() {
        super(SessionType.NEW_DOWNLOAD);
    }
}
