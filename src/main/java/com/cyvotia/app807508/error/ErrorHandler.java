/*
 * Static helpers that route exceptions and warnings to the LogSystem logger. handleException also
 * reports to analytics when that system exists.
 */
package com.cyvotia.app807508.error;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.log.Logger;
import com.cyvotia.app807508.systems.LogSystem;

public final class ErrorHandler {
	
	public static final void logException(Throwable e){
		Logger logger = LogSystem.getLogger();
		if(logger != null){
			logger.error(e.getMessage(), e);
		}else{
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs only the message text and drops the stack trace; with no logger it records nothing at
	 * all.
	 */
	public static final void logSimpleException(String msg, Throwable e){
		Logger logger = LogSystem.getLogger();
		if(logger != null){
			logger.error(msg + ":"+e.getMessage());
		}
	}
	
	public static final void handleException(Throwable e){
		if(SystemManager.getInstance().getAnalyticsSystem() != null) {
			SystemManager.getInstance().getAnalyticsSystem().reportError(e);
		}
		logException(e);
	}
	
	/**
	 * Unlike logException, both warning methods call LogSystem.getLogger() without a null check,
	 * so the logger must already be set up.
	 */
	public static final void handleWarning(String msg, Throwable e ){
		LogSystem.getLogger().warn(msg, e);
	}
	
	public static final void handleSimpleWarning(String msg, Throwable e ){
		if(e != null){
			LogSystem.getLogger().warn(msg+":"+e.getMessage());
		}else{
			LogSystem.getLogger().warn(msg);
		}
	}
	

}
