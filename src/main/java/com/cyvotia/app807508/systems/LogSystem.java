/*
 * Holds a single Android logger that is set to debug level when this system is created.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;
import com.cyvotia.app807508.log.AndroidLogger;
import com.cyvotia.app807508.log.Logger;

public class LogSystem extends BaseSystem {

	private AndroidLogger logger = new AndroidLogger();
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		if (logger != null) {
			logger.setLogLevel(AndroidLogger.DEBUG);
		}
		return true;
	}
	
	public static final Logger getLogger() {
		// Callers reach the logger statically by casting whatever the system manager registers
		// under LOG_SYSTEM.
		return ((LogSystem) SystemManager.getInstance().getSystem(SystemManager.LOG_SYSTEM)).logger;
	}

}
