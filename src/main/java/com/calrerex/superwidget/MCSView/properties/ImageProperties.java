/*
 * Adds an image file name, a width-to-height ratio and a scale type to the shared element
 * settings, placing them after the base fields in both JSON and parcel.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageProperties extends GeneralProperties {
    public double widthToHeightRatio;
    public String imageResFile;
    public int scaleType;

    public ImageProperties() {
    }

    public ImageProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        try {
            imageResFile = jsonProperties.getString("IMAGE_RES_FILE");
            widthToHeightRatio = jsonProperties.getDouble("IMAGE_W_TO_HEIGHT_RATIO");
            // IMAGE_SCALETYPE is optional, so JSON without it leaves scaleType at 0. The two keys
            // above are required: a missing IMAGE_RES_FILE also skips the ratio, which stays 0.0.
            if (jsonProperties.has("IMAGE_SCALETYPE")) {
                scaleType = jsonProperties.getInt("IMAGE_SCALETYPE");
            }
        } catch (JSONException e) {
            Log.e("ImageProperties", "ImageProperties", e);
        }
    }

    public ImageProperties(Parcel parcel) {
        super(parcel);
        // Reads in writeToParcel's order: name, ratio, then scale type.
        imageResFile = parcel.readString();
        widthToHeightRatio = parcel.readDouble();
        scaleType = parcel.readInt();
    }

    public static final Parcelable.Creator<ImageProperties> CREATOR = new ImagePropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null file name is stored as an empty string, so after a round trip imageResFile is ""
        // rather than null.
        if (imageResFile == null) {
            dest.writeString("");
        } else {
            dest.writeString(imageResFile);
        }
        dest.writeDouble(widthToHeightRatio);
        dest.writeInt(scaleType);
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        if (imageResFile == null) {
            jsonProperties.put("IMAGE_RES_FILE", "");
        } else {
            jsonProperties.put("IMAGE_RES_FILE", imageResFile);
        }
        jsonProperties.put("IMAGE_W_TO_HEIGHT_RATIO", widthToHeightRatio);
        jsonProperties.put("IMAGE_SCALETYPE", scaleType);
    }
}
