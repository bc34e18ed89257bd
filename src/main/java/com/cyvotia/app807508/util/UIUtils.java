/*
 * Walks a view tree recursively to find an id larger than any id in use.
 */
package com.cyvotia.app807508.util;

import android.view.View;
import android.view.ViewGroup;

public final class UIUtils {

    private UIUtils() {
    }

    /**
     * Returns an id one past the largest id among the view and its children.
     */
    public static int getNextViewId(View view) {
        // Views without an id (negative values such as NO_ID) count as 0, so a tree with no ids
        // yields 1.
        int max = Math.max(view.getId(), 0);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each child call returns its subtree's maximum plus one, so subtracting one
                // recovers that maximum. Example: a root with id 3 and children 5 and 12 yields
                // 13.
                max = Math.max(max, getNextViewId(group.getChildAt(i)) - 1);
            }
        }
        return max + 1;
    }
}
