package com.calrerex.themer.iconchoose;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * An installed icon pack: its row in iconpack.db (id, package, activity, indexed version) and, once
 * looked up, its label, icon and resources.
 */
public class IconPackInfo {
    public int id;
    public String packageName;
    public String activityName;
    public String label;
    public Drawable icon;
    public int versionCode;
    public Resources resources;

    public IconPackInfo() {
    }
}
