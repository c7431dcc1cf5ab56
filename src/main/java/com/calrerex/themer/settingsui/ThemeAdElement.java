/*
 * Gson model of a themeAd entry; its themeId also names the color preference that
 * ThemeStoreHomeLoader resets.
 */
package com.calrerex.themer.settingsui;

import com.google.gson.annotations.SerializedName;

public class ThemeAdElement {
    @SerializedName("thumb_url")
    public String thumbUrl;

    @SerializedName("promo_text")
    public String promoText;

    @SerializedName("themeid")
    public String themeId;

    @SerializedName("title")
    public String title;

}
