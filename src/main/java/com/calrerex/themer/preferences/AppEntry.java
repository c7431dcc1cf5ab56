package com.calrerex.themer.preferences;

import android.content.pm.ResolveInfo;

/**
 * Representation of an application for an app preference item.
 */
public class AppEntry {
    /**
     * Index in ResolveInfoLoader's list, counting from 0.
     */
    int position;
    ResolveInfo resolveInfo;
    /**
     * True when the app's package is in the badge-enabled list.
     */
    boolean selected;
 
    public AppEntry() {
    }
}
