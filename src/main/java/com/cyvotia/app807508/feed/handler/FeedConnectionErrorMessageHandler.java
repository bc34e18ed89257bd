/*
 * Switches the activity to its error view with the fixed text "No Internet Connection" in both the
 * slider and error text views. It hides the progress indicator, shows the refresh control, and
 * asks the view system to show the error view for the list view id and section taken from the
 * message.
 */
package com.cyvotia.app807508.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;
import com.cyvotia.app807508.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {

    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        // All four views are looked up on the whole activity and used without null checks, so the
        // layout must contain them.
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
       int viewId = message.getData().getInt("view");
       String section = message.getData().getString("section");

        String localizedString = "No Internet Connection";
        error.setText(localizedString);
        txt.setText(localizedString);
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View progress = activity.findViewById(R.id.slider_progress);
        progress.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);
       SystemManager.getInstance().getViewSystem().showView(R.id.errorview, viewId, section);
    }

}
