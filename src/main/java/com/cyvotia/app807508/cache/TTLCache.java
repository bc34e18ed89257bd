/*
 * Keeps keyed ICacheable objects in an access-ordered LinkedHashMap, each wrapped with its expiry
 * time, and tells each object when it is put, read or removed. Reads drop an expired entry and may
 * fill a miss from the object factory. Every put and every byte-limit change runs eviction, which
 * removes least recently used entries first. A daemon Timer, created in init and rebuilt on each
 * reap cycle change, calls reap unless paused, and destroy cancels it. Map access is synchronized
 * on the cache, so the timer thread and callers never change it at the same time.
 */
package com.cyvotia.app807508.cache;

import android.content.Context;

import com.cyvotia.app807508.error.ErrorHandler;
import com.cyvotia.app807508.systems.LogSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;

/**
 * Keyed cache whose entries live for a time to live (-1: for ever). Past the entry count or the
 * byte size the least recently used entries are evicted; a reaper removes expired entries every
 * reap cycle (-1: never) unless the cache is paused. Entries hear of each put, get and removal.
 */
public class TTLCache<K extends Comparable<K>, E extends ICacheable<K>> {

    /**
     * Wraps an object with its absolute expiry in epoch milliseconds, or -1 for none. Example: ttl
     * 5000 at time 1000 gives expires 6000, so isExpired(6000) is true and isExpired(5999) is
     * false. A ttl of 0 is expired at once.
     */
    private static final class Entry<E> {
        final E object;
        final long expires;

        Entry(E object, long ttl) {
            this.object = object;
            this.expires = ttl < 0 ? -1 : System.currentTimeMillis() + ttl;
        }

        boolean isExpired(long now) {
            return expires >= 0 && now >= expires;
        }
    }

    protected Context context;

    /**
     * Access order, so the first entry is the least recently used.
     */
    private final LinkedHashMap<K, Entry<E>> entries;
    private final int maxCapacity;
    private long maxCapacityBytes = -1;
    /**
     * Used by the two-argument put and for factory-created entries in get; -1 means no expiry.
     */
    private long defaultTTL = -1;
    private long reapCycle = -1;
    private ICacheableFactory<K, E> objectFactory;
    /**
     * Null until init and after destroy; scheduleReaper does nothing while it is null.
     */
    private Timer reaper;
    /**
     * Volatile because pause and resume set it without the lock while the timer thread reads it.
     */
    private volatile boolean paused = false;

    public TTLCache(Context context) {
        this(context, 16);
    }

    public TTLCache(Context context, int initialCapacity) {
        this(context, initialCapacity, Integer.MAX_VALUE);
    }

    public TTLCache(Context context, int initialCapacity, int maxCapacity) {
        this.context = context;
        this.maxCapacity = maxCapacity;
        // The true flag orders the map by access, and both get and put count as access. A zero or
        // negative initial capacity becomes 1; HashMap would reject a negative one.
        this.entries = new LinkedHashMap<K, Entry<E>>(Math.max(initialCapacity, 1), 0.75f, true);
    }

    public synchronized void init(Context context) {
        this.context = context;
        reaper = new Timer("TTLCache reaper", true);
        scheduleReaper();
    }

    public synchronized void destroy(Context context) {
        if (reaper != null) {
            reaper.cancel();
            reaper = null;
        }
    }

    /**
     * A live entry, or on a miss a new one from the object factory (null without a factory).
     */
    public synchronized E get(K key) {
        Entry<E> entry = entries.get(key);
        if (entry != null && entry.isExpired(System.currentTimeMillis())) {
            // An expired entry is removed with expired true, then treated as a miss so the factory
            // may rebuild it.
            remove(key, true);
            entry = null;
        }
        if (entry != null) {
            entry.object.onGet(context);
            return entry.object;
        }
        if (objectFactory != null) {
            E object = objectFactory.create(key);
            if (object != null) {
                // A created object is stored with the default ttl, and that put may evict other
                // entries at once.
                put(key, object);
            }
            return object;
        }
        return null;
    }

    public boolean put(K key, E object) {
        return put(key, object, defaultTTL);
    }

