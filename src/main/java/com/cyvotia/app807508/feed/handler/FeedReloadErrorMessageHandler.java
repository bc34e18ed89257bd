/*
 * Hides the progress indicator, shows the refresh control and opens an error dialog with the
 * message's "text" value, the key that FeedLoadCallBack.onError fills with the result description.
 */
package com.cyvotia.app807508.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.message.IMessageHandler;
import com.cyvotia.app807508.util.DialogUtils;

public class FeedReloadErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
        String msg = message.getData().getString("text");
        DialogUtils.errorDialog(activity, msg);
    }
}
