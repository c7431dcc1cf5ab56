/*
 * Stand-in for android.support.v7.app.a, the shrunk name of appcompat's ActionBar (appcompat-v7 is served
 * only as an AAR): a(CharSequence) is setTitle, applied to the platform action bar when the window has one,
 * else to the activity's title.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class a {
    private final Activity activity;

    a(Activity activity) {
        this.activity = activity;
    }

    /** setTitle(CharSequence) */
    public void a(CharSequence title) {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }
}
