/*
 * Describes one known media app by its package name, display label and icon resource id.
 */
package com.calrerex.themer.music.mediamanager;

public class MediaAppEntry {
    public String packageName;
    public String label;
    public int iconResId;

    MediaAppEntry(String packageName, String label, int iconResId) {
        this.packageName = packageName;
        this.label = label;
        this.iconResId = iconResId;
    }
}
