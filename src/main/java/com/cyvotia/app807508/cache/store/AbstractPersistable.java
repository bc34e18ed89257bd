package com.cyvotia.app807508.cache.store;

import android.content.Context;

/**
 * Abstract class for IPersistable to implement common methods.
 */
public abstract class AbstractPersistable implements IPersistable {

	/**
	 * Default no-op, so subclasses that need no setup need not override it.
	 */
	public void init(Context context) {}
	
}
