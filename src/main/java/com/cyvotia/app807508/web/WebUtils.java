/*
 * Builds an ACTION_VIEW intent for a link string and starts it, either plainly or for a result.
 * Both launch methods get their intent from getIntentForLink. When no installed activity resolves
 * the intent, they return false without starting anything.
 */
package com.cyvotia.app807508.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {
	
	public boolean goToLink(Context context, String href) {
		Intent intent = getIntentForLink(context, href);

		if (intent != null) {
			context.startActivity(intent);
			return true;
		} else {
			return false;
		}
	}	
	
	public boolean goToLinkForResult(Activity context, String href, int request_code) {
		Intent intent = getIntentForLink(context, href);

		if (intent != null) {
			// The request code comes back in this activity's onActivityResult, so the result of
			// this launch can be told apart from others.
			context.startActivityForResult(intent, request_code);
			return true;
		} else {
			return false;
		}
	}
	
	public Intent getIntentForLink(Context context, String href) {
		Uri uri = Uri.parse(href);

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(uri);

		// no installed activity can handle this link
		if (intent.resolveActivity(context.getPackageManager()) == null) {
			intent = null;
		}
		
		return intent;
	}	
}
