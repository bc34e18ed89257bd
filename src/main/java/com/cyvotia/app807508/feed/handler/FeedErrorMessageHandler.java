/*
 * Shows the error view for a failed feed load. Result.getResultDescription turns the message's
 * "result" value into text for the error text view, while the slider shows a fixed headline. The
 * handler then hides the progress indicator, shows the refresh control, and has the view system
 * show the error view for the list view id and section carried in the message.
 */
package com.cyvotia.app807508.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.cache.Result;
import com.cyvotia.app807508.message.IMessageHandler;

public class FeedErrorMessageHandler implements IMessageHandler {
    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
       // A Bundle reads missing keys as 0 or null, which is what happens when the sender did not
       // put "view" or "section".
       int errorId = message.getData().getInt("result");
       int viewId = message.getData().getInt("view");
       String section = message.getData().getString("section");

        String localizedString = Result.getResultDescription(activity, errorId);
        error.setText(localizedString);
        txt.setText("Aw Snap!");
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
       SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }
}
