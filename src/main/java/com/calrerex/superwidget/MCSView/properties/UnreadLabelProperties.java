/*
 * Adds one flag, showLabel, to the text settings. The flag is carried after the TextProperties
 * fields, both in a Parcel and in JSON.
 */
package com.calrerex.superwidget.MCSView.properties;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UnreadLabelProperties extends TextProperties {

	public boolean showLabel = true;
	
	public UnreadLabelProperties() {
	}
	
	public UnreadLabelProperties (Parcel in) {
		super(in);
		// Any positive int reads as true; writeToParcel writes 1 or 0.
		showLabel = in.readInt() > 0;
	}
	
	public UnreadLabelProperties (JSONObject in) {
		super(in);
		try {
			// In JSON, showLabel is kept as the boolean that toJson puts, while the parcel uses 1
			// or 0.
			showLabel = in.getBoolean("SHOW_LABEL");
		} catch (JSONException e) {
			Log.e("UnreadLabelProperties", "UnreadLabelProperties", e);
		}
	}
	
	public static final Parcelable.Creator<UnreadLabelProperties> CREATOR
			= new UnreadLabelPropertiesCreator();

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeInt(showLabel?1:0);
	}

	@Override
	public void toJson(JSONObject out) throws JSONException {
		super.toJson(out);
		out.put("SHOW_LABEL", showLabel);
	}
}
