/*
 * Stand-in for android.support.v7.app.c, the shrunk name of appcompat's ActionBarActivity (appcompat-v7 is
 * served only as an AAR): a platform Activity whose a() gives the action bar wrapper
 * (getSupportActionBar()).
 */
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {
    private a actionBar;

    /** getSupportActionBar() */
    public a a() {
        if (actionBar == null) {
            actionBar = new a(this);
        }
        return actionBar;
    }
}
