/*
 * Gson model of a freetext entry on the store home page.
 */
package com.calrerex.themer.settingsui;

import com.google.gson.annotations.SerializedName;

public class TextElement {
    @SerializedName("text")
    public String text;
}
