/*
 * Background task that trims stored feed entries through FeedEntryPurger, passing the max.entries
 * system setting (100 if unset) to purge. SQL failures are reported through ErrorHandler.
 */
package com.cyvotia.app807508.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.error.ErrorHandler;

import java.sql.SQLException;

public class FeedEntityPurgerTask extends AsyncTask<Context, Void, Void>{

	@Override
	protected Void doInBackground(Context... args) {
		try{
			// execute must be given at least one Context, because only args[0] is read.
			FeedEntryPurger purger =  new FeedEntryPurger(args[0]);
			int max = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("max.entries", 100);
			purger.purge(max);
		}catch(SQLException e){
			ErrorHandler.handleException(e);
		}
		return null;
	}

}
