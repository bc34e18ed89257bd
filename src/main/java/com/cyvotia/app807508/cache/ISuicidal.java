/*
 * A single query asking an object whether it reports itself as dead.
 */
package com.cyvotia.app807508.cache;

public interface ISuicidal {
	boolean isDead();
}
