/*
 * Sponsored launcher entry read from JSON through Gson; the JSON key package maps to packageName,
 * and the transient icon fields are filled on the client only.
 */
package com.calrerex.themer.datamodel;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class SponsoredLaunchItem {

    public static Comparator<SponsoredLaunchItem> SponsoredItemComparator = new SponsoredItemComparator();

    public String _id;
    /**
     * With this large default, items whose JSON lacks order sort after the ordered ones under the
     * comparator.
     */
    public int order = 268435455;
    public String name;
    public String category;
    @SerializedName(value = "package")
    public String packageName;
    public String url;

    // Client-side only, not serialized
    public transient String iconFileUri = null;
    // Client-side only, not serialized
    public transient Drawable iconDrawable = null;

    public String icon_file;
}
