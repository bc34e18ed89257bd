/*
 * Embeds PhoneGapActivity in this group. It forwards its own intent extras, including "section",
 * starts the child under the id "PhoneGapActivity" with FLAG_ACTIVITY_CLEAR_TOP, and shows the
 * child's window decor view as this screen's content.
 */
package com.cyvotia.app807508.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class PhoneGapActivityGroup extends ActivityGroup {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        Intent i= new Intent( this, PhoneGapActivity.class );
        i.putExtras(this.getIntent().getExtras());

        View view = getLocalActivityManager().startActivity("PhoneGapActivity", i
             .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
             .getDecorView();

        setContentView( view);
    }
}
