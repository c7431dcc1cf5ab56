/*
 * Stand-in for appcompat's android.support.v7.app.ActionBar (appcompat-v7 is served only as an AAR):
 * setTitle applies the title to the platform action bar when the window has one, else to the
 * activity's title.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBar {
    private final Activity activity;

    ActionBar(Activity activity) {
        this.activity = activity;
    }

    public void setTitle(CharSequence title) {
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }
}
