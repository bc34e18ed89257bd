/*
 * Exercises TTLCache with a small cacheable whose hooks always succeed and whose removal hook logs
 * the key and whether the entry expired or was evicted. One test fills a count-limited cache and a
 * byte-limited cache and checks that the least recently used entry goes. The other checks that the
 * reaper removes nothing while paused, and after resume removes only the entry given a lifetime.
 * tearDown calls SystemManager.onDestroy.
 */
package com.cyvotia.app807508.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app807508.SystemManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TTLCacheTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the reaper may call onRemove from its own thread while the test reads
     * the list.
     */
    private final List<String> removals = Collections.synchronizedList(new ArrayList<String>());

    private final class Item implements ICacheable<String> {
        private final String key;

        Item(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public long getSizeInBytes(Context context) {
            // Every item reports 10 bytes, so the 25-byte cache holds two items; a third brings
            // the total to 30 and forces an eviction.
            return 10;
        }

        public boolean onGet(Context context) {
            return true;
        }

        public boolean onPut(Context context, String key) {
            return true;
        }

        public boolean onRemove(Context context, boolean expired) {
            removals.add(key + (expired ? " expired" : " evicted"));
            return true;
        }
    }

    @After
    public void tearDown() {
        SystemManager.getInstance().onDestroy(context);
    }

    @Test
    public void evictsTheLeastRecentlyUsedPastTheCountOrTheBytes() {
        TTLCache<String, Item> byBytes = new TTLCache<String, Item>(context);
        byBytes.setMaxCapacityBytes(25);
        for (TTLCache<String, Item> cache : Arrays.asList(new TTLCache<String, Item>(context, 2, 2), byBytes)) {
            cache.put("a", new Item("a"));
            cache.put("b", new Item("b"));
            // Reading a makes b the least recently used, so c's arrival evicts b in both caches,
            // which logs "b evicted" twice.
            cache.get("a");
            cache.put("c", new Item("c"));
            assertEquals(new TreeSet<String>(Arrays.asList("a", "c")), cache.keySet());
        }
        assertEquals(Arrays.asList("b evicted", "b evicted"), removals);
    }

    @Test
    public void theReaperRemovesExpiredEntriesOnlyWhileNotPaused() throws Exception {
        TTLCache<String, Item> cache = new TTLCache<String, Item>(context);
        cache.init(context);
        cache.setReapCycle(20);
        cache.pause();
        // a is given a lifetime of 30 and b none. The 200 ms sleep while paused must produce no
        // removals.
        cache.put("a", new Item("a"), 30);
        cache.put("b", new Item("b"));
        Thread.sleep(200);
        assertTrue(removals.isEmpty());

        cache.resume();
        // After resume, the loop polls for up to about five seconds for the reaper's first
        // removal.
        for (int i = 0; i < 250 && removals.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals(Arrays.asList("a expired"), removals);
        assertEquals(Collections.singleton("b"), cache.keySet());
        // destroy pairs with the init call at the start of the test.
        cache.destroy(context);
    }
}
