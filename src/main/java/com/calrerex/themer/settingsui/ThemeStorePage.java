/*
 * Holds the parsed store home page: a version string and an ordered list of typed elements. parse
 * builds it with org.json and turns each entry of the page array into a TextElement,
 * ThemeAdElement or TagListElement through Gson.
 */
package com.calrerex.themer.settingsui;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeStorePage {
    @SerializedName("version")
    public String version;

    @SerializedName("elements")
    public ArrayList<Object> elements;

    public ThemeStorePage() {
        super();
        elements = new ArrayList<Object>();
    }

    /**
     * Throws JSONException when the text is not a JSON object or lacks the version or page key.
     */
    public static ThemeStorePage parse(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);

        ThemeStorePage page = new ThemeStorePage();
        page.version = obj.getString("version");

        JSONArray array = obj.getJSONArray("page");

        for (int i = 0; i < array.length(); i++) {
            JSONObject element = array.getJSONObject(i);

            // The first of freetext, themeAd and taglist present on an entry decides its type.
            // Entries with none of these keys are skipped, so elements can be shorter than the
            // array.
            if (element.has("freetext")) {
                String text = element.getString("freetext");
                TextElement textElement = new Gson().fromJson(text, TextElement.class);
                page.elements.add(textElement);
            } else if (element.has("themeAd")) {
                String ad = element.getString("themeAd");
                ThemeAdElement adElement = new Gson().fromJson(ad, ThemeAdElement.class);
                page.elements.add(adElement);
            } else if (element.has("taglist")) {
                String tagList = element.getString("taglist");
                TagListElement tagListElement = new Gson().fromJson(tagList, TagListElement.class);
                page.elements.add(tagListElement);
            }
        }

        return page;
    }
}
