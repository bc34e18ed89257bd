/*
 * Creates a new cache entry for the given key.
 */
package com.cyvotia.app807508.cache;

public interface ICacheableFactory<K extends Comparable<K>, E extends ICacheable<K>> {
	
	E create(K key);

}
