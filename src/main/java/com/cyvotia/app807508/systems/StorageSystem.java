/*
 * Chooses a storage manager by platform level on creation and keeps an existing one across
 * repeated creations. Destroy drops it, so getManager returns null afterwards.
 */
package com.cyvotia.app807508.systems;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app807508.storage.ExternalStorageManager;
import com.cyvotia.app807508.storage.ExternalStorageManagerAPI8;
import com.cyvotia.app807508.storage.IStorageManager;

public class StorageSystem extends BaseSystem {

	private IStorageManager manager;
	
	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		if (manager == null) {
			// Froyo (API 8) and later get the API 8 manager, and earlier versions get the older
			// one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				manager = new ExternalStorageManagerAPI8();
			} else {
				manager = new ExternalStorageManager();
			}
		}
		return true;
	}
	
	@Override
	protected void doOnDestroy(Context context) throws Exception {
		manager = null;
	}

	public IStorageManager getManager() {
		return manager;
	}

}
