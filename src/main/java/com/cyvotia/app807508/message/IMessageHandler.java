package com.cyvotia.app807508.message;

import android.os.Message;

import com.cyvotia.app807508.activity.BaseActivity;

/**
 * Handles one kind of message (by its what code) for the MessageSystem.
 */
public interface IMessageHandler {
    void handleMessage(BaseActivity activity, Message msg);
}
