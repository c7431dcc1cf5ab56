/*
 * Extends the text settings with clock options: whether hour, minute, separator and am/pm are
 * shown, plus the hour format and the separator text. The Parcel constructor and writeToParcel
 * handle these after the TextProperties fields, in the same order, so both sides stay aligned.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeProperties extends TextProperties {

	public boolean amPmEnabled = true;
	public boolean amPmVisibility = true;	// visibility for Am or Pm
	public boolean timeSepEnabled = true;
	public boolean hourEnabled = true;
	public boolean minuteEnabled = true;
	public TimeFormat timeFormat = TimeFormat.auto;
	public String timeSepText = ":";
	
	public TimeProperties() {
	}
	
	public TimeProperties (Parcel in) {
		super(in);
		amPmEnabled = in.readInt() > 0;
		amPmVisibility = in.readInt() > 0;
		timeSepEnabled = in.readInt() > 0;
		hourEnabled = in.readInt() > 0;
		minuteEnabled = in.readInt() > 0;
		// The format travels as its constant name. A name that matches no TimeFormat constant
		// makes valueOf throw IllegalArgumentException.
		timeFormat = TimeFormat.valueOf(in.readString());
		timeSepText = in.readString();
	}
	
	public TimeProperties (JSONObject in) {
		super(in);
		// If any key is missing, the JSONException skips the remaining assignments. For example,
		// when TIME_FORMAT is absent, timeSepText stays ":".
		try {
			amPmEnabled = in.getInt("AM_PM_ENABLED") > 0;
			amPmVisibility = in.getInt("AM_PM_VISIBILITY") > 0;
			timeSepEnabled = in.getInt("TIME_SEP_ENABLED") > 0;
			hourEnabled = in.getInt("HOUR_ENABLED") > 0;
			minuteEnabled = in.getInt("MINUTE_ENABLED") > 0;
			timeFormat = TimeFormat.valueOf(in.getString("TIME_FORMAT"));
			timeSepText = in.getString("TIME_SEP_TEXT");
		} catch (JSONException e) {
			Log.e("TimeProperties", "TimeProperties", e);
		}
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(amPmEnabled?1:0);
		out.writeInt(amPmVisibility?1:0);
		out.writeInt(timeSepEnabled?1:0);
		out.writeInt(hourEnabled?1:0);
		out.writeInt(minuteEnabled?1:0);
		// timeFormat must be non-null here, since name() is called on it.
		out.writeString(timeFormat.name());
		if (timeSepText == null) out.writeString("");
		else out.writeString(timeSepText);
	}
	
	public static final Parcelable.Creator<TimeProperties> CREATOR
			= new TimePropertiesCreator();

	@Override
	public void toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("AM_PM_ENABLED", amPmEnabled?1:0);
		out.put("AM_PM_VISIBILITY", amPmVisibility?1:0);
		out.put("TIME_SEP_ENABLED", timeSepEnabled?1:0);
		out.put("HOUR_ENABLED", hourEnabled?1:0);
		out.put("MINUTE_ENABLED", minuteEnabled?1:0);
		out.put("TIME_FORMAT", timeFormat.name());
		if (timeSepText == null) out.put("TIME_SEP_TEXT", "");
		else out.put("TIME_SEP_TEXT", timeSepText);
	}

}