    public synchronized boolean put(K key, E object, long ttl) {
        // Replacing a key tells the old object it was removed, unless the very same object is put
        // again. Example: putting B over A calls A.onRemove(context, false), then B.onPut.
        Entry<E> old = entries.put(key, new Entry<E>(object, ttl));
        if (old != null && old.object != object) {
            old.object.onRemove(context, false);
        }
        // onPut's answer is returned but does not stop storing; the entry stays even when it is
        // false. If the new object alone is over the byte limit, eviction empties the map, this
        // entry included.
        boolean stored = object.onPut(context, key);
        evict();
        return stored;
    }

    public synchronized void clear() {
        for (Entry<E> entry : entries.values()) {
            entry.object.onRemove(context, false);
        }
        entries.clear();
    }

    /**
     * The keys in order.
     */
    public synchronized Set<K> keySet() {
        // Returns a sorted copy, so callers can iterate while the cache changes; the order is the
        // keys' natural order, not access order.
        return new TreeSet<K>(entries.keySet());
    }

    public final synchronized void setDefaultTTL(long defaultTTL) {
        this.defaultTTL = defaultTTL;
    }

    public final synchronized void setMaxCapacityBytes(long maxCapacityBytes) {
        this.maxCapacityBytes = maxCapacityBytes;
        // Evicts at once, so a lower limit takes effect without waiting for a put.
        evict();
    }

    public final synchronized void setReapCycle(long reapCycle) {
        this.reapCycle = reapCycle;
        // Only reschedules after init; a cycle set earlier is picked up when init schedules.
        scheduleReaper();
    }

    public final void setObjectFactory(ICacheableFactory<K, E> objectFactory) {
        this.objectFactory = objectFactory;
    }

    public final void pause() {
        paused = true;
    }

    public final void resume() {
        paused = false;
    }

    /**
     * Removes the expired entries now.
     */
    public synchronized void reap() {
        // Expired keys are gathered first and removed afterwards, because removing during
        // iteration of entrySet would break the iterator.
        long now = System.currentTimeMillis();
        List<K> expired = new ArrayList<K>();
        for (Map.Entry<K, Entry<E>> e : entries.entrySet()) {
            if (e.getValue().isExpired(now)) {
                expired.add(e.getKey());
            }
        }
        for (K key : expired) {
            remove(key, true);
        }
    }

    private void remove(K key, boolean expired) {
        Entry<E> entry = entries.remove(key);
        if (entry != null) {
            entry.object.onRemove(context, expired);
        }
    }

    private void evict() {
        Iterator<Map.Entry<K, Entry<E>>> it = entries.entrySet().iterator();
        // Each step removes the eldest, least recently used entry and checks both limits again,
        // recounting the byte size every time. Example: with maxCapacity 2, putting a and b,
        // getting a, then putting c leaves order b, a, c, so b is removed.
        while (it.hasNext() && (entries.size() > maxCapacity || (maxCapacityBytes >= 0 && sizeInBytes() > maxCapacityBytes))) {
            Entry<E> eldest = it.next().getValue();
            it.remove();
            eldest.object.onRemove(context, false);
        }
    }

    private long sizeInBytes() {
        long size = 0;
        for (Entry<E> entry : entries.values()) {
            size += entry.object.getSizeInBytes(context);
        }
        return size;
    }

    private void scheduleReaper() {
        if (reaper == null) {
            return;
        }
        // Cancelling the old Timer drops its task, so at most one reap task runs per cache.
        reaper.cancel();
        reaper = new Timer("TTLCache reaper", true);
        if (reapCycle > 0) {
            // The first run comes after one cycle, then one every cycle; a cycle of 0 or -1
            // schedules nothing. Exceptions go to ErrorHandler, because an uncaught one would end
            // the Timer thread.
            reaper.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!paused) {
                        try {
                            reap();
                        } catch (Exception e) {
                            ErrorHandler.handleException(e);
                        }
                    }
                }
            }, reapCycle, reapCycle);
            LogSystem.getLogger().debug("Cache reaper every " + reapCycle + " ms");
        }
    }
}
