/*
 * Contract for EntityMerger items: an identifier to match on and a status.
 */
package com.cyvotia.app807508.orm;

public interface IEntity <I> {
    public static final int STATUS_NEW = 0;
    public static final int STATUS_DELETED = 1;
    
    int getStatus();
    I getIdentifier();
}
