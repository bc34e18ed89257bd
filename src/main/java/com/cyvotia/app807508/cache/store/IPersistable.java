package com.cyvotia.app807508.cache.store;

import android.content.Context;

import java.util.Map;

/**
 * Persists an object.
 */
public interface IPersistable {

	/**
	 * Initializes the object, must be called prior to using in 
	 * other methods.
	 */
	void init(Context context);

	/**
	 * Objects exchange flat string maps; stores do their own encoding.
	 */
	Map<String, String> serialize(Context context);
	void deserialize(Context context, Map<String, String> data);
	
}
