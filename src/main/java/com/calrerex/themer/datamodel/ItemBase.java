/*
 * Base for editable launcher items: shared display and component fields plus a toggled flag that
 * marks pending edits, which subclasses flip through toggle and commit in applyChanges; reset
 * clears the flag.
 */
package com.calrerex.themer.datamodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

public class ItemBase {

    private static final String TAG = ItemBase.class.getSimpleName();

    public Bitmap icon;
    public String label;
    public String packageName;
    public String className;
    public int index;
    private boolean toggled = false;

    protected void toggle() {
        toggled = !toggled;
    }

    public boolean isToggled() {
        return toggled;
    }

    public void reset() {
        toggled = false;
    }

    /**
     * The base version only logs a warning and reports success.
     */
    public boolean applyChanges(Context context) {
        Log.w(TAG, "Subclasses should override this method");
        return true;
    }
}
