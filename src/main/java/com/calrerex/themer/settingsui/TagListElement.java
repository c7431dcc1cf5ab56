/*
 * Gson model of one taglist entry on the store home page, filled from the tag, sort and title
 * keys.
 */
package com.calrerex.themer.settingsui;

import com.google.gson.annotations.SerializedName;

public class TagListElement {
    @SerializedName("tag")
    public String tag;
    
    @SerializedName("sort")
    public String sort;
    
    @SerializedName("title")
    public String title;
}
