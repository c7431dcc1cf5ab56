/*
 * Adds an icon ratio and a dynamic-source-image int to the shared element settings, appending both
 * after the base fields in JSON and parcel.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMusicPlayerProperties extends GeneralProperties {
    public double iconRatio;
    /**
     * Defaults to 1 in every constructor. It also stays 1 when the JSON lacks APP_ICON_ratio,
     * because that key is read first inside the same try.
     */
    public int sourceImageDynamic;

    public OpenMusicPlayerProperties() {
        sourceImageDynamic = 1;
    }

    public OpenMusicPlayerProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        sourceImageDynamic = 1;
        try {
            iconRatio = jsonProperties.getDouble("APP_ICON_ratio");
            // Both keys must stay spelled exactly as here, case included, for saved settings to
            // read back.
            sourceImageDynamic = jsonProperties.getInt("SOUCE_IMAGE_DYNAMIC");
        } catch (JSONException e) {
            Log.e("OpenMusicPlayerProperties", "OpenMusicPlayerProperties", e);
        }
    }

    public OpenMusicPlayerProperties(Parcel parcel) {
        super(parcel);
        sourceImageDynamic = 1;
        iconRatio = parcel.readDouble();
        sourceImageDynamic = parcel.readInt();
    }

    public static final Parcelable.Creator<OpenMusicPlayerProperties> CREATOR = new OpenMusicPlayerPropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(iconRatio);
        dest.writeInt(sourceImageDynamic);
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        jsonProperties.put("APP_ICON_ratio", iconRatio);
        jsonProperties.put("SOUCE_IMAGE_DYNAMIC", sourceImageDynamic);
    }
}
