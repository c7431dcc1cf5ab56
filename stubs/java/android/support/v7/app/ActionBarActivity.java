/*
 * Stand-in for appcompat's android.support.v7.app.ActionBarActivity (appcompat-v7 is served only as an
 * AAR): a platform Activity whose getSupportActionBar() gives the action bar wrapper.
 */
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
    private ActionBar actionBar;

    public ActionBar getSupportActionBar() {
        if (actionBar == null) {
            actionBar = new ActionBar(this);
        }
        return actionBar;
    }
}
