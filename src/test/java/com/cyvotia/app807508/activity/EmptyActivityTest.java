/*
 * Starts EmptyActivity through its full create-to-resume lifecycle and checks that the layout's
 * text view shows the fixed test string. This confirms the layout and string resources are wired
 * together.
 */
package com.cyvotia.app807508.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.cyvotia.app807508.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmptyActivityTest {

    @Test
    public void showsItsTestText() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.test_textview);
        assertEquals("For testing only", text.getText().toString());
    }
}
