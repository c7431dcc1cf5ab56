/*
 * Extends TextImageProperties with weather settings: a day offset, which weather value to show, an
 * icon name and an int showLabel setting. In both Parcel and JSON, these fields come after the
 * parent's fields.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherProperties extends TextImageProperties {
	
	public int dayOffset = 0;
	public WeatherType weatherType = WeatherType.TEMP;
	public String iconName = "";
	public int showLabel = 0;

	public WeatherProperties() {
	}
	
	public WeatherProperties (Parcel in) {
		super(in);
		dayOffset = in.readInt();
		// The type is stored as its ordinal, so reordering the constants changes what stored
		// numbers mean. An index outside WeatherType.values() throws
		// ArrayIndexOutOfBoundsException, which the JSON constructor's catch does not handle.
		weatherType = WeatherType.values()[in.readInt()];
		iconName = in.readString();
		showLabel = in.readInt();
	}
	
	public WeatherProperties (JSONObject in) {
		super(in);
		try {
			dayOffset = in.getInt("DAY_OFFSET");
			weatherType = WeatherType.values()[in.getInt("WEATHER_TYPE")];
			iconName = in.getString("ICON_NAME");
			showLabel = in.getInt("SHOW_LABEL");
		} catch (JSONException e) {
			Log.e("MCS:WeatherProperties", "WeatherProperties", e);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(dayOffset);
		out.writeInt(weatherType.ordinal());
		out.writeString(iconName);
		out.writeInt(showLabel);
	}
	
	public static final Parcelable.Creator<WeatherProperties> CREATOR
			= new WeatherPropertiesCreator();

	@Override
	public void toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("DAY_OFFSET", dayOffset);
		out.put("WEATHER_TYPE", weatherType.ordinal());
		// Key order inside a JSONObject carries no meaning, unlike the fixed field order of the
		// parcel.
		out.put("SHOW_LABEL", showLabel);
		out.put("ICON_NAME", iconName);
	}
}
