/*
 * Trampoline activity that starts the intent stored in its "intent" extra through
 * AppLog.startActivity, first giving it this launch's source bounds if it has none, and then
 * finishes at once, even when the extra is missing.
 */
package com.calrerex.calendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calrerex.calendar.util.AppLog;

/**
 * Helper activity that starts the activity passed via the intent.
 */
public class ClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent().getParcelableExtra("intent");
        if (data != null) {
            AppLog.log("Starting activity: " + data.toString());
            if (data.getSourceBounds() == null) {
                data.setSourceBounds(getIntent().getSourceBounds());
            }
            AppLog.startActivity(ClickActivity.this, data);
        }

        // Finishing here keeps this activity off the back stack whether or not an activity was
        // started.
        finish();
    }

}
