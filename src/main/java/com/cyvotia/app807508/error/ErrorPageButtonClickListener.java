/*
 * Handles the error page's button. It first asks the history system to go back, and only if that
 * fails opens the view named in the error view's tag, defaulting to the feed view.
 */
package com.cyvotia.app807508.error;

import android.view.View;
import android.widget.TextView;

import com.cyvotia.app807508.R;
import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.activity.BaseActivity;

public class ErrorPageButtonClickListener implements View.OnClickListener {

	private BaseActivity context;

	public ErrorPageButtonClickListener(BaseActivity context) {
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		boolean prevView = SystemManager.getInstance().getHistorySystem().sneakPrevious(context);
		if(!prevView){
			int targetView = R.id.feedview;
			View errorPage = SystemManager.getInstance().getViewSystem().getView(R.id.errorview);
			if (errorPage != null && errorPage.getTag() != null) {
				// The tag holds an Integer view id and, optionally, a String that is written into
				// slider_text before that view is shown.
				Object[] data = (Object[])errorPage.getTag();
				targetView = (Integer)data[0];
				if (data.length > 1) {
					String text = (String)data[1];
					TextView txt = (TextView)context.findViewById(R.id.slider_text);
					txt.setText(text);
				}
			}
			SystemManager.getInstance().getViewSystem().showView(targetView);

		}
	}
}
