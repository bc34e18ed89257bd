/*
 * Counters that EntityMerger.merge fills and returns; all start at zero.
 */
package com.cyvotia.app807508.orm;

public final class MergeResult {
    public int created;
    public int updated;
    public int deleted;
    public int processed;
}
