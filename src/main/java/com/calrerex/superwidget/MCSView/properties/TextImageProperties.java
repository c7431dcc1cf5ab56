/*
 * Combines text element settings with a complete, separate ImageProperties for an icon, plus flags
 * for whether the icon is enabled and visible and whether the text is enabled. In JSON the icon
 * settings are a nested object. In the parcel the icon's whole block, base fields included,
 * directly follows the text fields, and the three flags follow it.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TextImageProperties extends TextProperties {
    /**
     * Carries its own ID, position, size and colors, independent of this element's base fields.
     */
    public ImageProperties imageProperties;
    public boolean iconEnabled;
    public boolean iconVisible;
    public boolean textEnabled;

    /**
     * Defaults: icon off and hidden, text on, and an icon object with default image settings.
     */
    public TextImageProperties() {
        iconEnabled = false;
        iconVisible = false;
        textEnabled = true;
        imageProperties = new ImageProperties();
    }

    public TextImageProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        iconEnabled = false;
        iconVisible = false;
        textEnabled = true;
        imageProperties = new ImageProperties();
        // The icon settings live in their own JSON object under IMAGE_PROP. If that key is
        // missing, imageProperties keeps default settings and the three flags keep their defaults. Here the
        // flags are JSON booleans, while the parcel uses 1/0 ints.
        try {
            imageProperties = new ImageProperties(jsonProperties.getJSONObject("IMAGE_PROP"));
            iconEnabled = jsonProperties.getBoolean("ICON_ENABLED");
            iconVisible = jsonProperties.getBoolean("ICON_VISIBLE");
            textEnabled = jsonProperties.getBoolean("TEXT_ENABLED");
        } catch (JSONException e) {
            Log.e("TextImageProperties", "TextImageProperties", e);
        }
    }

    public TextImageProperties(Parcel parcel) {
        super(parcel);
        iconEnabled = false;
        iconVisible = false;
        textEnabled = true;
        // Reads the icon's full base and image block from this same parcel. It must come directly
        // after the text fields, matching writeToParcel.
        imageProperties = new ImageProperties(parcel);
        iconEnabled = parcel.readInt() > 0;
        iconVisible = parcel.readInt() > 0;
        textEnabled = parcel.readInt() > 0;
    }

    public static final Parcelable.Creator<TextImageProperties> CREATOR = new TextImagePropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        imageProperties.writeToParcel(dest, flags);
        dest.writeInt(iconEnabled ? 1 : 0);
        dest.writeInt(iconVisible ? 1 : 0);
        dest.writeInt(textEnabled ? 1 : 0);
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        // The icon settings go into a fresh object, so their keys, such as POS_X, do not overwrite
        // this element's keys of the same name.
        JSONObject jobj = new JSONObject();
        imageProperties.toJson(jobj);
        jsonProperties.put("IMAGE_PROP", jobj);
        jsonProperties.put("ICON_ENABLED", iconEnabled);
        jsonProperties.put("ICON_VISIBLE", iconVisible);
        jsonProperties.put("TEXT_ENABLED", textEnabled);
    }
}
