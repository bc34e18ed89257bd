// Stand-in for the Socialize SDK, which no registry serves: puts a plain bar showing the entity's
// name under the given layout. The bar has no actions and no service behind it.
package com.socialize.ui.actionbar;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socialize.entity.Entity;

public final class ActionBarUtils {

    private ActionBarUtils() {
    }

    /**
     * Returns a vertical LinearLayout: child 0 is the inflated layout, child 1 the bar (a TextView).
     */
    public static View showActionBar(Activity activity, int layoutResId, Entity entity) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);

        View content = activity.getLayoutInflater().inflate(layoutResId, root, false);
        root.addView(content, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        TextView bar = new TextView(activity);
        bar.setText(entity.getName());
        root.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
