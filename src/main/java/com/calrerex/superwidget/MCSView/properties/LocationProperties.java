/*
 * Extends the text element settings with location display options: whether the city and state
 * parts show, the separator between them, and the city and state texts. In both JSON and parcel
 * they follow the text fields in the order cityEnabled, stateEnabled, separator, cityText,
 * stateText.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationProperties extends TextProperties {
    /**
     * By default both parts show, joined by a comma and a space, and both texts start null.
     */
    public boolean cityEnabled = true;
    public boolean stateEnabled = true;
    public String separator = ", ";
    public String cityText = null;
    public String stateText = null;

    public LocationProperties() {
    }

    public LocationProperties(JSONObject jsonProperties) {
        super(jsonProperties);
        // All five keys are required and read in order. A missing CITY_ENABLED, the first key,
        // leaves every location field at its default; a later missing key keeps the values already
        // read.
        try {
            cityEnabled = jsonProperties.getInt("CITY_ENABLED") > 0;
            stateEnabled = jsonProperties.getInt("STATE_ENABLED") > 0;
            separator = jsonProperties.getString("LOC_SEP_TEXT");
            cityText = jsonProperties.getString("LOC_CITY_TEXT");
            stateText = jsonProperties.getString("LOC_STATE_TEXT");
        } catch (JSONException e) {
            Log.e("LocationProperties", "LocationProperties", e);
        }
    }

    public LocationProperties(Parcel parcel) {
        super(parcel);
        cityEnabled = parcel.readInt() > 0;
        stateEnabled = parcel.readInt() > 0;
        separator = parcel.readString();
        cityText = parcel.readString();
        stateText = parcel.readString();
    }

    public static final Parcelable.Creator<LocationProperties> CREATOR = new LocationPropertiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(cityEnabled ? 1 : 0);
        dest.writeInt(stateEnabled ? 1 : 0);
        // Null strings are written as "", so the reader gets back "" rather than null. A null
        // separator therefore returns as an empty separator.
        if (separator == null) {
            dest.writeString("");
        } else {
            dest.writeString(separator);
        }
        if (cityText == null) {
            dest.writeString("");
        } else {
            dest.writeString(cityText);
        }
        if (stateText == null) {
            dest.writeString("");
        } else {
            dest.writeString(stateText);
        }
    }

    @Override
    public void toJson(JSONObject jsonProperties) throws JSONException {
        super.toJson(jsonProperties);
        jsonProperties.put("CITY_ENABLED", cityEnabled ? 1 : 0);
        jsonProperties.put("STATE_ENABLED", stateEnabled ? 1 : 0);
        if (separator == null) {
            jsonProperties.put("LOC_SEP_TEXT", "");
        } else {
            jsonProperties.put("LOC_SEP_TEXT", separator);
        }
        if (cityText == null) {
            jsonProperties.put("LOC_CITY_TEXT", "");
        } else {
            jsonProperties.put("LOC_CITY_TEXT", cityText);
        }
        if (stateText == null) {
            jsonProperties.put("LOC_STATE_TEXT", "");
        } else {
            jsonProperties.put("LOC_STATE_TEXT", stateText);
        }
    }
}
