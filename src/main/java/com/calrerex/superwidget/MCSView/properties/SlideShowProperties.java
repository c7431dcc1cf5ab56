/*
 * Adds slideshow settings to the shared element settings: a single URL string, an aspect ratio, an
 * update interval and the image source kind. They are stored after the base fields in that order
 * in both JSON and parcel.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class SlideShowProperties extends GeneralProperties {
    public String urls;
    public double slideShowRatio;
    public int updateInterval;
    public SlideShowSource slideShowType;

    /**
     * The interval defaults to 1 and the source to ONLINE; urls starts null and the ratio 0.0.
     */
    public SlideShowProperties() {
        updateInterval = 1;
        slideShowType = SlideShowSource.ONLINE;
    }

    public SlideShowProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        updateInterval = 1;
        slideShowType = SlideShowSource.ONLINE;
        // Keys are read in order inside one try, so a missing SLIDE_SHOW_URLS keeps every later
        // field at its default.
        try {
            urls = jsonProperties.getString("SLIDE_SHOW_URLS");
            slideShowRatio = jsonProperties.getDouble("SLIDE_SHOW_ratio");
            updateInterval = jsonProperties.getInt("UPDATE_INTERVAL");
            // The source kind is stored as its SlideShowSource ordinal, so the enum's constant
            // order is part of the saved format. An out-of-range number throws
            // ArrayIndexOutOfBoundsException.
            slideShowType = SlideShowSource.values()[jsonProperties.getInt("SLIDE_SHOW_TYPE")];
        } catch (JSONException e) {
            Log.e("SlideShowProperties", "SlideshowProperties", e);
        }
    }

    public SlideShowProperties(Parcel parcel) {
        super(parcel);
        updateInterval = 1;
        slideShowType = SlideShowSource.ONLINE;
        urls = parcel.readString();
        slideShowRatio = parcel.readDouble();
        updateInterval = parcel.readInt();
        slideShowType = SlideShowSource.values()[parcel.readInt()];
    }

    public static final Parcelable.Creator<SlideShowProperties> CREATOR = new SlideShowPropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null urls is written as "", so it reads back as an empty string.
        if (urls == null) {
            dest.writeString("");
        } else {
            dest.writeString(urls);
        }
        dest.writeDouble(slideShowRatio);
        dest.writeInt(updateInterval);
        dest.writeInt(slideShowType.ordinal());
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        if (urls == null) {
            jsonProperties.put("SLIDE_SHOW_URLS", "");
        } else {
            jsonProperties.put("SLIDE_SHOW_URLS", urls);
        }
        jsonProperties.put("SLIDE_SHOW_ratio", slideShowRatio);
        jsonProperties.put("UPDATE_INTERVAL", updateInterval);
        jsonProperties.put("SLIDE_SHOW_TYPE", slideShowType.ordinal());
    }
}
